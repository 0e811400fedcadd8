package protect.eye;

import android.view.View;

/**
 * The auto-filter toggle: switches auto filtering on or off.
 */
class ToggleClickListener implements View.OnClickListener {
    final Fragment_nav_autofilter activity;

    ToggleClickListener(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyAutoFilter();
    }
}

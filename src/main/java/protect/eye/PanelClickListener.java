package protect.eye;

import android.view.View;

/**
 * Opens the secondary panel with the three bars; back returns to the main one.
 */
class PanelClickListener implements View.OnClickListener {
    final Fragment_nav_autofilter activity;

    PanelClickListener(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mainPanel.setVisibility(View.GONE);
        activity.secondaryPanel.setVisibility(View.VISIBLE);
        activity.secondaryVisible = true;
        activity.secondaryPanel.post(new Runnable() {
            @Override
            public void run() {
                activity.positionPresetLabels();
            }
        });
    }
}

package protect.eye;

import android.view.View;

/**
 * Preset label 2: puts bar 2 back to its default 30.
 */
class PresetClickListener2 implements View.OnClickListener {
    final Fragment_nav_autofilter activity;

    PresetClickListener2(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekBar2.setProgress(30);
    }
}

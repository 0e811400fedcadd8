package protect.eye;

import android.view.View;

/**
 * Preset label 1: puts bar 1 back to its default 10.
 */
class PresetClickListener1 implements View.OnClickListener {
    final Fragment_nav_autofilter activity;

    PresetClickListener1(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekBar1.setProgress(10);
    }
}

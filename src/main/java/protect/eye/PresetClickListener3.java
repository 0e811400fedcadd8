package protect.eye;

import android.view.View;

/**
 * Preset label 3: puts bar 3 back to its default 60.
 */
class PresetClickListener3 implements View.OnClickListener {
    final Fragment_nav_autofilter activity;

    PresetClickListener3(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekBar3.setProgress(60);
    }
}

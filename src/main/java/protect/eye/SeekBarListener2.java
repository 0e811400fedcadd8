/*
 * Keeps the auto-filter screen's second percentage text and preset label in step with bar 2,
 * writing straight into that screen's fields; the label changes look only when the bar crosses its
 * default value.
 */
package protect.eye;

import android.widget.SeekBar;

/**
 * Bar 2: shows its percentage and marks its preset label when it leaves the default 30.
 */
class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final Fragment_nav_autofilter activity;

    SeekBarListener2(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for drags and for setProgress calls alike, since fromUser is ignored, so a
        // preset click also refreshes the text, e.g. "30%".
        activity.percentText2.setText(progress + "%");
        // Any other value, e.g. 45, gives the filter_star_bg background with filter_bg text;
        // exactly 30 gives filter_star with na_bg.
        if (progress != 30) {
            activity.presetText2.setBackgroundResource(R.drawable.filter_star_bg);
            activity.presetText2.setTextColor(activity.getResources().getColor(R.color.filter_bg));
        } else {
            activity.presetText2.setBackgroundResource(R.drawable.filter_star);
            activity.presetText2.setTextColor(activity.getResources().getColor(R.color.na_bg));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

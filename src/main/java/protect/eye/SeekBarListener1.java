/*
 * Keeps the auto-filter screen's first percentage text and preset label in step with bar 1,
 * writing straight into that screen's fields; the label changes look only when the bar crosses its
 * default value.
 */
package protect.eye;

import android.widget.SeekBar;

/**
 * Bar 1: shows its percentage and marks its preset label when it leaves the default 10.
 */
class SeekBarListener1 implements SeekBar.OnSeekBarChangeListener {
    final Fragment_nav_autofilter activity;

    SeekBarListener1(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for drags and for setProgress calls alike, since fromUser is ignored, so a
        // preset click also refreshes the text, e.g. "10%".
        activity.percentText1.setText(progress + "%");
        // Any other value, e.g. 25, gives the filter_star_bg background with filter_bg text;
        // exactly 10 gives filter_star with na_bg.
        if (progress != 10) {
            activity.presetText1.setBackgroundResource(R.drawable.filter_star_bg);
            activity.presetText1.setTextColor(activity.getResources().getColor(R.color.filter_bg));
        } else {
            activity.presetText1.setBackgroundResource(R.drawable.filter_star);
            activity.presetText1.setTextColor(activity.getResources().getColor(R.color.na_bg));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

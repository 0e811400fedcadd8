/*
 * Keeps the auto-filter screen's third percentage text and preset label in step with bar 3,
 * writing straight into that screen's fields; the label changes look only when the bar crosses its
 * default value.
 */
package protect.eye;

import android.widget.SeekBar;

/**
 * Bar 3: shows its percentage and marks its preset label when it leaves the default 60.
 */
class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
    final Fragment_nav_autofilter activity;

    SeekBarListener3(Fragment_nav_autofilter activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for drags and for setProgress calls alike, since fromUser is ignored, so a
        // preset click also refreshes the text, e.g. "60%".
        activity.percentText3.setText(progress + "%");
        // Any other value, e.g. 75, gives the filter_star_bg background with filter_bg text;
        // exactly 60 gives filter_star with na_bg.
        if (progress != 60) {
            activity.presetText3.setBackgroundResource(R.drawable.filter_star_bg);
            activity.presetText3.setTextColor(activity.getResources().getColor(R.color.filter_bg));
        } else {
            activity.presetText3.setBackgroundResource(R.drawable.filter_star);
            activity.presetText3.setTextColor(activity.getResources().getColor(R.color.na_bg));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

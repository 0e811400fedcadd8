/*
 * Receives the start and end times picked in the time-range dialog and has FunctionSetActivity
 * schedule the alarms. It then saves the switch state and both times, formatted, in preferences
 * and marks the timing switch on.
 */
package protect.eye.activity;

import com.mineto.util.AppPrefsHelper;

import app.guide.DialogHelper;

/**
 * The chosen range of timed protection: schedules both alarms and stores the times.
 */
class TimerSetListener implements DialogHelper.OnTimeRangeListener {
    final FunctionSetActivity activity;

    TimerSetListener(FunctionSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeRange(boolean isOk, int startHour, int startMinute, int endHour, int endMinute) {
        // A cancelled dialog changes nothing.
        if (!isOk) {
            return;
        }
        activity.scheduleProtectTimer(startHour, startMinute, endHour, endMinute);
        AppPrefsHelper.put("timing_protect_on", true);
        AppPrefsHelper.put("alarm_time", activity.formatTime(startHour, startMinute));
        AppPrefsHelper.put("alarm_time_end", activity.formatTime(endHour, endMinute));
        activity.timingSwitch.setSelected(true);
    }
}

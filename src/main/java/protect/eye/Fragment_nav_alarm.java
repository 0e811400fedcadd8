/*
 * Lets the user pick a daily start and end time for timed protection, and turns it on or off
 * through two repeating AlarmManager broadcasts. initViews2 loads the saved times and the on/off
 * flag from AppPrefsHelper, fills both pickers and wires the listeners. When a picker changes, its
 * time is shown and saved, and while protection is on the matching alarm is rescheduled. Turning
 * protection on goes through a confirm dialog whose OK schedules both alarms; the disable button
 * cancels both. The start alarm carries isOpenProtect=true under ON_ALARMID, and the end alarm
 * carries false under OFF_ALARMID.
 */
package protect.eye;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.R;
import com.mineto.util.AppPrefsHelper;

import java.util.Calendar;

public class Fragment_nav_alarm extends BaseActivity implements OnClickListener {
    /**
     * Request codes that keep the two PendingIntents apart. Both alarms use the same action, so
     * without distinct codes the start and end alarms would resolve to one PendingIntent and
     * overwrite each other.
     */
    private static final int OFF_ALARMID = 1010;

    private static final int ON_ALARMID = 1011;

    private LinearLayout startTimeLayout;

    private LinearLayout startPickerLayout;

    private TimePicker startTimePicker;

    private TextView startTimeText;

    /**
     * Chosen start time in 24-hour form. It is shared by the picker listener, the scheduleAlarm
     * calls and the confirm dialog text.
     */
    private int startHour;

    private int startMinute;

    private String startTimeString;

    private LinearLayout endTimeLayout;

    private LinearLayout endPickerLayout;

    private TimePicker endTimePicker;

    private TextView endTimeText;

    /**
     * Chosen end time in 24-hour form, used the same way as the start fields.
     */
    private int endHour;

    private int endMinute;

    private String endTimeString;

    private Button enableButton;

    private Button disableButton;

    private ImageView closeImage;

    private RelativeLayout touchBlocker;

    /**
     * Mirrors the stored timing_protect_on flag. While it is true, picker changes reschedule
     * alarms at once, and the disable button is shown instead of the enable button.
     */
    private boolean protectOn = false;

    /**
     * Zero-pads both parts to two digits, e.g. (7, 5) gives "07:05". This is the same "HH:mm"
     * shape that initViews2 later splits on ':' when reading saved times.
     */
    private String formatTime(int hour, int min) {
        StringBuilder builder = new StringBuilder();

        builder.append(String.format("%02d", hour));
        builder.append(":");
        builder.append(String.format("%02d", min));

        return builder.toString();
    }

    /**
     * Must run after setContentView, because every findViewById here relies on the inflated
     * layout. It restores saved state before it attaches the time-changed listeners.
     */
    private void initViews2() {
        protectOn = AppPrefsHelper.getBoolean("timing_protect_on", false);

        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        startTimeLayout.setOnClickListener(this);
        startPickerLayout = (LinearLayout) findViewById(R.id.start_picker_layout);
        startTimePicker = (TimePicker) findViewById(R.id.time_picker_start);
        startTimePicker.setIs24HourView(true);
        startTimeText = (TextView) findViewById(R.id.start_time);

        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        endPickerLayout = (LinearLayout) findViewById(R.id.end_picker_layout);
        endTimeLayout.setOnClickListener(this);
        endTimePicker = (TimePicker) findViewById(R.id.time_picker_end);
        endTimePicker.setIs24HourView(true);
        endTimeText = (TextView) findViewById(R.id.end_time);

        enableButton = (Button) findViewById(R.id.set_alarm);
        enableButton.setOnClickListener(this);
        disableButton = (Button) findViewById(R.id.cancel_warm);
        disableButton.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);

        // Falls back to the current time when no start time is saved. A saved value like "21:30"
        // splits into hour 21 and minute 30; a part that is not a number makes parseInt throw.
        Calendar currentTime = Calendar.getInstance();
        startHour = currentTime.get(Calendar.HOUR_OF_DAY);
        startMinute = currentTime.get(Calendar.MINUTE);
        startTimeString = AppPrefsHelper.getString("alarm_time", null);
        if (!TextUtils.isEmpty(startTimeString)) {
            String[] time = startTimeString.split(":");
            if (time != null && time.length > 1) {
                startHour = Integer.parseInt(time[0]);
                startMinute = Integer.parseInt(time[1]);
            }
        }
        // The picker is set before its listener is attached below, so restoring the saved time
        // neither rewrites prefs nor reschedules alarms.
        startTimePicker.setCurrentHour(startHour);
        startTimePicker.setCurrentMinute(startMinute);
        startTimeString = formatTime(startHour, startMinute);
        startTimeText.setText(startTimeString);

        // default end time is one hour after the start time
        currentTime.set(Calendar.HOUR_OF_DAY, startHour + 1);
        // The Calendar is lenient, so a start hour of 23 sets hour 24, which rolls over to 0 the
        // next day. This gives an endHour of 0 rather than 24.
        endHour = currentTime.get(Calendar.HOUR_OF_DAY);
        endMinute = startMinute;
        endTimeString = AppPrefsHelper.getString("alarm_time_end", null);
        if (!TextUtils.isEmpty(endTimeString)) {
            String[] time = endTimeString.split(":");
            if (time != null && time.length > 1) {
                endHour = Integer.parseInt(time[0]);
                endMinute = Integer.parseInt(time[1]);
            }
        }
        endTimePicker.setCurrentHour(endHour);
        endTimePicker.setCurrentMinute(endMinute);
        endTimeString = formatTime(endHour, endMinute);
        endTimeText.setText(endTimeString);

        // Only the on state changes the buttons here; in the off state they keep the visibility
        // the layout declares.
        if (protectOn) {
            enableButton.setVisibility(View.GONE);
            disableButton.setVisibility(View.VISIBLE);
        }

        startTimePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
                startTimeString = formatTime(startHour, startMinute);
                startTimeText.setText(startTimeString);

                // Cancel before rescheduling so that the new time replaces the old start alarm.
                // The time is saved to prefs whether or not protection is on.
                if (protectOn) {
                    cancelAlarm(true);
                    scheduleAlarm(startHour, startMinute, true);
                }
                AppPrefsHelper.put("alarm_time", startTimeString);
            }
        });

        endTimePicker.setOnTimeChangedListener(new OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
                endTimeString = formatTime(endHour, endMinute);
                endTimeText.setText(endTimeString);

                // Same cancel, reschedule and save pattern for the end alarm, keyed by
                // OFF_ALARMID.
                if (protectOn) {
                    cancelAlarm(false);
                    scheduleAlarm(endHour, endMinute, false);
                }
                AppPrefsHelper.put("alarm_time_end", endTimeString);
            }
        });
        touchBlocker = (RelativeLayout) findViewById(R.id.touch_blocker);
        // consume touches so they do not reach the activity's onTouchEvent
        touchBlocker.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Registers a daily repeating RTC_WAKEUP broadcast with action alarm.protect at hour:min, with
     * seconds cleared. PendingIntent.getBroadcast matches on request code and intent action, so a
     * repeat call with the same isOpenProtect targets the same PendingIntent.
     */
    private void scheduleAlarm(int hour, int min, boolean isOpenProtect) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // a time already passed today fires tomorrow
        if (hour < currentHour || (hour == currentHour && min <= currentMinute)) {
            // The hour is pushed past 23 and the lenient Calendar carries it into tomorrow. At
            // 14:30, a target of 09:00 becomes hour 33, which is 09:00 the next day. A target
            // equal to the current minute also moves to tomorrow.
            hour += 24;
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent().setAction("alarm.protect").putExtra("isOpenProtect", isOpenProtect);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, isOpenProtect ? ON_ALARMID : OFF_ALARMID,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * Builds a custom-layout dialog that says when protection will start and stop. Protection is
     * switched on only when the user taps OK.
     */
    private void showConfirmDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.custom_alert_dialog);
        TextView title_txt = (TextView) dialog.getWindow().findViewById(R.id.custom_alert_dialog_title);
        title_txt.setText(context.getString(R.string.warm_tip));
        View image = dialog.getWindow().findViewById(R.id.custom_alert_dialog_close);
        image.setVisibility(View.GONE);

        Calendar currentTime = Calendar.getInstance();
        StringBuilder builder = new StringBuilder();

        // Uses the same "already passed today" test as scheduleAlarm. The message picks the
        // next-day wording when that test would push the alarm to tomorrow.
        if (startHour < currentTime.get(Calendar.HOUR_OF_DAY)
                || (startHour == currentTime.get(Calendar.HOUR_OF_DAY) && startMinute <= currentTime
                        .get(Calendar.MINUTE))) {
            builder.append(String.format(getResources().getString(R.string.protect_not_open_next_day_tip),
                    formatTime(startHour, startMinute)));
        } else {
            builder.append(String.format(getResources().getString(R.string.protect_not_open_tip),
                    formatTime(startHour, startMinute)));
        }

        if (endHour < currentTime.get(Calendar.HOUR_OF_DAY)
                || (endHour == currentTime.get(Calendar.HOUR_OF_DAY) && endMinute <= currentTime.get(Calendar.MINUTE))) {
            builder.append(String.format(getResources().getString(R.string.protect_stop_next_day_tip),
                    formatTime(endHour, endMinute)));
        } else {
            builder.append(String.format(getResources().getString(R.string.protect_stop_tip),
                    formatTime(endHour, endMinute)));
        }

        TextView text = (TextView) dialog.getWindow().findViewById(R.id.custom_alert_dialog_content);
        text.setText(builder.toString());

        TextView ok_txt = (TextView) dialog.getWindow().findViewById(R.id.custom_alert_dialog_ok_txt);
        ok_txt.setText(context.getString(R.string.okay));
        LinearLayout ok = (LinearLayout) dialog.getWindow().findViewById(R.id.custom_alert_dialog_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedules both alarms with the current field values, then saves the on flag and
                // both times so initViews2 restores them next time. finish then closes the screen.
                scheduleAlarms();
                protectOn = true;
                AppPrefsHelper.put("timing_protect_on", true);
                AppPrefsHelper.put("alarm_time", startTimeString);
                AppPrefsHelper.put("alarm_time_end", endTimeString);
                dialog.dismiss();
                finish();
            }
        });

        TextView cancel_txt = (TextView) dialog.getWindow().findViewById(R.id.custom_alert_dialog_cancel_txt);
        cancel_txt.setText(context.getString(R.string.cancel));
        LinearLayout cancel = (LinearLayout) dialog.getWindow().findViewById(R.id.custom_alert_dialog_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel also writes the off flag to prefs, not just the field.
                protectOn = false;
                AppPrefsHelper.put("timing_protect_on", false);
            }
        });

        dialog.show();
    }

    /**
     * Builds an intent with only the action. PendingIntent matching ignores extras, so with the
     * same request code this resolves to the PendingIntent made by scheduleAlarm, and AlarmManager
     * drops that alarm.
     */
    private void cancelAlarm(boolean isOpenProtect) {
        Intent intent = new Intent().setAction("alarm.protect");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, isOpenProtect ? ON_ALARMID : OFF_ALARMID,
                intent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingIntent);
    }

    private void scheduleAlarms() {
        scheduleAlarm(startHour, startMinute, true);
        scheduleAlarm(endHour, endMinute, false);
    }

    /**
     * After each call at most one picker is visible. Opening either picker hides the other one,
     * and closing the end picker also hides the start picker.
     */
    private void togglePicker(boolean isStartPicker) {
        if (isStartPicker) {
            if (View.GONE == startPickerLayout.getVisibility()) {
                startPickerLayout.setVisibility(View.VISIBLE);
            } else {
                startPickerLayout.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == endPickerLayout.getVisibility()) {
                startPickerLayout.setVisibility(View.GONE);
                endPickerLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                startPickerLayout.setVisibility(View.GONE);
            }
        }
        endPickerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                togglePicker(true);
                break;

            case R.id.end_time_layout:
                togglePicker(false);
                break;

            case R.id.set_alarm:
                showConfirmDialog(this);
                break;
            // Both alarms are cancelled and the flag is cleared before the screen closes.
            case R.id.cancel_warm:
                cancelAlarm(true);
                cancelAlarm(false);
                protectOn = false;
                AppPrefsHelper.put("timing_protect_on", false);
                Toast.makeText(this, R.string.timing_warm_closed, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.close_image:
                finish();
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_navigation_clock_about);

        initViews2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any touch that no child view consumes closes the screen. touchBlocker consumes touches
     * inside its own area, so only touches outside it reach here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
        return super.onTouchEvent(event);
    }
}

/*
 * Tests timed protection. The settings switch and the separate alarm screen both store a start and
 * an end time and schedule two alarms: one turns the filter on and the other turns it off. Turning
 * protection off removes both. alarm tells the two apart by the isOpenProtect extra in each
 * alarm's PendingIntent. Firing an alarm delivers that PendingIntent, and idling the main looper
 * lets its effect show in the state preference.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import protect.eye.Fragment_nav_alarm;
import protect.eye.R;
import protect.eye.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class TimedProtectionTest {

    /**
     * Shadow of the application's AlarmManager, fetched again in setUp for each test.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        SettingsTestSupport.reset();
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(boolean isOpenProtect) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The default passed to getBooleanExtra is the opposite of the wanted value, so an
            // alarm without the extra matches neither call.
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("isOpenProtect", !isOpenProtect) == isOpenProtect) {
                return alarm;
            }
        }
        // Fails the test here instead of returning null when no alarm matches.
        throw new AssertionError("no alarm isOpenProtect=" + isOpenProtect);
    }

    @Test
    public void settingSwitchSchedulesAlarmsThatTurnTheFilterOnAndOff() {
        AppPrefsHelper.put("alarm_time", "08:30");
        AppPrefsHelper.put("alarm_time_end", "21:45");
        SettingsTestSupport.bindFilterService();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.toggle_timing_protect).performClick();
        // The switch opens a time-range dialog that starts at the stored 08:30 and 21:45;
        // confirming it keeps both values.
        SettingsTestSupport.clickPositive();

        assertTrue(AppPrefsHelper.getBoolean("timing_protect_on", false));
        assertEquals("08:30", AppPrefsHelper.getString("alarm_time", null));
        assertEquals("21:45", AppPrefsHelper.getString("alarm_time_end", null));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The opening alarm must repeat daily and carry request code 1011.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(true).interval);
        assertEquals(1011, shadowOf(alarm(true).operation).getRequestCode());

        // Firing the opening alarm must set state true and firing the closing alarm must set it
        // false. The getter defaults are chosen so an unwritten key fails.
        alarms.fireAlarm(alarm(true));
        SettingsTestSupport.idle();
        assertTrue(AppPrefsHelper.getBoolean("state", false));
        alarms.fireAlarm(alarm(false));
        SettingsTestSupport.idle();
        assertFalse(AppPrefsHelper.getBoolean("state", true));

        // A second click turns protection off at once, with no dialog, and cancels both alarms.
        settings.findViewById(R.id.toggle_timing_protect).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(AppPrefsHelper.getBoolean("timing_protect_on", true));
    }

    /**
     * Runs on a fixed 360 by 640 dp screen so that the picker layout check below has a known
     * height to fit in.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cancelledRangeLeavesTheSwitchOffAndNothingScheduled() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_timing_protect).performClick();
        SettingsTestSupport.idle();
        // both times fit on the screen: the end picker is whole, as tall as the start one, and above the bottom
        ViewGroup pickers = (ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // Child 1 of the dialog's first custom view is taken as the end picker and child 0 as the
        // start picker.
        View end = pickers.getChildAt(1);
        int[] at = new int[2];
        // The top position on screen plus the height gives the end picker's bottom edge, which is
        // compared with the display height in pixels.
        end.getLocationOnScreen(at);
        assertTrue(end.getHeight() == pickers.getChildAt(0).getHeight()
                && at[1] + end.getHeight() <= settings.getResources().getDisplayMetrics().heightPixels);
        // Cancelling must leave the switch off, write no timing_protect_on key and schedule
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SettingsTestSupport.idle();

        assertFalse(settings.timingProtectSwitch.isChecked());
        assertFalse(AppPrefsHelper.contains("timing_protect_on"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmScreenSetsAndCancelsTheSameAlarms() {
        // Fragment_nav_alarm is built as an activity. Its set button opens a custom dialog whose
        // OK view is found in the dialog window rather than a standard button slot.
        Fragment_nav_alarm screen = Robolectric.buildActivity(Fragment_nav_alarm.class).setup().get();
        screen.findViewById(R.id.set_alarm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getWindow().findViewById(R.id.custom_alert_dialog_ok).performClick();

        assertTrue(AppPrefsHelper.getBoolean("timing_protect_on", false));
        assertTrue(AppPrefsHelper.contains("alarm_time_end"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // the default start is this minute, which is due tomorrow as the dialog says
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        }
        // Setting the alarm also finishes this screen.
        assertTrue(screen.isFinishing());

        Fragment_nav_alarm again = Robolectric.buildActivity(Fragment_nav_alarm.class).setup().get();
        // A new instance shows the cancel view because protection is now on. Clicking it cancels
        // both alarms and clears timing_protect_on.
        assertEquals(View.VISIBLE, again.findViewById(R.id.cancel_warm).getVisibility());
        again.findViewById(R.id.cancel_warm).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(AppPrefsHelper.getBoolean("timing_protect_on", true));
    }
}

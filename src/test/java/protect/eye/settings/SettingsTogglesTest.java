/*
 * Checks settings switches that write preferences or send broadcasts, on both SettingActivity and
 * the older FunctionSetActivity, and that the boot switch is refused while the child lock is on.
 * Each read-back passes a getter default that is the opposite of the expected value, so a key the
 * click never wrote fails.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import protect.eye.R;
import protect.eye.activity.FunctionSetActivity;
import protect.eye.activity.SettingActivity;
import protect.eye.service.BootBroadCastNew;

@RunWith(RobolectricTestRunner.class)
public class SettingsTogglesTest {

    @Before
    public void setUp() {
        SettingsTestSupport.reset();
    }

    @Test
    public void pushReminderAndBootTogglesStoreWhatTheirReadersUse() {
        // bootAuto starts true so that the later click turns it off.
        AppPrefsHelper.put("bootAuto", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // daily_push is unset, yet the switch shows checked, so on is its default.
        assertTrue(settings.dailyPushSwitch.isChecked());

        settings.findViewById(R.id.toggle_daily_push).performClick();
        assertFalse(AppPrefsHelper.getBoolean("daily_push", true));

        settings.findViewById(R.id.toggle_reminder).performClick();
        assertTrue(AppPrefsHelper.getBoolean("reminder", false));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The reminder switch sends a triggle.remind broadcast; only the most recent broadcast
        // intent is checked.
        assertEquals("triggle.remind", sent.get(sent.size() - 1).getAction());

        settings.findViewById(R.id.toggle_boot_auto).performClick();
        assertFalse(AppPrefsHelper.getBoolean("bootAuto", true));
        // Runs the boot receiver directly with bootAuto now false; the test expects it to set
        // cleanMode.
        new BootBroadCastNew().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(AppPrefsHelper.getBoolean("cleanMode", false));
    }

    @Test
    public void olderSettingsScreenSharesTheKeysAndTheAlarms() {
        // With alarm_time 07:00 stored, confirming timed protection on the older screen must store
        // alarm_time_end 08:00 and schedule two alarms.
        AppPrefsHelper.put("alarm_time", "07:00");
        FunctionSetActivity older = Robolectric.buildActivity(FunctionSetActivity.class).setup().get();
        assertTrue(older.findViewById(R.id.IMG_daily_switch).isSelected());
        older.findViewById(R.id.RL_daily_push).performClick();
        assertFalse(AppPrefsHelper.getBoolean("daily_push", true));

        older.findViewById(R.id.RL_timing_protect).performClick();
        SettingsTestSupport.clickPositive();
        assertEquals("08:00", AppPrefsHelper.getString("alarm_time_end", null));
        assertEquals(2, shadowOf((android.app.AlarmManager) older.getSystemService(android.content.Context.ALARM_SERVICE))
                .getScheduledAlarms().size());
        assertTrue(older.findViewById(R.id.IMG_timing_protect_switch).isSelected());
    }

    @Test
    public void bootToggleIsLockedWhileTheChildLockIsOn() {
        AppPrefsHelper.put("child_switch", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_boot_auto).performClick();

        // While child_switch is on, the click writes nothing and the switch goes back to off.
        // Confirming the dialog that appears opens ParentUnlockDialogAct.
        assertFalse(AppPrefsHelper.contains("bootAuto"));
        assertFalse(settings.bootAutoSwitch.isChecked());
        SettingsTestSupport.clickPositive();
        assertEquals("protect.eye.ParentUnlockDialogAct",
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the child lock through its screens: turning it on passes from settings to the age-band
 * screen to the password pad, and turning it off or exiting goes through one of two parent unlock
 * screens. Each hop uses SettingsTestSupport.startForResult to build the requested screen and
 * deliverResult to hand its result back, so every step starts a screen and then delivers its
 * result. Results are read back from the app's preferences through AppPrefsHelper.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import protect.eye.ChildRemindAct;
import protect.eye.ParentUnlockActOld;
import protect.eye.ParentUnlockDialogAct;
import protect.eye.R;
import protect.eye.activity.ChildLockActivity;
import protect.eye.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {

    @Before
    public void setUp() {
        // Static fields keep their values from one test to the next in the same process, so they
        // are cleared before each test.
        SettingsTestSupport.reset();
    }

    @Test
    public void lockOnChoosesAgeBandSetsFilterLevelAndPassword() {
        // Registers the filter service's binder so that any bind this app makes during the flow
        // reaches it.
        SettingsTestSupport.bindFilterService();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_child).performClick();
        // Runs work the click posted to the main looper, so the child lock screen has been
        // requested before startForResult looks for it.
        SettingsTestSupport.idle();

        ChildLockActivity lock = SettingsTestSupport.startForResult(settings, ChildLockActivity.class);
        lock.findViewById(R.id.activity_child_lock_ll_20).performClick();
        // After a band is chosen, two option icons must differ in fill colour, which shows that
        // one of them is drawn as selected.
        assertNotEquals(color(lock, R.id.midnight_low_option), color(lock, R.id.midnight_mid_option)); // the chosen band shows
        lock.findViewById(R.id.activity_child_lock_btn_confirm).performClick();

        ChildRemindAct remind = SettingsTestSupport.startForResult(lock, ChildRemindAct.class);
        // Digits 1, 9, 7 and 3 are pressed in that order, so the stored parent password must read
        // 1973.
        for (int id : new int[]{R.id.child_remind_act_layout_btn_1, R.id.child_remind_act_layout_btn_9,
                R.id.child_remind_act_layout_btn_7, R.id.child_remind_act_layout_btn_3}) {
            remind.findViewById(id).performClick();
        }
        remind.findViewById(R.id.child_remind_act_layout_btn_confirm).performClick();
        assertEquals("1973", AppPrefsHelper.getString("parent_psw", null));

        // Once the pad's result reaches the lock screen, the test expects child_age 1 and
        // child_filter_level 66 to be stored and the screen to finish.
        SettingsTestSupport.deliverResult(lock, remind);
        assertEquals(1, AppPrefsHelper.getInt("child_age", -1));
        assertEquals(66, AppPrefsHelper.getInt("child_filter_level", 0));
        assertTrue(lock.isFinishing());

        // The lock screen's result turns child_switch on in settings and shows a dialog whose
        // message repeats the new password.
        SettingsTestSupport.deliverResult(settings, lock);
        assertTrue(AppPrefsHelper.getBoolean("child_switch", false));
        TextView tip = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertTrue(tip.getText().toString().contains("1973"));
    }

    /**
     * Reads the fill colour of the icon's current drawable state; the cast means it only works for
     * icons drawn as GradientDrawable shapes.
     */
    private static int color(Activity activity, int icon) {
        return ((GradientDrawable) ((ImageView) activity.findViewById(icon)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void lockOffRefusesWrongPasswordAndAcceptsTheDefault() {
        // No parent password is stored, so the unlock dialog compares the input with 2008.
        AppPrefsHelper.put("child_switch", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_child).performClick();
        SettingsTestSupport.idle();

        ParentUnlockDialogAct unlock = SettingsTestSupport.startForResult(settings, ParentUnlockDialogAct.class);
        EditText input = (EditText) unlock.findViewById(R.id.parent_unlock_act_layout_et);
        input.setText("1234");
        unlock.findViewById(R.id.parent_unlock_act_layout_btn_confirm).performClick();
        assertEquals(unlock.getString(R.string.err_msg_password_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(unlock.isFinishing());

        input.setText("2008");
        unlock.findViewById(R.id.parent_unlock_act_layout_btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // Each getter's default is the opposite of the expected value, so a key that was never
        // written fails the check.
        SettingsTestSupport.deliverResult(settings, unlock);
        assertFalse(AppPrefsHelper.getBoolean("child_switch", true));
        assertEquals(-1, AppPrefsHelper.getInt("child_age", 0));
    }

    @Test
    public void exitWhileLockedAsksTheOlderScreenForALongPassword() {
        // With the lock on and a password stored, confirming exit opens ParentUnlockActOld;
        // startForResult fails if any other screen starts.
        AppPrefsHelper.put("child_switch", true);
        AppPrefsHelper.put("parent_psw", "kite42");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_function_set_rl_exit).performClick();
        SettingsTestSupport.clickPositive();

        ParentUnlockActOld unlock = SettingsTestSupport.startForResult(settings, ParentUnlockActOld.class);
        EditText input = (EditText) unlock.findViewById(R.id.parent_pass);
        // 2008 is refused here because the stored password is checked instead.
        input.setText("2008");
        unlock.findViewById(R.id.btnUnlock).performClick();
        assertEquals(unlock.getString(R.string.err_msg_password_wrong), ShadowToast.getTextOfLatestToast());

        input.setText("kite42");
        unlock.findViewById(R.id.btnUnlock).performClick();
        assertTrue(unlock.isFinishing());
        SettingsTestSupport.deliverResult(settings, unlock);
        assertFalse(AppPrefsHelper.getBoolean("child_switch", true));
        // Turning the lock off does not carry the exit through, so settings stays open.
        assertFalse(settings.isFinishing());
    }
}

/*
 * Checks the settings entries that open guides, dialogs or other apps: the permission guide and
 * its vendor screen, the info and follow dialogs, the rating dialog and the exit dialog. start
 * builds SettingActivity into the settings field. click presses a view and then runs queued
 * main-looper work, so any dialog is already showing when the test reads it.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;


import app.guide.PermissionGuide;
import app.overlay.FloatWindowManager;
import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class GuidesAndDialogsTest {

    /**
     * Set by start and null until a test calls it.
     */
    private SettingActivity settings;

    @Before
    public void setUp() {
        SettingsTestSupport.reset();
        // This static flag keeps its value between tests, so it is set back to false; the exit
        // test checks it afterwards.
        TabMainActivity.cleanModePending = false;
    }

    private void start() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        SettingsTestSupport.idle();
    }

    @Test
    public void permissionGuideOpensTheVendorScreenOfStepOne() {
        // The manufacturer is set and the vendor activity is registered so it resolves. Step one
        // of the guide must then start that component and record step1done.
        ShadowBuild.setManufacturer("HUAWEI");
        ComponentName protectScreen = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(protectScreen);
        start();
        click(R.id.activity_function_set_rl_suggestion);

        // The guide is a singleton that keeps the shown dialog in its dialog field. reset clears
        // the instance, so this dialog is the one this click built.
        AlertDialog guide = PermissionGuide.getInstance().dialog;
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.step_one_layout).performClick();
        assertEquals(protectScreen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertTrue(AppPrefsHelper.getBoolean("step1done", false));
    }

    @Test
    public void infoAndWeChatFollowDialogs() {
        start();
        click(R.id.activity_function_set_rl_political);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.fragment_setting_rl_follow_weixin);
        AlertDialog follow = ShadowAlertDialog.getLatestAlertDialog();
        // The follow dialog's positive button carries the wx_follow_ok text. Pressing it shows the
        // install-state warning because the test installs no such app.
        assertEquals(settings.getString(R.string.wx_follow_ok), follow.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        SettingsTestSupport.clickPositive();
        assertEquals(settings.getString(R.string.wran_weixin_install_state), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogOpensTheMarketOrSaysItIsMissing() {
        start();
        click(R.id.fragment_setting_rl_rate);
        SettingsTestSupport.clickPositive();
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The first press opens the market URI for this package and writes canShowPingjia false.
        // The getter's default of true makes a missing key fail.
        assertEquals("market://details?id=protect.eye", market.getDataString());
        assertFalse(AppPrefsHelper.getBoolean("canShowPingjia", true));

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the second press shows the playstore_not_found toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.fragment_setting_rl_rate);
        SettingsTestSupport.clickPositive();
        assertEquals(settings.getString(R.string.playstore_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogClosesTheMainScreenWithTheFilterOff() {
        // With overlay permission granted, the filter service bound and the started flag set, the
        // main screen shows the floating window at setup.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsTestSupport.bindFilterService();
        AppPrefsHelper.put(TabMainActivity.startedKey, true);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        assertTrue(FloatWindowManager.isFloatWindowShown());
        start();
        click(R.id.activity_function_set_rl_exit);
        SettingsTestSupport.clickPositive();

        // Confirming exit finishes the main screen and settings, hides the floating window and
        // leaves cleanModePending false.
        assertTrue(main.isFinishing());
        assertFalse(TabMainActivity.cleanModePending);
        assertFalse(FloatWindowManager.isFloatWindowShown());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void stepsAlreadyDoneSkipTheGuide() {
        // Both guide steps are marked done beforehand, so show2 must build no dialog and record
        // requestStepsDone.
        AppPrefsHelper.put("step1done", true);
        AppPrefsHelper.put("step2done", true);
        ShadowBuild.setManufacturer("HUAWEI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        start();
        PermissionGuide.getInstance().show2(SettingActivity.lockHandler, settings, true);
        assertEquals(null, PermissionGuide.getInstance().dialog);
        assertTrue(AppPrefsHelper.getBoolean("requestStepsDone", false));
    }
}

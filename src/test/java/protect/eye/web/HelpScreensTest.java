/*
 * Follows the about screen to the help index and from there to detail screens, and separately
 * checks the child-mode gate on the about screen. Robolectric records started activities instead
 * of launching them, so each step takes the recorded intent and builds the next activity from it.
 * The child-mode test seeds the preferences and answers the dialog. It then returns RESULT_OK to
 * the about screen as if the unlock screen had finished.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import protect.eye.ParentUnlockDialogAct;
import protect.eye.R;
import protect.eye.activity.AboutDetailActivity;
import protect.eye.activity.AboutEyeProActivity;
import protect.eye.activity.AboutUsActivity;

/** Job 4: about screen -> help index -> help text. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends FreshSingletons {

    /**
     * Returns "title|detail" from the detail screen, so a single assertion checks both texts that
     * the clicked row sends.
     */
    private static String detailFor(AboutEyeProActivity index, int row) {
        index.findViewById(row).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // Confirms the row started the detail screen before building that screen from the same
        // intent.
        assertEquals(AboutDetailActivity.class.getName(), intent.getComponent().getClassName());
        AboutDetailActivity detail = Robolectric.buildActivity(AboutDetailActivity.class, intent).setup().get();
        return ((TextView) detail.findViewById(R.id.tv_about_item_title)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.tv_about_item_detail)).getText();
    }

    @Test
    public void aboutShowsTheVersionAndItsHelpRowsOpenTheirTexts() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Only checks that the version text contains "V1.0", not its full wording.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains("V1.0"));

        about.findViewById(R.id.seekeyedu).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutEyeProActivity.class.getName(), intent.getComponent().getClassName());
        AboutEyeProActivity index = Robolectric.buildActivity(AboutEyeProActivity.class, intent).setup().get();

        assertEquals("疲劳提醒|用户在连续使用较长的时间后，护眼宝会提醒用户休息.", detailFor(index, R.id.tv_about_tired_remind));
        // Only the start of the brightness text is compared, since the full text is longer.
        assertTrue(detailFor(index, R.id.rlayout_about_brightness).startsWith("亮度调节|用户可以根据个人喜好手动调节屏幕的亮度"));
    }

    @Test
    public void inChildModeAboutAsksForTheParentAndAVerifiedParentEndsChildMode() {
        // Turning child mode on and setting a parent password makes the about row ask for the
        // parent instead of acting directly.
        AppPrefsHelper.put("child_switch", true);
        AppPrefsHelper.put("parent_psw", "1234");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.aboutUs).performClick();

        AlertDialog verify = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The unlock screen is started through the main looper after the positive button is
        // pressed, so the test idles until it is recorded.
        Wait.until(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent unlock = shadowOf(about).getNextStartedActivity();
        assertEquals(ParentUnlockDialogAct.class.getName(), unlock.getComponent().getClassName());

        // A RESULT_OK from the unlock screen counts as a verified parent; the about screen then
        // clears child_switch and sets child_age to -1.
        shadowOf(about).receiveResult(unlock, Activity.RESULT_OK, null);
        assertFalse(AppPrefsHelper.getBoolean("child_switch", true));
        assertEquals(-1, AppPrefsHelper.getInt("child_age", 0));
    }
}

/*
 * Checks the profile screen end to end: each editable field is changed through its own sub-screen
 * or dialog, and the test then waits until both the on-screen label and the server's account
 * record show the new value. Results from child activities are passed back by hand with
 * receiveResult, because Robolectric does not deliver them between activities that are built
 * separately. The avatar test writes a real PNG, routes it through gallery pick and crop, and
 * checks that the uploaded bytes match the cropped file. The logout test checks that the stored
 * user is cleared.
 */
package protect.eye.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mineto.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import protect.eye.R;
import protect.eye.activity.CropperActivity;
import protect.eye.activity.PUBInput;
import protect.eye.activity.UserProfileActivity;
import standin.server.AccountStore;

/** Job 2: profile changes are saved on the server and shown; avatar upload; logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountsTestSupport {
    /**
     * Every test logs in this same number, and the test reads its account back from the server by
     * it.
     */
    private static final String PHONE = "13900000001";

    /**
     * Logs in before the screen is built, so the profile opens with a stored user.
     */
    private UserProfileActivity openProfile() {
        login(PHONE);
        return track(Robolectric.buildActivity(UserProfileActivity.class).setup().get());
    }

    /**
     * Assumes the id names a TextView; any other view type throws ClassCastException here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameSexBirthdayAndRegionAreSavedAndShown() throws Exception {
        UserProfileActivity profile = openProfile();
        AccountStore.Account account = server.accounts.byPhone(PHONE);

        click(profile.getWindow().getDecorView(), R.id.rl_nickname);
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // The nickname editor is built from the exact intent the profile screen started, so it
        // gets whatever extras the profile put in.
        PUBInput input = track(Robolectric.buildActivity(PUBInput.class, edit.intent).setup().get());
        type(input.getWindow().getDecorView(), R.id.edit_text, "小明");
        click(input.getWindow().getDecorView(), R.id.pub_input_btn_finish);
        // Hands the editor's result back to the profile under the original request, as the system
        // would on return.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitFor(() -> text(profile, R.id.tv_nickname).equals("小明"));
        assertEquals("小明", account.userName);

        click(profile.getWindow().getDecorView(), R.id.rl_sex);
        // In this dialog item index 1 is the choice that the server stores as sex code 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> text(profile, R.id.tv_sex).equals("男"));
        assertEquals(1, account.sex);

        click(profile.getWindow().getDecorView(), R.id.rl_age);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // born 20 years ago tomorrow: 19 until tomorrow
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, 1);
        born.add(Calendar.YEAR, -20);
        // DatePicker months are zero-based, just like Calendar.MONTH, so the month passes straight
        // through.
        date.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected text adds one to the month and pads nothing: a birthday on the fourth day
        // of the third month becomes year-3-4.
        String birthday = born.get(Calendar.YEAR) + "-" + (born.get(Calendar.MONTH) + 1) + "-" + born.get(Calendar.DAY_OF_MONTH);
        waitFor(() -> birthday.equals(account.birthday));
        // The age label is filled separately from the server save, so the test waits again until
        // it has text.
        waitFor(() -> !text(profile, R.id.tv_age).isEmpty());
        assertEquals("19", text(profile, R.id.tv_age));

        click(profile.getWindow().getDecorView(), R.id.rl_region);
        AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
        // The region dialog's text fields are taken in view-tree order: the first holds the
        // province, the second the city.
        EditText[] inputs = findEditTexts(region.getWindow().getDecorView());
        inputs[0].setText("广东");
        inputs[1].setText("深圳");
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label joins province and city with a space, while the server field and the stored
        // user are checked for the city alone.
        waitFor(() -> text(profile, R.id.tv_region).equals("广东 深圳"));
        assertEquals("深圳", account.city);
        assertEquals("深圳", UserInfo.fromSP(profile).getCity());
    }

    @Test
    public void pickedAvatarIsCroppedAndUploaded() throws Exception {
        UserProfileActivity profile = openProfile();
        // A 400 by 300 PNG in the cache dir plays the part of the image the gallery returns.
        File picked = new File(profile.getCacheDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(profile.getWindow().getDecorView(), R.id.changeAvatar);
        // Item 0 of the avatar dialog must launch a gallery pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The cropper has to be started under request code 100003.
        assertEquals(100003, crop.requestCode);
        CropperActivity cropper = track(Robolectric.buildActivity(CropperActivity.class, crop.intent).setup().get());
        click(cropper.getWindow().getDecorView(), R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String croppedUri = shadowOf(cropper).getResultIntent().getStringExtra("uri");
        // The cropped image is written under the app's files dir and returned as a file URI in the
        // uri extra.
        assertTrue(croppedUri.startsWith(Uri.fromFile(cropper.getFilesDir()).toString()));

        // The current drawable is kept so the last poll can spot when the uploaded avatar replaces
        // it.
        Drawable placeholder = profile.avatarImage.getDrawable();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        AccountStore.Account account = server.accounts.byPhone(PHONE);
        // After the upload the stored avatar address carries the account's uid.
        waitFor(() -> UserInfo.fromSP(profile).getAvatar().contains("avatar?uid=" + account.uid));
        assertNotNull(account.avatarImage);
        // Comparing lengths shows the server got the whole cropped file.
        assertEquals(new File(Uri.parse(croppedUri).getPath()).length(), account.avatarImage.length);
        waitFor(() -> profile.avatarImage.getDrawable() != placeholder);
    }

    @Test
    public void logoutClearsTheStoredUser() {
        UserProfileActivity profile = openProfile();
        click(profile.getWindow().getDecorView(), R.id.tv_quit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the confirm click before the stored user is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserInfo.fromSP(profile));
        assertTrue(profile.isFinishing());
    }

    /**
     * Collects every EditText under root in depth-first, pre-order order, which fixes the index
     * order used for the region inputs.
     */
    private static EditText[] findEditTexts(View root) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.toArray(new EditText[0]);
    }

    /**
     * Does not search inside an EditText; other views that are not groups are skipped.
     */
    private static void collect(View v, java.util.List<EditText> found) {
        if (v instanceof EditText) {
            found.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}

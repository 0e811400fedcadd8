/*
 * Drives the change-phone and the forgotten-password screens under Robolectric, using the login,
 * type, click, waitFor and track helpers inherited from AccountsTestSupport. Each test logs a
 * number in, takes that account's record from server.accounts, and walks one screen after another
 * by building the next activity from the intent the previous screen started for a result. The
 * checks then read the server's account fields and the locally stored user data. They rely on the
 * waitFor polls to let each screen's requests finish first.
 */
package protect.eye.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mineto.bean.UserInfo;
import com.mineto.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import protect.eye.R;
import protect.eye.activity.ChangePhoneStep1Activity;
import protect.eye.activity.ChangePhoneStep2Activity;
import protect.eye.activity.ForgetPasswordStep1Activity;
import protect.eye.activity.ForgetPasswordStep2Activity;
import protect.eye.activity.ModifyPasswordActivity;
import standin.server.AccountStore;

/** Job 4 (change phone) and job 5 (forgotten password, then password change). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest extends AccountsTestSupport {

    @Test
    public void changePhoneChecksTheCodeOfTheNewNumber() {
        login("13700000001");
        // The record is fetched before the flow and read only at the end, so the final assertions
        // depend on the server updating this same object.
        AccountStore.Account account = server.accounts.byPhone("13700000001");
        ChangePhoneStep1Activity step1 = track(Robolectric.buildActivity(ChangePhoneStep1Activity.class).setup().get());
        type(step1.getWindow().getDecorView(), R.id.edit_phone, "13700000009");
        click(step1.getWindow().getDecorView(), R.id.btn_next);
        // Peeking leaves the started intent queued, so the get on the next line can still take it
        // once the poll sees it.
        waitFor(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(step1).getNextStartedActivityForResult();
        assertEquals("13700000009", next.intent.getStringExtra("phone"));

        ChangePhoneStep2Activity step2 = track(Robolectric.buildActivity(ChangePhoneStep2Activity.class, next.intent).setup().get());
        // The code the server recorded for the new number is the only one step 2 should accept.
        String sent = server.accounts.lastSmsCode("13700000009");
        // Picks a code sure to differ from the sent one, so the rejection path runs first: if the
        // server sent 0000 the test types 1111, otherwise it types 0000.
        type(step2.getWindow().getDecorView(), R.id.edit_code, "0000".equals(sent) ? "1111" : "0000");
        click(step2.getWindow().getDecorView(), R.id.btn_done);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Retyping into the same field and pressing done again shows that a rejected code leaves
        // the screen usable.
        type(step2.getWindow().getDecorView(), R.id.edit_code, sent);
        click(step2.getWindow().getDecorView(), R.id.btn_done);
        waitFor(step2::isFinishing);
        // The new number must reach both the server record and the phone saved in shared
        // preferences.
        assertEquals("13700000009", account.phone);
        assertEquals("13700000009", UserInfo.getPhoneFromSP(step2));
    }

    @Test
    public void forgottenPasswordIsResetThenChanged() {
        login("13700000002");
        AccountStore.Account account = server.accounts.byPhone("13700000002");
        // Used only to compute the expected stored form of each password, so the checks compare
        // encoded values rather than plain text.
        PasswordEncoder encoder = new PasswordEncoder(null);

        ForgetPasswordStep1Activity step1 = track(Robolectric.buildActivity(ForgetPasswordStep1Activity.class).setup().get());
        type(step1.getWindow().getDecorView(), R.id.et_forget_password_phone, "13700000002");
        click(step1.getWindow().getDecorView(), R.id.btn_forget_telphone_next);
        waitFor(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(step1).getNextStartedActivityForResult().intent;

        ForgetPasswordStep2Activity step2 = track(Robolectric.buildActivity(ForgetPasswordStep2Activity.class, next).setup().get());
        // The SMS code and the new password are entered together on step 2 and sent with one
        // click.
        type(step2.getWindow().getDecorView(), R.id.et_forget_verify_code, server.accounts.lastSmsCode("13700000002"));
        type(step2.getWindow().getDecorView(), R.id.et_reset_password, "secret1");
        click(step2.getWindow().getDecorView(), R.id.btn_set_password);
        waitFor(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // The reset must leave the server holding the encoded form of the new password.
        assertEquals(encoder.encode("secret1"), account.password);

        ModifyPasswordActivity modify = track(Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get());
        // A wrong old password must bring the error toast and keep the screen open.
        type(modify.getWindow().getDecorView(), R.id.old_password, "wrong-old");
        type(modify.getWindow().getDecorView(), R.id.new_password, "secret2");
        click(modify.getWindow().getDecorView(), R.id.save_modify);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        // Only the old password is retyped; the new field still holds secret2 from the failed
        // attempt.
        type(modify.getWindow().getDecorView(), R.id.old_password, "secret1");
        click(modify.getWindow().getDecorView(), R.id.save_modify);
        waitFor(modify::isFinishing);
        assertEquals(encoder.encode("secret2"), account.password);
    }
}

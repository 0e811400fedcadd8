/*
 * Exercises SMS-code sign-in against the local server that AccountsTestSupport starts for each
 * test. One test goes from the settings user block to the login screen, signs in with the code the
 * server issued, and feeds the result back so settings shows the phone. Another checks the toasts
 * for an empty phone and a wrong code and that no user is stored. The last signs in through the
 * dialog screen, whose views it addresses by raw numeric ids.
 */
package protect.eye.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mineto.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import protect.eye.R;
import protect.eye.activity.SettingActivity;
import protect.eye.activity.UserLoginActivity;
import protect.eye.activity.UserLoginDialogActivity;

/** Job 1 (SMS-code login reached from the settings screen) and job 6 (the dialog login). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountsTestSupport {

    @Test
    public void settingsUserBlockOpensLoginAndShowsTheSignedInName() {
        SettingActivity settings = track(Robolectric.buildActivity(SettingActivity.class).setup().get());
        click(settings.getWindow().getDecorView(), R.id.tv_user_name);
        // The screen must be started for a result with request code 1001, the code later handed
        // back through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);

        UserLoginActivity login = login("13800000001");
        // After a code is sent, the countdown label must end with the expected resend suffix.
        assertTrue(((TextView) login.findViewById(R.id.countdown)).getText().toString().endsWith("s后重新获取"));
        UserInfo user = UserInfo.fromSP(RuntimeEnvironment.getApplication());
        assertEquals("13800000001", user.getPhone());
        // The stored uid must be the one the server assigned to this phone.
        assertEquals(server.accounts.byPhone("13800000001").uid, user.getUid());

        // Robolectric does not return a started screen's result by itself, so RESULT_OK is
        // delivered by hand. The name view must then show the phone.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void wrongCodeAndEmptyPhoneGiveTheMessages() {
        UserLoginActivity login = track(Robolectric.buildActivity(UserLoginActivity.class).setup().get());
        View root = login.getWindow().getDecorView();
        // An empty phone is rejected before any request is sent, so the toast is checked right
        // after the click without waiting.
        type(root, R.id.login_phone_number, "");
        click(root, R.id.login_confirm_btn);
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());

        type(root, R.id.login_phone_number, "13800000002");
        click(root, R.id.login_confirm_btn);
        waitFor(() -> login.codeLayout.getVisibility() == View.VISIBLE);
        String issued = server.accounts.lastSmsCode("13800000002");
        // Picks a code that surely differs from the issued one: 1111, or 2222 when 1111 was
        // issued.
        type(root, R.id.ets_auth_code, issued.equals("1111") ? "2222" : "1111");
        click(root, R.id.login_confirm_btn);
        // The answer comes back on another thread, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed sign-in must leave no user stored.
        assertEquals(null, UserInfo.fromSP(login));
        login.finish();
    }

    @Test
    public void dialogLoginSignsInWithTheIssuedCode() {
        UserLoginDialogActivity dialog = track(Robolectric.buildActivity(UserLoginDialogActivity.class).setup().get());
        View root = dialog.getWindow().getDecorView();
        type(root, 2131296555, "13800000003");
        // The same button is clicked twice, first to request the code and then to submit it, as on
        // the full login screen.
        click(root, 2131296554);
        waitFor(() -> dialog.codeLayout.getVisibility() == View.VISIBLE);
        type(root, 2131296556, server.accounts.lastSmsCode("13800000003"));
        click(root, 2131296554);
        waitFor(dialog::isFinishing);
        // Success is shown by a stored user whose phone matches the one typed.
        assertNotNull(UserInfo.fromSP(dialog));
        assertEquals("13800000003", UserInfo.getPhoneFromSP(dialog));
    }
}

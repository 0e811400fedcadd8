/*
 * Covers the third-party sign-in screen and the user-center register-or-login call behind it, plus
 * the local config store. The second test routes HTTPS to the test server, gets UCenterService
 * from ServiceFactory, and waits for the async callback. It then checks the returned user, the
 * user saved locally, and that a config init request reached the server. The third test checks
 * that config values survive the user store opening the shared database file, and that an empty
 * value is replaced by the next write.
 */
package protect.eye.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.ucenter.domain.User;
import com.mineto.database.ConfigDBHelper;
import com.mineto.database.UserDBHelper;
import com.mineto.network.PlainHttpsThroughProxy;
import com.mineto.service.IApiCallback;
import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.UCenterService;
import com.mineto.third.ThirdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import protect.eye.R;
import standin.server.HttpsViaStandIn;

/** Job 7 (third-party sign-in screen) and the user center's secured register-or-login it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginAndUserCenterTest extends AccountsTestSupport {

    @Test
    public void qqAndWechatButtonsReportTheStandInsAnswer() {
        ThirdLoginActivity third = track(Robolectric.buildActivity(ThirdLoginActivity.class).setup().get());
        click(third.getWindow().getDecorView(), R.id.btn_qq_login);
        // String.valueOf turns a missing toast into text so the poll cannot fail on null, and
        // startsWith allows for detail after the failure prefix.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("QQ登录失败"));
        click(third.getWindow().getDecorView(), R.id.btn_wx_login);
        // No wait here: the test expects the toast to appear right after the click.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerOrLoginGoesThroughConfigInitAndTheEncryptedCall() {
        // Both hooks are installed before the service is created and called.
        HttpsViaStandIn.install();
        PlainHttpsThroughProxy.install();
        UCenterService ucenter = ServiceFactory.get(UCenterService.class, RuntimeEnvironment.getApplication());
        AtomicReference<User> answer = new AtomicReference<>();
        ucenter.registOrLogin("openid-42", "qq", "{\"nickname\":\"qq user\"}", new IApiCallback<User>() {
            @Override
            public void onSuccess(ResponseWrapper<User> resp) {
                answer.set(resp.getData());
            }

            @Override
            public void onFailure(ResponseWrapper<User> resp) {
                // On failure an empty User is stored, so the poll ends and the nickname check
                // fails instead of the wait timing out.
                answer.set(new User());
            }
        });
        waitFor(() -> answer.get() != null);
        assertEquals("qq user", answer.get().getNickname());
        assertTrue(answer.get().getId() > 0);
        // The user returned must match the one the service saved as the last user.
        assertEquals(answer.get().getId(), ucenter.lastUser().getId());
        assertTrue(server.getRequests().toString().contains("/cgi/ucenter/config/init"));
    }

    @Test
    public void configValuesSurviveTheUserStoreOpeningTheSharedFile() {
        // Opening the user store first means the config value below is written after that store
        // has touched the file.
        new UserDBHelper(RuntimeEnvironment.getApplication()).lastUser();
        new ConfigDBHelper(RuntimeEnvironment.getApplication()).insertOrUpdate("pubkey", "KEY-1");
        // The user store is opened again after the write, and the value must still be readable.
        new UserDBHelper(RuntimeEnvironment.getApplication()).lastUser();
        assertEquals("KEY-1", new ConfigDBHelper(RuntimeEnvironment.getApplication()).find("pubkey"));

        // a key stored empty takes its next value
        new ConfigDBHelper(RuntimeEnvironment.getApplication()).insertOrUpdate("pubkey", "");
        new ConfigDBHelper(RuntimeEnvironment.getApplication()).insertOrUpdate("pubkey", "KEY-2");
        assertEquals("KEY-2", new ConfigDBHelper(RuntimeEnvironment.getApplication()).find("pubkey"));
    }
}

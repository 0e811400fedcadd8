package eye.app.util;

import android.app.Activity;

import com.mineto.bean.UserInfo;
import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.UCenterService;

/**
 * The signed-in state: the stored user with its server session cookie.
 */
public class SessionUtils {

    /** A login screen opening with nobody signed in starts from a clean store (no stale session). */
    public static void init(Activity activity) {
        if (UserInfo.fromSP(activity) == null) {
            UserInfo.deleteSp(activity);
        }
    }

    /** Signs out: the stored user, its tags, its session and the user-center user are dropped. */
    public static void clearLogin(Activity activity) {
        UserInfo.deleteSp(activity);
        ServiceFactory.get(UCenterService.class, activity).logout();
    }
}

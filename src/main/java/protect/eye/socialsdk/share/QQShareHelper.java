package protect.eye.socialsdk.share;

import android.app.Activity;

import com.mineto.util.Utils;
import com.tencent.tauth.IUiListener;

/**
 * Shares a picture to QQ or Qzone. The QQ SDK is a stand-in here: without QQ installed the share
 * is cancelled and the listener, when there is one, is told so.
 */
public class QQShareHelper {

    public static boolean shareToQQ(Activity activity, String title, String url, String text, String imgPath,
                                    IUiListener listener, boolean isHealthAnalyse) {
        return share(activity, listener);
    }

    public static boolean shareToQzone(Activity activity, String title, String url, String summary, String imgPath,
                                       IUiListener listener, boolean isHealthAnalyse) {
        return share(activity, listener);
    }

    private static boolean share(Activity activity, IUiListener listener) {
        if (!Utils.hasMobileQQ(activity) && listener != null) {
            listener.onCancel();
        }
        return false;
    }
}

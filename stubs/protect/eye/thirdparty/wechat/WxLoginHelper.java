/* Stand-in for the WeChat sign-in helper: WeChat is a device app that is not there, so sign-in answers "not installed". */
package protect.eye.thirdparty.wechat;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WxLoginHelper {

    /** Returns false and tells the user when WeChat cannot sign in. */
    public static boolean login(IWXAPI api, Activity activity) {
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(activity, "微信版本过低，不支持登录", Toast.LENGTH_SHORT).show();
        return false;
    }
}

/* Stand-in for the app keys of the QQ and WeChat sign-in SDKs: read from the manifest meta-data QQ_APPID / WX_APPID, "" when absent. */
package protect.eye.thirdparty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppKeys {

    public static String getQqAppId(Context context) {
        return metaData(context, "QQ_APPID");
    }

    public static String getWxAppId(Context context) {
        return metaData(context, "WX_APPID");
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

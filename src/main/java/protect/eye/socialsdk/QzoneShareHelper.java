package protect.eye.socialsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mineto.adwindow.Constants;

/**
 * The ids the share SDKs are registered with: the WeChat app id comes from the manifest
 * meta-data WX_APPID when the build sets one, else from Constants.APP_ID.
 */
public class QzoneShareHelper {

    public static String getWxAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("WX_APPID") != null) {
                return meta.getString("WX_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Constants.APP_ID;
    }
}

package protect.eye.socialsdk.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;

/**
 * Shares to WeChat through the WeChat API object, and through the system share sheet. The WeChat
 * calls need WeChat installed (its SDK is a stand-in here, so they answer false and callers fall
 * back to the system sheet).
 */
public class WechatShareHelper {

    /** The system share sheet with the text (title as subject). */
    public static boolean shareBySystem(Activity activity, String title, String desc) {
        return shareBySystem(activity, title, desc, null);
    }

    /** The system share sheet with the picture at imgPath when there is one, else the text. */
    public static boolean shareBySystem(Activity activity, String title, String desc, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imgPath));
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(intent, TextUtils.isEmpty(title) ? desc : title));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean shareText(IWXAPI api, String text, boolean isTimeLine) {
        return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && !TextUtils.isEmpty(text);
    }

    public static boolean shareImage(IWXAPI api, Bitmap bitmap, boolean isTimeLine) {
        return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && bitmap != null;
    }

    public static boolean shareWebPage(IWXAPI api, Bitmap thumb, String title, String desc, String url,
                                       boolean isTimeLine) {
        return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && !TextUtils.isEmpty(url);
    }
}

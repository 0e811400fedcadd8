package core.app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import protect.eye.R;
import protect.eye.TabMainActivity;

/**
 * Holds the ByteDance ad SDK: init starts it once with the app's ad id, get hands out its manager.
 */
public class TTAdManagerHolder {
    private static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(TabMainActivity.appId)
                    .appName(context.getString(R.string.app_name))
                    .build());
            initialized = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}

/* Stand-in for the old WeChat open SDK (not rebuilt): hands out an API object for which WeChat is not installed. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public final class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean openWXApp() {
                Log.i(TAG, "openWXApp(" + appId + "): WeChat is not installed");
                return false;
            }
        };
    }
}

/* Stand-in for the QQ open SDK (not rebuilt): QQ is not installed, so there is never a session and sign-in reports an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

public class Tencent {
    private static final String TAG = "Tencent";
    /** Error code for "QQ is not installed on this device". */
    public static final int ERROR_NOT_INSTALLED = -1;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** QQ is not there to sign in with: the listener gets an error on the main thread. */
    public void login(Activity activity, String scope, final IUiListener listener) {
        Log.i(TAG, "login(" + token.getAppId() + ", " + scope + "): QQ is not installed");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
            }
        });
    }

    /**
     * No QQ screen was ever started, so a result for one of the QQ request codes can only be a
     * cancel; other request codes are not the SDK's and are left alone.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_APPBAR) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}

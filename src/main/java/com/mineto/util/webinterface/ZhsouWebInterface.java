package com.mineto.util.webinterface;

import android.app.Activity;

/**
 * The "yunmall" bridge that mall pages find on the window. No page method of it is called from
 * the app's code, so it holds only its Activity.
 */
public class ZhsouWebInterface {
    public Activity mActivity;

    public ZhsouWebInterface(Activity activity) {
        this.mActivity = activity;
    }
}

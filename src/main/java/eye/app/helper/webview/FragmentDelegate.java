package eye.app.helper.webview;

import android.app.Activity;

import com.mineto.activity.BaseActivity;

/**
 * The host of a web page for the JS bridge: shows the title the page gives in the host's top bar.
 * Pages call the bridge on a background thread, so the title is set on the UI thread.
 */
public class FragmentDelegate {
    public Activity mActivity;

    public FragmentDelegate(Activity activity) {
        this.mActivity = activity;
    }

    public void setTitle(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).setTitle(title);
                } else {
                    mActivity.setTitle(title);
                }
            }
        });
    }
}

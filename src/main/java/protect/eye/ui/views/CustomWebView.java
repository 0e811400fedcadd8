/*
 * A WebView that reports each scroll change to one listener, passing itself with the new and old
 * offsets. The WebView's own handling runs first and the listener is called after it. Setting a
 * new listener replaces the old one, and null stops the calls.
 */
package protect.eye.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView.OnScrollChangeListener scrollListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollChangeListener {
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnCustomScrollChangeListener(CustomWebView.OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}

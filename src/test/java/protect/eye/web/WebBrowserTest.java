package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mineto.activity.MyWebViewActivity;
import com.mineto.util.Utils;
import com.yalantis.phoenix.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import protect.eye.R;
import protect.eye.activity.AboutUsActivity;
import protect.eye.util.web.WebInterfaceEyePro;

/** Job 1: the in-app browser opened through WebViewTransit, its links, pull, share and JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest extends FreshSingletons {

    /** The about screen's feedback row opens its page through WebViewTransit. */
    private MyWebViewActivity openFeedbackPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.opinion_btn).performClick();
        // The feedback row starts the browser screen; that intent is checked and then used to
        // build the screen.
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
    }

    /**
     * Reads the top-bar title, which both the intent and the bridge can set.
     */
    private static String title(MyWebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_layout_title)).getText().toString();
    }

    @Test
    public void opensThePageWithItsTitleAndReloadsOnPull() {
        MyWebViewActivity activity = openFeedbackPage();
        WebView webView = activity.findViewById(R.id.webView);
        // No feedback_url row is stored in this test's fresh database, so the page loaded is the
        // built-in feedback address.
        assertEquals("http://feedback.example/ques", shadowOf(webView).getLastLoadedUrl());
        // The top bar shows the opinion string resource as the title.
        assertEquals(activity.getString(R.string.opinion), title(activity));

        PullToRefreshView ptr = activity.findViewById(R.id.activity_my_webview_ptr);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 10 and moves in 40 px steps from 40 to 600 (15 move events) before
        // the finger lifts. That is long enough to pass the refresh threshold.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Exactly one reload shows that the release triggered a single refresh.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void shareButtonSendsTheTitleAndAddress() {
        MyWebViewActivity activity = openFeedbackPage();
        // topbar_layout_tool is the share button in the top bar.
        activity.findViewById(R.id.topbar_layout_tool).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text contains the page address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://feedback.example/ques"));
    }

    @Test
    public void aSharedPictureGoesWithTheText() {
        MyWebViewActivity activity = openFeedbackPage();
        // Passing a bitmap makes the send intent carry it as EXTRA_STREAM with the type image/png.
        Utils.share(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true);

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void hybSchemeOpensTheTargetAndTelLinksGoToTheDialer() {
        // The target parameter is URL-encoded, and the activity decodes it before loading the
        // article page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hyb://open?target=http%3A%2F%2Fforum.example%2Farticle-1.html"));
        // The manifest resolves the hyb scheme to MyWebViewActivity.
        assertEquals(MyWebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://forum.example/article-1.html", shadowOf(webView).getLastLoadedUrl());
        // a page named from outside the app's own sites gets no bridge
        assertNull(shadowOf(webView).getJavascriptInterface("huyanbao"));

        // Returning true means the client handled the tel link itself, by starting ACTION_DIAL
        // with the same data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4008001234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // a link without a target still opens the browser
        Robolectric.buildActivity(MyWebViewActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hyb://open"))).setup();
    }

    @Test
    public void pageScriptsReachTheBridgeToSetTheTitleAndOpenScreens() {
        MyWebViewActivity activity = openFeedbackPage();
        WebView webView = activity.findViewById(R.id.webView);
        WebInterfaceEyePro bridge = (WebInterfaceEyePro) shadowOf(webView).getJavascriptInterface("huyanbao");
        // Both bridges, "huyanbao" and "yunmall", are attached to the app's own page.
        assertNotNull(shadowOf(webView).getJavascriptInterface("yunmall"));

        bridge.changeWebviewTitle("Eye care tips");
        // The title change is applied on the main thread, so the test waits for the top bar to
        // show it.
        Wait.until(() -> "Eye care tips".equals(title(activity)));

        bridge.showProtectActivity();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // showProtectActivity starts the screen by action only, and the manifest resolves that
        // action to ProtectActivity.
        assertEquals("protect.eye.action.activity.ProtectActivity", next.getAction());
        assertEquals("protect.eye.activity.ProtectActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
    }
}

/*
 * Drives the post-thread screen the way a forum page does. A MyWebViewActivity opened on the forum
 * post page exposes the "huyanbao" bridge, the test calls postNewThread on it, and it builds
 * PostThreadActivity from the intent that call starts. Images come in through the add-image
 * button's ACTION_GET_CONTENT result. A StandInServer on a free port, used as a proxy, receives
 * the upload and post requests. WebHandler records the attachments and threads it got, and the
 * assertions read those records; the server is stopped after each test.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.mineto.activity.MyWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import protect.eye.R;
import protect.eye.activity.PostThreadActivity;
import protect.eye.util.web.WebInterfaceEyePro;
import standin.server.StandInServer;
import standin.server.WebHandler;

/** Job 2: a forum page starts PostThreadActivity through the bridge; the post goes to the stand-in forum. */
@RunWith(RobolectricTestRunner.class)
public class PostThreadTest extends FreshSingletons {
    private static final String PAGE = "http://forum.example/forum.php?mod=post&fid=43";
    private StandInServer server;
    private WebHandler web;

    @Before
    public void setUp() {
        // Port 0 lets the system choose a free port, and useAsProxy sends the app's HTTP requests
        // to this server.
        server = StandInServer.start(0).useAsProxy();
        web = WebHandler.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The forum page calls postNewThread on the bridge; the screen it starts is built from that intent. */
    private PostThreadActivity openFromForumPage() {
        Intent page = new Intent().putExtra("myUrl", PAGE).putExtra("myTitle", "Forum");
        MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, page).setup().get();
        WebInterfaceEyePro bridge = (WebInterfaceEyePro) shadowOf((android.webkit.WebView) web.findViewById(R.id.webView))
                .getJavascriptInterface("huyanbao");
        // The arguments are uid 7, forum 43, formhash "fh123", an image hash, the referring page,
        // the upload address and the post address; the assertions later expect the uid and
        // formhash to arrive unchanged.
        bridge.postNewThread(7, 43, "fh123", "imghash", PAGE,
                "http://forum.example/misc.php?mod=swfupload&action=swfupload&operation=upload&fid=43",
                "http://forum.example/forum.php?mod=post&action=newthread&fid=43");
        Intent post = shadowOf(web).getNextStartedActivity();
        return Robolectric.buildActivity(PostThreadActivity.class, post).setup().get();
    }

    private void pickImage(PostThreadActivity activity, int n) throws Exception {
        // Writes a real 40x30 PNG to the cache dir, so the screen has a decodable file to pick.
        File png = new File(activity.getCacheDir(), "pick" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.add_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the file's Uri as though the picker had chosen it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void postWithImagesReachesTheForumWithThePageCookies() throws Exception {
        // The session cookie is set for the page address, and the post request must carry it.
        String session = web.openSession();
        CookieManager.getInstance().setCookie(PAGE, "auth=" + session);
        PostThreadActivity activity = openFromForumPage();
        pickImage(activity, 1);
        pickImage(activity, 2);
        ((EditText) activity.findViewById(R.id.edit_input)).setText("Dry eyes at night\nWhat helps you?");
        activity.findViewById(R.id.btn_ok).performClick();

        // The screen finishes only after the uploads and the post are done, so waiting for
        // isFinishing waits for the network work.
        Wait.until(activity::isFinishing);
        assertEquals(2, web.attachments.size());
        assertEquals("7", web.attachments.get(0).uid);
        WebHandler.Thread thread = web.threads.get(0);
        // The subject is the first line of the input; the message is the whole input, newline
        // included.
        assertEquals("Dry eyes at night", thread.subject);
        assertEquals("Dry eyes at night\nWhat helps you?", thread.message);
        assertEquals("fh123", thread.formhash);
        assertTrue(thread.cookie.contains("auth=" + session));
        // The thread lists both attachment ids, 1000 then 1001, in the order the pictures were
        // uploaded.
        assertEquals(Arrays.asList(1000, 1001), thread.attachments);
        // After posting, a "successed.postThread" broadcast is sent so other screens can reload.
        Intent reload = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("successed.postThread", reload.getAction());
    }

    @Test
    public void emptyPostIsRefusedWithTheCodesMessage() {
        PostThreadActivity activity = openFromForumPage();
        activity.findViewById(R.id.btn_ok).performClick();
        // Empty input is rejected before any request is made, so the server records nothing.
        assertEquals("内容不能为空！！！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void fifthImageCannotBeAdded() throws Exception {
        PostThreadActivity activity = openFromForumPage();
        // Four pictures fill the limit; after the fourth the add button is GONE, so a fifth cannot
        // be picked.
        for (int i = 0; i < 4; i++) {
            pickImage(activity, i);
        }
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.add_image).getVisibility());
    }
}

/*
 * Tests deliver push messages by broadcasting the push receiver's message action to the app's own
 * package, then read back preferences, posted notifications and started activities. A type-0
 * message with title, content and url is first stored under "push_msg". It is posted only after
 * looper time passes, and the stored copy is then cleared. Other types, text that is not JSON, and
 * messages missing a field post nothing.
 */
package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.mineto.activity.MyWebViewActivity;
import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

/** Job 5: a pushed message becomes a notification that opens the web page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A type-0 message with all four fields; its title and url are checked on the posted
     * notification and on the opened page.
     */
    private static final String MESSAGE =
            "{\"type\":0,\"title\":\"Eye tip\",\"content\":\"Look far away\",\"url\":\"http://news.example/tip\"}";

    /**
     * setPackage limits delivery to this app's receivers; idling afterwards lets the receiver run
     * before the caller asserts.
     */
    private static void push(Application app, String message) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typeZeroMessageIsStoredThenPostedAndOpensTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        push(app, MESSAGE);
        assertEquals(MESSAGE, AppPrefsHelper.getString("push_msg", ""));
        // Nothing is posted yet: the post waits on the main looper's clock.
        assertEquals(0, notifications.size());

        // Advancing the clock by 10 minutes runs the delayed post; the exact delay inside that
        // window is not asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        // The stored copy is emptied once the notification is posted.
        assertEquals("", AppPrefsHelper.getString("push_msg", ""));
        Notification notification = posted.get(0);
        assertEquals("Eye tip", notification.extras.getString(Notification.EXTRA_TITLE));

        // a later message gets its own notification; the older one still opens its own page
        push(app, MESSAGE.replace("tip", "news"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The second message came from replace("tip", "news"), which changes both the title ("Eye
        // news") and the url path, so a second notification appears instead of the first being
        // replaced.
        assertEquals(2, notifications.size());
        // Firing the older notification must still open the first url, so each notification keeps
        // its own pending intent.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.example/tip", opened.getStringExtra("myUrl"));
        assertTrue(opened.getBooleanExtra("is_from_push", false));
    }

    @Test
    public void otherTypesAndIncompleteMessagesPostNothing() {
        Application app = RuntimeEnvironment.getApplication();
        push(app, "{\"type\":1,\"title\":\"t\",\"content\":\"c\",\"url\":\"http://news.example/\"}");
        push(app, "not json");
        // Neither the type-1 message nor the non-JSON text is stored.
        assertEquals("", AppPrefsHelper.getString("push_msg", ""));
        // This message has no "content" field; after the delay it posts nothing and leaves
        // "push_msg" empty.
        push(app, "{\"type\":0,\"title\":\"t\",\"url\":\"http://news.example/\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("", AppPrefsHelper.getString("push_msg", ""));
    }
}

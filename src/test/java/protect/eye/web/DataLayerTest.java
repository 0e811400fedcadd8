/*
 * Exercises the shared data layer by writing DataBaseHandler tables directly, then reading them
 * back through Controller or through the screen that uses them. FreshSingletons drops the database
 * singletons before and after each test, so nothing written in one test is visible in the next.
 * The analytics test queues events, pushes both queues and advances the main looper by the push
 * delay. It then reads what was sent from the "MobclickAgent" log tag and checks that the queue
 * table is empty afterwards.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mineto.database.Controller;
import com.mineto.database.DataBaseHandler;
import com.mineto.database.UmengOnEventDBHelper;
import com.mineto.util.BaseData;
import com.mineto.util.ConfigData;
import com.mineto.util.JsonHelper;
import com.mineto.util.MobclickAgentNotInUI;
import com.mineto.util.PacketData;
import com.mineto.util.UncaughtExcHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protect.eye.R;
import protect.eye.activity.AboutUsActivity;

/** Controller's online configuration and ad packets in DataBaseHandler, the crash handler, the offline analytics queue. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends FreshSingletons {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storedOnlineConfigurationSteersTheScreensThatReadIt() {
        // Config rows are key/value pairs parsed from a "list" array; the feedback_url row is what
        // the about screen's feedback button later uses.
        ArrayList<BaseData> config = new JsonHelper().parseJsonMulti(new ConfigData(),
                "{\"list\":[{\"key\":\"feedback_url\",\"value\":\"http://forum.example/feedback.html\"}]}");
        DataBaseHandler.getInstance(app).insertData("config", config);

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The feedback row reads the stored feedback_url, so the intent it starts carries that
        // address as "myUrl".
        about.findViewById(R.id.opinion_btn).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals("http://forum.example/feedback.html", page.getStringExtra("myUrl"));
    }

    @Test
    public void adPacketsFromTheServerAreStoredAndFoundByPosition() {
        // The second packet has isFix -1 and is dropped during parsing, which is why only one
        // packet reaches the database, as the size check shows.
        ArrayList<BaseData> packets = new JsonHelper(app).parseJsonMulti(new PacketData(),
                "{\"list\":[{\"_id\":\"12\",\"title\":\"Eye drops\",\"ad_position\":\"Main:Left\",\"ad_type\":\"web\","
                        + "\"browser_url\":\"http://shop.example/drops\",\"isFix\":0},"
                        + "{\"_id\":\"13\",\"title\":\"Withdrawn\",\"ad_position\":\"Main:Right\",\"isFix\":-1}]}");
        assertEquals(1, packets.size());
        DataBaseHandler.getInstance(app).insertData("packet", packets);

        // The lookup matches the ad_position string exactly as it was stored, here "Main:Left".
        PacketData ad = Controller.getinstance(app).getPacketByPosition("Main:Left");
        assertEquals("12", ad.getId());
        assertEquals("Eye drops", ad.getTitle());
        assertEquals("http://shop.example/drops", ad.getBrowserUrl());
    }

    @Test
    public void crashHandlerIsInstalledAtStartAndKeepsTheCrashText() {
        // Nothing in this test installs the handler; it is already the default handler once the
        // Robolectric application has started.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExcHandler);
        // uploadRuntimeError keeps the crash text in the temporary "runtime_error" table under the
        // "url" column, read back below as the first row.
        Controller.getinstance(app).uploadRuntimeError("java.lang.IllegalStateException: boom");
        List<ContentValues> kept = DataBaseHandler.getInstance(app).getTmpData("runtime_error");
        assertEquals("java.lang.IllegalStateException: boom", kept.get(0).getAsString("url"));
    }

    @Test
    public void analyticsCollectedOfflineArePushedToTheAnalyticsStandIn() {
        MobclickAgentNotInUI.onEvent(app, "click_share_wechat");
        MobclickAgentNotInUI.onEvent(app, "click_share_wechat");
        MobclickAgentNotInUI.onEventValue(app, "click_push", Collections.singletonMap("title", "Tips"), 1);
        // Two push calls are needed because plain events and events with values sit in separate
        // queues.
        MobclickAgentNotInUI.pushOnEvent(app);
        MobclickAgentNotInUI.pushOnEventValue(app);
        // The push work is posted on the main looper with a delay of PUSH_DELAY ms, so idling for
        // exactly that long runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobclickAgentNotInUI.PUSH_DELAY));

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        // Two identical events produce two separate log lines and are not merged.
        assertEquals(2, Collections.frequency(events, "event click_share_wechat"));
        assertTrue(events.contains("event click_push {title=Tips} value 1"));
        // An empty queue table after the push shows that the sent events were removed from the
        // offline store.
        assertTrue(UmengOnEventDBHelper.getHelper(app).getAll().isEmpty());
    }
}

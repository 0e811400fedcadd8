/*
 * Robolectric tests for FloatWindowService's timed behaviour: the rest reminder, the daily report,
 * clean mode, and the filter alpha that grows with continuous use. Each test gets a bound service
 * from FilterTestSupport.bindableService, then moves the main looper's clock with idleFor or sends
 * broadcasts through send. It then checks posted notifications, overlay state, the binder's alpha
 * and stored usage records.
 */
package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

import app.core.overlay.IFilterService;
import app.health.HealthStats;
import app.health.UsageRecord;
import app.overlay.FloatWindowManager;
import protect.eye.R;
import protect.eye.activity.HealthReportActivity;
import protect.eye.activity.SettingActivity;
import protect.eye.service.FloatWindowService;
import protect.eye.ui.views.ViewPagerNoSlither;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    /**
     * Broadcasts and then idles, so receivers have run before the caller asserts.
     */
    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        FilterTestSupport.idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Moves the main looper's clock forward, running every timed task that falls due.
     */
    private static void idleFor(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void restReminderComesOnceAStretchOnlyWhileTheSwitchIsOn() {
        // With the reminder off, 31 minutes pass and nothing is posted.
        AppPrefsHelper.put("reminder", false);
        FilterTestSupport.bindableService();
        ShadowNotificationManager posted = shadowOf(notifications());
        idleFor(31);
        assertEquals(0, posted.size());

        // the settings switch turns it on: continuous use is past 30 minutes, so it reminds at once
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.toggle_reminder).performClick();
        // Turning the switch on reminds at once: continuous use is already past 30 minutes.
        FilterTestSupport.idle();
        assertEquals(1, posted.size());
        assertEquals("疲劳提醒", posted.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // After the notification is cleared, 30 more minutes post nothing: one reminder per
        // stretch.
        notifications().cancelAll();
        idleFor(30);
        assertEquals(0, posted.size());
        // Screen off and then on starts a new stretch: 29 minutes (under 30) post nothing, and 2
        // more (31 in total) post one reminder.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        idleFor(29);
        assertEquals(0, posted.size());
        idleFor(2);
        assertEquals(1, posted.size());
    }

    @Test
    public void dailyReportComesOnceADayOnlyWhileOnAndOpensTheDailyPage() throws Exception {
        // An old stored day value, so today's report counts as not yet sent; with "daily_push"
        // off, 2 minutes post nothing.
        AppPrefsHelper.put("daily_push_date", 20000101);
        AppPrefsHelper.put("daily_push", false);
        FilterTestSupport.bindableService();
        ShadowNotificationManager posted = shadowOf(notifications());
        idleFor(2);
        assertEquals(0, posted.size());

        AppPrefsHelper.put("daily_push", true);
        idleFor(1);
        // Once "daily_push" is on, one minute is enough for the report to appear.
        assertEquals(1, posted.size());
        Notification report = posted.getAllNotifications().get(0);
        notifications().cancelAll();
        // After the report is cleared, 5 more minutes post nothing, since it was already sent
        // today.
        idleFor(5);
        assertEquals(0, posted.size());

        // Firing the report records a started activity; its intent builds HealthReportActivity,
        // which must show page 0.
        report.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HealthReportActivity activity = Robolectric.buildActivity(HealthReportActivity.class, opened).setup().get();
        assertEquals(0, ((ViewPagerNoSlither) activity.findViewById(R.id.fragment_container)).getCurrentItem());
    }

    @Test
    public void cleanModeTakesTheOverlayDownAndKeepsTheSwitchState() {
        FilterTestSupport.bindableService();
        assertTrue(FloatWindowManager.isFloatWindowShown());

        // Clean mode removes the overlay but leaves "state" true, so turning clean mode off
        // attaches the overlay again.
        send(new Intent("change.cleanmode").putExtra("flag", true));
        assertFalse(FloatWindowManager.isFloatWindowShown());
        assertTrue(AppPrefsHelper.getBoolean("state", false));

        send(new Intent("change.cleanmode").putExtra("flag", false));
        assertTrue(FloatWindowManager.floatView.isAttachedToWindow());
    }

    @Test
    public void continuousUseBeyondThirtyMinutesCountsAsTiredAndEndsWithTheScreen() throws RemoteException {
        FloatWindowService service = FilterTestSupport.bindableService();
        // In the same process, asInterface on a local Stub binder returns the service's own
        // implementation.
        IFilterService binder = IFilterService.Stub.asInterface(service.onBind(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        // Alpha follows minutes × 100 / 60: 40 minutes give about 66.7, within 0.5.
        assertEquals(40 * 100 / 60f, binder.getFilterAlpha(), 0.5f);

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off resets the alpha to exactly 0.
        assertEquals(0f, binder.getFilterAlpha(), 0f);
        Application app = RuntimeEnvironment.getApplication();
        List<UsageRecord> records = HealthStats.loadRecords(app, HealthStats.Period.DAY);
        UsageRecord today = HealthStats.getTodaySummary(records);
        assertEquals(40, today.getUsingTime());
        // 40 minutes of use with a 30-minute limit gives 10 tired minutes (40 − 30).
        assertEquals(10, today.getTiredTime());
    }
}

/*
 * Checks the health report screen. Its pager holds the daily page at item 0 and the weekly page at
 * item 1. Records written through HealthTestSupport fill both pages, and the tests check the
 * header tabs, the link from the daily page to the weekly page, the back button, opening from a
 * notification, and recreation.
 */
package protect.eye.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.health.HealthStats;
import protect.eye.R;
import protect.eye.activity.HealthReportActivity;
import protect.eye.ui.views.ViewPagerNoSlither;

@RunWith(RobolectricTestRunner.class)
public class HealthReportTest {

    @After
    public void tearDown() {
        HealthTestSupport.drop();
    }

    @Before
    public void setUp() {
        HealthTestSupport.reset();
    }

    private static String text(HealthReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyPageShowsTodayWeeklyPageTheLastSevenDaysAndTheTabsAndBackWork() {
        // The record from 10 days ago lies outside the last seven days and must not reach any
        // figure.
        HealthTestSupport.record(10, 1, 500, 40);
        HealthTestSupport.record(2, 1, 60, 5);
        HealthTestSupport.record(0, 1, 90, 12);
        HealthTestSupport.record(0, 2, 30, 3);

        HealthReportActivity activity = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        HealthTestSupport.idle();
        ViewPagerNoSlither pager = activity.findViewById(R.id.fragment_container);

        // Without extras the screen opens on the weekly page.
        assertEquals(1, pager.getCurrentItem());
        // Today's two slots add up to 90 + 30 = 120 minutes and 12 + 3 = 15 checks.
        assertEquals(activity.getString(R.string.report_using, 120), text(activity, R.id.daily_report_using));
        assertEquals(activity.getString(R.string.report_checks, 15), text(activity, R.id.daily_report_checks));
        // The week adds two days ago to today: 60 + 120 = 180 minutes and 5 + 15 = 20 checks.
        assertEquals(activity.getString(R.string.report_week_total, 180), text(activity, R.id.weekly_report_total));
        assertEquals(activity.getString(R.string.report_checks, 20), text(activity, R.id.weekly_report_checks));

        activity.findViewById(R.id.headPart1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The selected tab's text turns white.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.headText1)).getCurrentTextColor());

        activity.findViewById(R.id.daily_report_to_weekly).performClick();
        HealthTestSupport.idle();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.headBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromANotificationItOpensTheDailyPageOfTheLatestRecordedDay() {
        HealthTestSupport.record(2, 1, 75, 6);
        // The "isFromNotification" extra switches the first page to the daily one and points it at
        // the latest recorded day, not at today.
        Intent intent = new Intent().putExtra("isFromNotification", true);

        HealthReportActivity activity = Robolectric.buildActivity(HealthReportActivity.class, intent).setup().get();
        HealthTestSupport.idle();

        assertEquals(0, ((ViewPagerNoSlither) activity.findViewById(R.id.fragment_container)).getCurrentItem());
        String[] weekNames = activity.getResources().getStringArray(R.array.weekNames);
        int weekDay = HealthStats.getDayOfWeek(HealthTestSupport.date(2));
        // The header day name is picked with an offset of 5 modulo 7; for example, a getDayOfWeek
        // result of 2 selects weekNames[0].
        assertEquals(weekNames[(weekDay + 5) % 7], text(activity, R.id.headText1));
        // The daily figure is the 75 minutes of that latest day, two days ago, although today has
        // nothing.
        assertEquals(activity.getString(R.string.report_using, 75), text(activity, R.id.daily_report_using));
    }

    @Test
    public void bothPagesKeepTheirFiguresWhenTheScreenIsRecreated() {
        HealthTestSupport.record(0, 1, 90, 12);
        ActivityController<HealthReportActivity> controller = Robolectric.buildActivity(HealthReportActivity.class).setup();

        // Both pages must rebuild their figures from the stored record after recreation.
        controller.recreate();
        HealthTestSupport.idle();
        HealthReportActivity activity = controller.get();
        assertEquals(activity.getString(R.string.report_using, 90), text(activity, R.id.daily_report_using));
        assertEquals(activity.getString(R.string.report_week_total, 90), text(activity, R.id.weekly_report_total));
    }
}

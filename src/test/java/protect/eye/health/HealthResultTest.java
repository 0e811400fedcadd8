/*
 * Checks the health result screen, which draws on three sources: usage statistics from the system,
 * rows in the app's own usage table, and eye-use records from HealthTestSupport. It checks the
 * top-app line, the week-over-week chart, the quality and frequency labels, and the share offer
 * made once on back. It also checks that without usage access the top-app part and its tab are
 * hidden.
 */
package protect.eye.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.mineto.util.AppPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Calendar;

import app.usage.UsageDbHelper;
import protect.eye.HealthResult;
import protect.eye.R;

@RunWith(RobolectricTestRunner.class)
public class HealthResultTest {

    /**
     * Set in setUp by HealthTestSupport.reset, which also clears the database helpers.
     */
    private Application app;

    @After
    public void tearDown() {
        HealthTestSupport.drop();
    }

    @Before
    public void setUp() {
        app = HealthTestSupport.reset();
    }

    private static String text(HealthResult activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weeklyReportShowsTheStoredWeekAndBackOffersSharingOnce() {
        // usage statistics: this app in front for 2 h today, and a row the app kept from yesterday
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Midnight of today is the start of the daily usage bucket, and its day of year also dates
        // the stored row.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The system reports this app in front for 2 h today.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                        .setFirstTimeStamp(start.getTimeInMillis()).setLastTimeStamp(System.currentTimeMillis() - 1)
                        .setTotalTimeInForeground(2 * 3600 * 1000L).build());
        ContentValues yesterday = new ContentValues();
        yesterday.put(UsageDbHelper.COLUMN_NAME_PNAME, app.getPackageName());
        yesterday.put(UsageDbHelper.COLUMN_NAME_PTIME, 7200);
        // The row is dated by day of year, so yesterday is today's day of year minus 1.
        yesterday.put(UsageDbHelper.COLUMN_NAME_PDATA, start.get(Calendar.DAY_OF_YEAR) - 1);
        UsageDbHelper.getInstance(app).openDatabase().insert(UsageDbHelper.TABLE_TAG, null, yesterday);
        UsageDbHelper.getInstance(app).closeDatabase();
        // eye use: the first record two weeks ago, one a week ago, yesterday and today
        HealthTestSupport.record(14, 1, 100, 10);
        HealthTestSupport.record(7, 1, 150, 10);
        HealthTestSupport.record(1, 1, 200, 20);
        HealthTestSupport.record(0, 1, 120, 12);

        HealthResult activity = Robolectric.buildActivity(HealthResult.class).setup().get();
        HealthTestSupport.idle();

        // The top-app line names this app with 2 hours and 0 minutes.
        assertEquals(activity.getString(R.string.result_top_app) + activity.getString(R.string.app_name) + 2
                + activity.getString(R.string.result_unit_hour) + 0 + activity.getString(R.string.result_unit_minute)
                + activity.getString(R.string.result_top_app_suffix), text(activity, R.id.result_topapp_text));
        LineChart chart = activity.findViewById(R.id.result_week_chart);
        // "currentDay" is 1-based, so today's entry sits at index today - 1 in each week's data
        // set.
        int today = AppPrefsHelper.getInt("currentDay", 0);
        LineDataSet lastWeek = (LineDataSet) chart.getData().getDataSetByIndex(0);
        LineDataSet thisWeek = (LineDataSet) chart.getData().getDataSetByIndex(1);
        Entry todayEntry = thisWeek.getValues().get(today - 1);
        assertEquals(120f, todayEntry.getY(), 0f);
        // The record from 7 days ago lands on the same weekday in last week's set.
        assertEquals(150f, lastWeek.getValues().get(today - 1).getY(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_chart_legend).getVisibility());
        // today 120 min and yesterday 200 min are both in the 2-4 h level: fair
        assertEquals(4, ((PieChart) activity.findViewById(R.id.qualityChart)).getData().getDataSet().getValues().size());
        assertEquals(activity.getResources().getStringArray(R.array.result_title_quality)[1],
                text(activity, R.id.result_quality_label));
        // 32 checks in 320 minutes: 6 an hour
        assertEquals(activity.getResources().getStringArray(R.array.result_state_frequency)[1].replace("xx", "6"),
                text(activity, R.id.result_frequency_label));

        // The first back press does not leave. It stores the share time in "lastHealthShare" and
        // starts a chooser that wraps an ACTION_SEND intent.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(AppPrefsHelper.getLong("lastHealthShare", 0L) > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With the share already offered, a second back press just finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUsageAccessTheTopAppPartAndItsTabAreHidden() {
        // MODE_IGNORED denies usage access.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);

        HealthResult activity = Robolectric.buildActivity(HealthResult.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.result_topapp_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.result_tab1).getVisibility());
    }
}

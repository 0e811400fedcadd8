/*
 * Checks the health detail screen's three cards: night checks, screen time and pickups. The data
 * is written through HealthTestSupport.record, then the screen is opened and its card titles,
 * subtitles and chart point counts are read for the week, month and year tabs. A last test calls
 * HealthStats directly to check how daily check totals fill gaps. Each test starts with reset and
 * ends with drop, so no database helper carries over between tests.
 */
package protect.eye.health;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.health.HealthStats;
import protect.eye.R;
import protect.eye.activity.HealthDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class HealthDetailTest {

    @After
    public void tearDown() {
        HealthTestSupport.drop();
    }

    @Before
    public void setUp() {
        HealthTestSupport.reset();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Counts the points of the first data set in a card's chart, which is one per day or month of
     * the chosen range.
     */
    private static int points(View card) {
        return ((LineDataSet) ((LineChart) card.findViewById(R.id.card_chart)).getData().getDataSetByIndex(0)).getValues().size();
    }

    @Test
    public void weekMonthAndYearTabsShowTheCardsOfTheStoredData() {
        // Two days have records: three days ago, and today with slots 0 and 1. The night card
        // reads the 2 checks of today's slot 0.
        HealthTestSupport.record(3, 1, 200, 20);
        HealthTestSupport.record(0, 0, 20, 2);
        HealthTestSupport.record(0, 1, 100, 10);

        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class).setup().get();
        HealthTestSupport.idle();
        LinearLayout cards = activity.findViewById(R.id.container);

        assertEquals(3, cards.getChildCount());
        View night = cards.getChildAt(0);
        View screen = cards.getChildAt(1);
        View pickup = cards.getChildAt(2);
        assertEquals(activity.getString(R.string.health_stat_night_today_times, 2f), text(night, R.id.card_title));
        // Today's slots add up to 20 + 100 = 120 minutes, shown as 2.0 hours.
        assertEquals(activity.getString(R.string.health_stat_today_time, "2.0" + activity.getString(R.string.hour_short)),
                text(screen, R.id.card_title));
        // 320 minutes over the 2 recorded days
        assertEquals(activity.getString(R.string.health_stat_average, "2.7" + activity.getString(R.string.hour_short)),
                text(screen, R.id.card_subtitle));
        // 120 minutes over 12 checks today
        assertEquals(activity.getString(R.string.health_stat_today_time, "10.0" + activity.getString(R.string.minute_short)),
                text(pickup, R.id.card_title));
        // The week tab plots 7 points, the month tab 30, and the year tab 12.
        assertEquals(7, points(screen));

        activity.findViewById(R.id.time_range_month).performClick();
        assertEquals(3, cards.getChildCount());
        assertEquals(30, points(cards.getChildAt(1)));

        activity.findViewById(R.id.time_range_year).performClick();
        assertEquals(12, points(cards.getChildAt(1)));
        // Switching to the year range keeps today's figure in the title.
        assertEquals(activity.getString(R.string.health_stat_today_time, "2.0" + activity.getString(R.string.hour_short)),
                text(cards.getChildAt(1), R.id.card_title));
    }

    @Test
    public void aDayWithoutNightUseShowsNoNightChecks() {
        // Only slot 1 is recorded, so no slot 0 checks exist and the night title shows 0.
        HealthTestSupport.record(0, 1, 100, 10);

        HealthDetailActivity activity = Robolectric.buildActivity(HealthDetailActivity.class).setup().get();
        HealthTestSupport.idle();
        View night = ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(activity.getString(R.string.health_stat_night_today_times, 0f), text(night, R.id.card_title));
    }

    @Test
    public void aDayWithoutRecordsAfterADayWithChecksCountsNoChecks() {
        HealthTestSupport.record(2, 1, 100, 3);
        HealthTestSupport.record(0, 1, 100, 5);

        int[] checks = HealthStats.sumByDate(HealthStats.loadRecords(RuntimeEnvironment.getApplication(),
                HealthStats.Period.MONTH), HealthStats.Period.MONTH);
        // The month array ends with today at index 29, so two days ago is index 27. The day
        // between them has no record and counts 0; it does not carry over the 3 before it.
        assertEquals(3, checks[27]);
        assertEquals(0, checks[28]);
        assertEquals(5, checks[29]);
    }
}

/*
 * With no eye-use records stored, opens the report, detail and result screens in turn and checks
 * that each shows its empty state rather than failing.
 */
package protect.eye.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import protect.eye.HealthResult;
import protect.eye.R;
import protect.eye.activity.HealthDetailActivity;
import protect.eye.activity.HealthReportActivity;

@RunWith(RobolectricTestRunner.class)
public class HealthEmptyHistoryTest {

    @After
    public void tearDown() {
        HealthTestSupport.drop();
    }

    @Before
    public void setUp() {
        HealthTestSupport.reset();
    }

    @Test
    public void withNoRecordsEachScreenShowsItsEmptyState() {
        HealthReportActivity report = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        HealthTestSupport.idle();
        // The daily page shows its empty view, and the weekly total reads 0.
        assertEquals(View.VISIBLE, report.findViewById(R.id.daily_report_empty).getVisibility());
        assertEquals(report.getString(R.string.report_week_total, 0),
                ((TextView) report.findViewById(R.id.weekly_report_total)).getText().toString());

        HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class).setup().get();
        // The detail screen still builds all three cards with no data.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.container)).getChildCount());

        // Each part of the result screen falls back to its "not available" label.
        HealthResult result = Robolectric.buildActivity(HealthResult.class).setup().get();
        HealthTestSupport.idle();
        assertEquals(result.getString(R.string.result_quality_na),
                ((TextView) result.findViewById(R.id.result_quality_label)).getText().toString());
        assertEquals(result.getString(R.string.result_frequency_na),
                ((TextView) result.findViewById(R.id.result_frequency_label)).getText().toString());
        assertEquals(result.getString(R.string.result_state_na),
                ((TextView) result.findViewById(R.id.result_state_label)).getText().toString());
        // a part without data blocks the share offer: back just leaves
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // No share chooser is started, so leaving is the only thing back does.
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}

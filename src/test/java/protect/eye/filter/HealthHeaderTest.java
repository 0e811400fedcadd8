/*
 * Lets the filter service count five simulated minutes of screen-on use, then opens the main
 * screen and checks that the header's usage figure, unit, title and heart-rate bar show today's
 * record.
 */
package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import protect.eye.R;
import protect.eye.TabMainActivity;

@RunWith(RobolectricTestRunner.class)
public class HealthHeaderTest {

    @Test
    public void headerShowsTodaysEyeUseRecordedByTheFilterService() {
        FilterTestSupport.bindableService();
        // The screen is on: the service counts each minute of use into today's record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        TabMainActivity activity = FilterTestSupport.openMainScreen().get();

        // The counter shows the five minutes that idleFor advanced before the screen opened, with
        // the unit label next to it.
        assertEquals("5", ((TextView) activity.findViewById(R.id.usageCountNight)).getText().toString());
        assertEquals(activity.getString(R.string.time_minute), ((TextView) activity.findViewById(R.id.tvUnit)).getText().toString());
        assertEquals(activity.getString(R.string.main_page_summary_1) + "25" + activity.getString(R.string.time_minute),
                ((TextView) activity.findViewById(R.id.headerCardTitleView)).getText().toString());
        TextView heartRateBar = activity.findViewById(R.id.newApkLinearLayoutBar);
        // The bar must be both shown on screen and carry the fixed label text; being present in
        // the layout is not enough.
        assertTrue(heartRateBar.isShown() && heartRateBar.getText().toString().contains("指尖心率"));
    }
}

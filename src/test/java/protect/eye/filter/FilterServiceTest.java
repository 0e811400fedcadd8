package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.core.overlay.IFilterService;
import app.health.HealthStats;
import app.health.UsageRecord;
import app.overlay.FloatWindowManager;
import protect.eye.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        FilterTestSupport.idle();
    }

    @Test
    public void cleanModeTakesTheOverlayDownAndKeepsTheSwitchState() {
        FilterTestSupport.bindableService();
        assertTrue(FloatWindowManager.isFloatWindowShown());

        send(new Intent("change.cleanmode").putExtra("flag", true));
        assertFalse(FloatWindowManager.isFloatWindowShown());
        assertTrue(AppPrefsHelper.getBoolean("state", false));

        send(new Intent("change.cleanmode").putExtra("flag", false));
        assertTrue(FloatWindowManager.floatView.isAttachedToWindow());
    }

    @Test
    public void continuousUseBeyondThirtyMinutesCountsAsTiredAndEndsWithTheScreen() throws RemoteException {
        FloatWindowService service = FilterTestSupport.bindableService();
        IFilterService binder = IFilterService.Stub.asInterface(service.onBind(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        assertEquals(40 * 100 / 60f, binder.getFilterAlpha(), 0.5f);

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(0f, binder.getFilterAlpha(), 0f);
        Application app = RuntimeEnvironment.getApplication();
        List<UsageRecord> records = HealthStats.loadRecords(app, HealthStats.Period.DAY);
        UsageRecord today = HealthStats.getTodaySummary(records);
        assertEquals(40, today.getUsingTime());
        assertEquals(10, today.getTiredTime());
    }
}

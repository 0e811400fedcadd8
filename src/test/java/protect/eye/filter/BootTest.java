/*
 * Robolectric tests send the boot-completed broadcast and then create and start each service it
 * requested, as the system would. They check whether the filter service was started and whether
 * the overlay is shown, depending on the "bootAuto" preference. FilterTestSupport.reset clears the
 * static filter state first, and the "state" preference marks the filter as on.
 */
package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.overlay.FloatWindowManager;
import protect.eye.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /** Sends the boot broadcast and creates every service it started, as the system would. */
    private static boolean bootAndStartServices() {
        // Returns true only if an explicit FloatWindowService start was seen; an implicit start
        // must use the remote-service action.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the boot receiver run and record its service starts before the queue is
        // drained.
        FilterTestSupport.idle();
        ShadowApplication shadow = shadowOf(app);
        boolean filterServiceStarted = false;
        Intent started;
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // recorded start has been handled.
        while ((started = shadow.getNextStartedService()) != null) {
            if (started.getComponent() != null) {
                assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
                filterServiceStarted = true;
            } else {
                assertEquals("protect.eye.REMOTE_SERVICE", started.getAction());
            }
            // Each start, explicit or by action, becomes a created FloatWindowService given
            // startCommand with flags 0 and start id 1.
            Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        }
        // Runs work that the services posted while they were being created and started.
        FilterTestSupport.idle();
        return filterServiceStarted;
    }

    @Test
    public void bootWithBootAutoOnStartsTheFilter() {
        FilterTestSupport.reset();
        AppPrefsHelper.put("state", true);
        AppPrefsHelper.put("bootAuto", true);

        assertTrue(bootAndStartServices());
        // The overlay view is actually attached, not just assigned.
        assertTrue(FloatWindowManager.floatView.isAttachedToWindow());
    }

    @Test
    public void bootWithBootAutoOffStartsNoFilter() {
        FilterTestSupport.reset();
        AppPrefsHelper.put("state", true);
        AppPrefsHelper.put("bootAuto", false);

        assertFalse(bootAndStartServices());
        assertFalse(FloatWindowManager.isFloatWindowShown());
        // With "bootAuto" off, no filter starts and "cleanMode" is stored as true.
        assertTrue(AppPrefsHelper.getBoolean("cleanMode", false));
    }
}

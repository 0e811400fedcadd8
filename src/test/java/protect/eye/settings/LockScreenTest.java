/*
 * Checks that LockScreenActivity locks the device through DevicePolicyManager. Without an active
 * admin it first asks for one, naming LockScreenReceiver as the admin component, and locks only
 * after that request returns RESULT_OK. An admin that is already active makes it lock straight
 * away. In both cases the screen finishes, and locked reads the result from KeyguardManager.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import protect.eye.activity.LockScreenActivity;
import protect.eye.activity.LockScreenReceiver;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private boolean locked() {
        return ((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .isKeyguardLocked();
    }

    @Test
    public void asksForDeviceAdminThenLocksTheScreen() {
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(new ComponentName(screen, LockScreenReceiver.class),
                ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Nothing is locked while the admin request is still open.
        assertFalse(locked());

        // Returns RESULT_OK for the admin request, as the system does once the user approves it.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(locked());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void activeAdminLocksAtOnce() {
        DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Makes LockScreenReceiver an active admin before the screen starts, so the screen makes
        // no request.
        shadowOf(dpm).setActiveAdmin(new ComponentName(RuntimeEnvironment.getApplication(), LockScreenReceiver.class));
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertTrue(locked());
        assertTrue(screen.isFinishing());
    }
}

package protect.eye.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.guide.PermissionGuide;
import app.overlay.FloatWindowManager;
import protect.eye.service.BootBroadCastNew;
import protect.eye.service.FloatWindowService;

/** Fresh process-wide state for each settings test, and the steps the tests share. */
final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    static void reset() {
        FloatWindowManager.floatView = null;
        FloatWindowManager.windowManager = null;
        FloatWindowManager.floatLayoutParams = null;
        BootBroadCastNew.first = false;
        PermissionGuide.instance = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the filter service and lets every bind of this app reach its binder. */
    static FloatWindowService bindFilterService() {
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatWindowService.class),
                service.onBind(new Intent("protect.eye.REMOTE_SERVICE")));
        return service;
    }

    static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts the screen that from asked for with startActivityForResult. */
    static <T extends Activity> T startForResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        if (!next.intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + next.intent.getComponent());
        }
        T started = Robolectric.buildActivity(cls, next.intent).setup().get();
        idle();
        return started;
    }

    /** Hands the result of child back to parent as the system would. */
    static void deliverResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }
}

package protect.eye.filter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.mineto.util.AppPrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import app.health.HealthDatabase;
import app.overlay.FloatWindowManager;
import protect.eye.TabMainActivity;
import protect.eye.service.BootBroadCastNew;
import protect.eye.service.FloatWindowService;

/** Shared setup of the filter tests: a fresh filter state, the bound filter service and the main screen. */
final class FilterTestSupport {
    private FilterTestSupport() {
    }

    /** Clears the process-wide state the filter classes keep in static fields. */
    static void reset() {
        FloatWindowManager.floatView = null;
        FloatWindowManager.windowManager = null;
        FloatWindowManager.floatLayoutParams = null;
        BootBroadCastNew.first = false;
        HealthDatabase.instance = null;
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Creates the filter service and lets binds to its action reach it, as the system would.
     */
    static FloatWindowService bindableService() {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        Intent intent = new Intent("protect.eye.REMOTE_SERVICE").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FloatWindowService.class), service.onBind(intent));
        return service;
    }

    /** Opens the main screen as a later run (the guide was seen, the splash shown recently). */
    static ActivityController<TabMainActivity> openMainScreen() {
        AppPrefsHelper.put(TabMainActivity.startedKey, true);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

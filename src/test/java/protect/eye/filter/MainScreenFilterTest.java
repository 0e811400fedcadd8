/*
 * Robolectric tests of the main screen's filter controls. Each test makes the filter service
 * bindable and opens the main screen through FilterTestSupport. It then acts through the views
 * with clicks, slider touches and dialog confirmations, and calls FilterTestSupport.idle before
 * asserting. Each check compares three places that must agree: the overlay view that
 * FloatWindowManager keeps in a static field, the values stored through AppPrefsHelper, and the
 * labels on screen.
 */
package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.overlay.FloatWindowManager;
import app.schedule.AutoFilterPlanner;
import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class MainScreenFilterTest {

    /**
     * Reads a view's current text by id; an id that names a view which is not a TextView throws
     * ClassCastException.
     */
    private static String text(TabMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags a slider to the given fraction of its width and lets go. */
    private static void drag(View bar, float fraction) {
        // A width of 0 means the slider was never laid out, so every fraction would map to x 0 and
        // the stored level would be meaningless.
        assertTrue(bar.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // For example, a 1000 px bar at fraction 0.8 gives x 800; the y of 10 is just a point
        // inside the bar.
        float x = bar.getWidth() * fraction;
        // Both events share down time t, so the view treats them as one gesture; the UP is stamped
        // 50 ms later at the same x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        FilterTestSupport.idle();
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, so a test that expects a
     * confirmation fails if no dialog appeared.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FilterTestSupport.idle();
    }

    /** The first run shows the filter on: the service switches it on when it starts. */
    private static void assertFilterOn(TabMainActivity activity) {
        // The overlay view must really be attached, not just created, and the stored "state" flag
        // must match it.
        assertTrue(FloatWindowManager.floatView.isAttachedToWindow());
        assertTrue(AppPrefsHelper.getBoolean("state", false));
        assertEquals(activity.getString(R.string.blue_filter_on), text(activity, R.id.textView_blue_filter_title));
    }

    /**
     * Turning the switch off must detach the overlay, clear "state" and change the title. A fresh
     * screen must read the off state back, and a second click must restore all three on-checks.
     */
    @Test
    public void switchTurnsTheOverlayOffAndOnAndTheStateSurvivesARestart() {
        FilterTestSupport.bindableService();
        ActivityController<TabMainActivity> controller = FilterTestSupport.openMainScreen();
        TabMainActivity activity = controller.get();
        assertNotNull(activity.getService());
        assertFilterOn(activity);

        activity.findViewById(R.id.fragment_protect_protect_switch_new).performClick();
        FilterTestSupport.idle();
        assertFalse(FloatWindowManager.isFloatWindowShown());
        assertFalse(AppPrefsHelper.getBoolean("state", true));
        assertEquals(activity.getString(R.string.blue_filter_off), text(activity, R.id.textView_blue_filter_title));

        // Destroying this screen forces the next openMainScreen to build a new activity, which can
        // only know the filter is off from what was stored.
        controller.pause().stop().destroy();
        TabMainActivity again = FilterTestSupport.openMainScreen().get();
        assertEquals(again.getString(R.string.blue_filter_off), text(again, R.id.textView_blue_filter_title));

        again.findViewById(R.id.fragment_protect_protect_switch_new).performClick();
        FilterTestSupport.idle();
        assertFilterOn(again);
    }

    @Test
    public void pickingAColourRecolorsTheOverlayAndIsStored() {
        FilterTestSupport.bindableService();
        TabMainActivity activity = FilterTestSupport.openMainScreen().get();
        assertFilterOn(activity);

        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.fragment_protect_indicator);
        // The fourth swatch is index 3; the stored "color", the overlay, the service's current
        // colour and the red label must all follow it.
        indicator.getChildAt(3).performClick();
        // idleFor also moves the clock one second, so work posted with a delay runs, not only work
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, AppPrefsHelper.getInt("color", 0));
        // The expected colour comes from the same FloatWindowManager formula, fed the stored
        // strength, colour 3 and the night-sleep flag, so the test checks the wiring rather than
        // fixed colour numbers.
        int expected = FloatWindowManager.getAdjustedColor(FloatWindowManager.getFilterCount(activity), 3,
                FloatWindowManager.isNightSleepTime());
        assertEquals(expected, FloatWindowManager.floatView.getColor());
        assertEquals(expected, FloatWindowService.currentColor);
        assertEquals(activity.getString(R.string.filter_color_red), text(activity, R.id.textView_color_desc));
    }

    @Test
    public void strengthSliderSetsTheOverlayAlphaAndBiorhythmFollowsTheHour() {
        FilterTestSupport.bindableService();
        TabMainActivity activity = FilterTestSupport.openMainScreen().get();
        assertFilterOn(activity);

        drag(activity.findViewById(R.id.fragment_protect_sb_protect), 0.8f);
        int level = AppPrefsHelper.getInt("filtercount", 0);
        // The delta of 2 lets the touch position round to any level from 78 to 82.
        assertEquals(80, level, 2);
        // The unsigned shift by 24 keeps only the alpha byte, a value from 0 to 255, so the check
        // ignores the colour channels.
        int alpha = FloatWindowManager.floatView.getColor() >>> 24;
        assertEquals(FloatWindowManager.calculateColorForLevel(level, 0, 1.0, false) >>> 24, alpha);

        // Switching to automatic mode asks for confirmation. After it, "isAuto" is set and the
        // stored strength is replaced by the planner's current plan.
        activity.findViewById(R.id.fragment_protect_tv_auto_protect).performClick();
        confirmDialog();
        assertTrue(AppPrefsHelper.getBoolean("isAuto", false));
        assertEquals(new AutoFilterPlanner().currentPlan(false).getFilterCount(), AppPrefsHelper.getInt("filtercount", 0));
    }

    @Test
    public void nightSwitchAndBrightnessControlsWriteTheirSettings() {
        FilterTestSupport.bindableService();
        TabMainActivity activity = FilterTestSupport.openMainScreen().get();
        ContentResolver resolver = activity.getContentResolver();

        ((CompoundButton) activity.findViewById(R.id.fragment_protect_btn_night_new)).setChecked(true);
        confirmDialog();
        assertTrue(AppPrefsHelper.getBoolean("isHelpSleeping", false));

        drag(activity.findViewById(R.id.fragment_protect_sb_light), 0.5f);
        // Half of the brightness slider maps to about 128 on the system's 0–255 scale; the delta
        // of 3 covers rounding.
        assertEquals(128, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1), 3);

        // The auto-light icon writes automatic brightness mode to system settings and switches the
        // label text.
        activity.findViewById(R.id.imageView_auto_light).performClick();
        FilterTestSupport.idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(activity.getString(R.string.brightness_mode_auto), text(activity, R.id.fragment_protect_tv_auto_light));
    }
}

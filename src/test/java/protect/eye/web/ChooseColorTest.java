/*
 * Checks that tapping a swatch in the colour chooser stores the choice and changes the colour the
 * running filter service reports. The service is created first, and its binder is registered with
 * Robolectric so the activity's bindService call reaches that same instance. Only then is the
 * activity built. The test waits for the connection before clicking, because the recolouring goes
 * through the bound service.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.overlay.FloatWindowManager;
import protect.eye.R;
import protect.eye.activity.ChooseColorActivity;
import protect.eye.service.FloatWindowService;
import protect.eye.ui.views.ColorChooseView;

/** Job 5: a colour picked in the panel recolours the running filter through its service. */
@RunWith(RobolectricTestRunner.class)
public class ChooseColorTest extends FreshSingletons {

    @Test
    public void pickedColourReachesTheRunningFilter() {
        // The preference is written before create(), so anything the service reads during creation
        // already sees the filter as on.
        AppPrefsHelper.put("state", true);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        Intent bind = new Intent("protect.eye.REMOTE_SERVICE").setPackage("protect.eye");
        IBinder binder = service.onBind(bind);
        // Robolectric has no binder for this intent unless one is registered; mapping the intent
        // to the service's own binder makes the activity talk to the instance created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("protect.eye", FloatWindowService.class.getName()), binder);

        ChooseColorActivity activity = Robolectric.buildActivity(ChooseColorActivity.class).setup().get();
        // The service connection is delivered through the main looper, so the test idles until one
        // exists before clicking any swatch.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
        ColorChooseView chooser = activity.findViewById(R.id.color_chooser);
        assertEquals(5, chooser.getChildCount()); // one swatch per filter colour, showing that colour
        for (int i = 0; i < 5; i++) {
            // The expected colour is the filter colour for level 100 and swatch index i, with the
            // alpha byte forced to 0xFF, because the swatch background is opaque.
            assertEquals(FloatWindowManager.calculateColorForLevel(100, i, 1, false) | 0xFF000000,
                    ((GradientDrawable) chooser.getChildAt(i).getBackground()).getColor().getDefaultColor());
        }

        // Clicking index 1 first gives a baseline, so the later inequality proves the second click
        // changed currentColor and did not merely leave an earlier value.
        chooser.getChildAt(1).performClick();
        int first = FloatWindowService.currentColor;
        chooser.getChildAt(4).performClick();

        // The stored "color" preference is the swatch index (4 here), not an ARGB value.
        assertEquals(4, AppPrefsHelper.getInt("color", -1));
        assertNotEquals(first, FloatWindowService.currentColor);
        assertEquals(4, chooser.getSelectedColor());
    }
}

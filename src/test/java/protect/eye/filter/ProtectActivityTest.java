/*
 * Opens the protect screen the way other apps would, by its intent action, with the filter stored
 * as off. It checks that the strength, brightness and night controls are shown. Its own switch
 * must then start the overlay, move the strength bar to the stored level, and show swatches that
 * match the overlay's colour formula. A swatch click must store the colour and recolour the
 * overlay.
 */
package protect.eye.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.overlay.FloatWindowManager;
import protect.eye.R;
import protect.eye.activity.ProtectActivity;
import protect.eye.ui.views.SeekBar;

@RunWith(RobolectricTestRunner.class)
public class ProtectActivityTest {

    @Test
    public void startedByItsActionItShowsTheControlsAndDrivesTheService() throws InterruptedException {
        // Starting with "state" false means the overlay must be absent until the screen's switch
        // turns it on; "isfirst" is set false as well.
        AppPrefsHelper.put("state", false);
        AppPrefsHelper.put("isfirst", false);
        FilterTestSupport.bindableService();
        assertFalse(FloatWindowManager.isFloatWindowShown());
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the action through the package manager proves the manifest maps it to
        // ProtectActivity, not only that the class can be built.
        Intent intent = new Intent("protect.eye.action.activity.ProtectActivity").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ProtectActivity.class.getName(), info.activityInfo.name);

        ProtectActivity activity = Robolectric.buildActivity(ProtectActivity.class, intent).setup().get();
        FilterTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_protect_sb_protect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_protect_sb_light).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_protect_btn_night_new).getVisibility());

        ((CompoundButton) activity.findViewById(R.id.fragment_protect_protect_switch)).setChecked(true);
        FilterTestSupport.idle();
        assertTrue(FloatWindowManager.floatView.isAttachedToWindow());
        // the bar steps up to the stored strength, not one short of it
        SeekBar bar = activity.findViewById(R.id.fragment_protect_sb_protect);
        // Up to 60 rounds of a real 50 ms sleep plus idle give the bar about 3 s to step to 45;
        // the loop stops as soon as it gets there.
        for (int i = 0; i < 60 && bar.getProgress() != 45; i++) {
            Thread.sleep(50);
            FilterTestSupport.idle();
        }
        assertEquals(45, bar.getProgress(), 0);

        int[] swatches = {R.id.color_button1, R.id.color_button2, R.id.color_button3, R.id.color_button4, R.id.color_button5};
        // Each swatch must show its colour at full strength, level 100, with alpha forced opaque
        // by OR-ing 0xFF000000.
        for (int i = 0; i < 5; i++) {
            assertEquals(FloatWindowManager.calculateColorForLevel(100, i, 1, false) | 0xFF000000,
                    ((ColorDrawable) activity.findViewById(swatches[i]).getBackground()).getColor());
        }
        // Button 4 is index 3 in the swatch order, which is why 3 is the stored colour.
        activity.findViewById(R.id.color_button4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, AppPrefsHelper.getInt("color", 0));
        assertEquals(FloatWindowManager.getAdjustedColor(FloatWindowManager.getFilterCount(activity), 3,
                FloatWindowManager.isNightSleepTime()), FloatWindowManager.floatView.getColor());
    }
}

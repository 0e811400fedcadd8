/*
 * Checks the auto-filter settings screen. Its three sliders and the presets set filter levels, and
 * the toggle stores them as "sb1", "sb2" and "sb3", flips "isAuto", starts FloatWindowService with
 * a matching "auto" extra, and finishes the screen. A second test checks that stored levels come
 * back when the screen opens.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import protect.eye.Fragment_nav_autofilter;
import protect.eye.R;
import protect.eye.service.FloatWindowService;

@RunWith(RobolectricTestRunner.class)
public class AutoFilterTest {

    @Before
    public void setUp() {
        SettingsTestSupport.reset();
    }

    @Test
    public void slidersAndPresetsAreStoredAndTheToggleStartsTheAutoFilter() {
        Fragment_nav_autofilter screen = Robolectric.buildActivity(Fragment_nav_autofilter.class).setup().get();
        // The secondary panel holding the sliders only appears after the first item is clicked.
        screen.findViewById(R.id.items_layer1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings_panel_secondary).getVisibility());

        SeekBar first = (SeekBar) screen.findViewById(R.id.seekbar1);
        SeekBar second = (SeekBar) screen.findViewById(R.id.seekbar2);
        first.setProgress(25);
        second.setProgress(70);
        assertEquals("25%", ((TextView) screen.findViewById(R.id.filter_percent1)).getText().toString());
        // The second preset moves the second slider from 70 to 30.
        screen.findViewById(R.id.preset2).performClick();
        assertEquals(30, second.getProgress());

        screen.findViewById(R.id.settings_btn_toggle).performClick();
        // The levels are only written when the toggle is pressed.
        assertEquals(25, AppPrefsHelper.getInt("sb1", 0));
        assertEquals(30, AppPrefsHelper.getInt("sb2", 0));
        // The third slider was not moved here; 60 is the value the screen held for it.
        assertEquals(60, AppPrefsHelper.getInt("sb3", 0));
        assertTrue(AppPrefsHelper.getBoolean("isAuto", false));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("auto", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedLevelsComeBackAndTheToggleTurnsAutoOff() {
        AppPrefsHelper.put("sb3", 45);
        AppPrefsHelper.put("isAuto", true);
        Fragment_nav_autofilter screen = Robolectric.buildActivity(Fragment_nav_autofilter.class).setup().get();
        assertEquals(45, ((SeekBar) screen.findViewById(R.id.seekbar3)).getProgress());
        // With nothing stored for "sb1", the first slider opens at 10.
        assertEquals(10, ((SeekBar) screen.findViewById(R.id.seekbar1)).getProgress());

        // With "isAuto" already true, the toggle turns automatic mode off and restarts the service
        // with "auto" false.
        screen.findViewById(R.id.settings_btn_toggle).performClick();
        assertEquals(false, AppPrefsHelper.getBoolean("isAuto", true));
        assertEquals(false, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getBooleanExtra("auto", true));
    }
}

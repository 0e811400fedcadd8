/*
 * Follows the launch routing through TabMainActivity. On a first run the main screen finishes at
 * once and starts the guide. The guide sets the started flag, and skipping it returns to a main
 * screen that stays open with a ProtectFragment first. With the flag already set and the last
 * splash time reset, the main screen starts the splash, which closes within a second when no ad is
 * shown and has a different tip when started again.
 */
package protect.eye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import protect.eye.activity.SplashActivity;
import protect.eye.ui.fragments.ProtectFragment;

/** The program's start: first run to the guide, back to the main screen, and the splash on top. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstRunGoesToGuideAndSkipReturnsToMainScreen() {
        TabMainActivity launcher = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The main screen closes itself because the fresh test application has no started flag
        // yet.
        assertTrue(launcher.isFinishing());
        Intent guideIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // The flag is already true when the guide is shown, before skip is pressed.
        assertTrue(AppPrefsHelper.getBoolean(TabMainActivity.startedKey, false));
        View skip = guide.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());

        TabMainActivity mainScreen = Robolectric.buildActivity(TabMainActivity.class, main).setup().get();
        // Idling lets the pending fragment work finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mainScreen.isFinishing());
        assertTrue(mainScreen.fragments.get(0) instanceof ProtectFragment);
        assertTrue(mainScreen.fragments.get(0).isAdded());
    }

    @Test
    public void laterStartShowsSplashWhoseTipRotatesAndWhichClosesWithNoAd() {
        // Binds the prefs helper to this test's application and writes the flag directly, so the
        // guide path is skipped.
        AppPrefsHelper.init(org.robolectric.RuntimeEnvironment.getApplication());
        AppPrefsHelper.put(TabMainActivity.startedKey, true);
        // Resets the static last splash time so that a splash shown earlier in the same process
        // does not hold this one back.
        TabMainActivity.lastSplashTime = 0L;
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        Intent splashIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        String firstTip = ((TextView) first.findViewById(R.id.tips)).getText().toString();
        assertFalse(firstTip.isEmpty());
        // One second of virtual time is enough for the splash to close when there is no ad.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(first.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // A second splash started from the same intent must show a tip other than the first one.
        assertNotEquals(firstTip, ((TextView) second.findViewById(R.id.tips)).getText().toString());
    }
}

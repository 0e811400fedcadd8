/*
 * Tests launch each splash activity, check its tip text, and advance the main looper to see when
 * it finishes after no ad is returned.
 */
package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import protect.eye.R;
import protect.eye.activity.SplashActivity4JS;
import protect.eye.activity.SplashActivityCSJ;

/** Job 1: each splash variant shows its tip and closes when the ad stand-in has no ad. */
@RunWith(RobolectricTestRunner.class)
public class SplashVariantsTest {

    @Test
    public void splash4JsShowsItsTipForTwoSecondsThenClosesWithoutAnAd() {
        SplashActivity4JS splash = Robolectric.buildActivity(SplashActivity4JS.class).setup().get();
        String tip = ((TextView) splash.findViewById(R.id.splash_tips_tv)).getText().toString();
        assertFalse(tip.isEmpty());

        // One idle runs the ad callback: adDismissed becomes true, but the activity stays open
        // until the tip has been shown for 2 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.adDismissed);
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        // A second launch must show a different tip, so two launches in a row never repeat the
        // same tip.
        SplashActivity4JS next = Robolectric.buildActivity(SplashActivity4JS.class).setup().get();
        assertNotEquals(tip, ((TextView) next.findViewById(R.id.splash_tips_tv)).getText().toString());
    }

    @Test
    public void splashCsjShowsItsTipAndClosesOnTheNoAdAnswer() {
        SplashActivityCSJ splash = Robolectric.buildActivity(SplashActivityCSJ.class).setup().get();
        assertEquals(splash.getString(R.string.splash_tip),
                ((TextView) splash.findViewById(R.id.splash_tip)).getText().toString());
        // This variant finishes after a single idle, with no timed wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}

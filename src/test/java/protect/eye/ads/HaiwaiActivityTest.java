/*
 * Checks that the exit screen can close when no exit ad has arrived, either through finish() after
 * starting with the judgeAd flag or through the back key, and that no dialog is shown in either
 * case.
 */
package protect.eye.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import protect.eye.haiwaigg.HaiwaiActivity;

/** Job 3: the exit screen closes when no exit ad comes. */
@RunWith(RobolectricTestRunner.class)
public class HaiwaiActivityTest {

    @Test
    public void finishWithAdCheckClosesWhenNoAdCame() {
        // The judgeAd extra opens the screen in its ad-checking mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaiwaiActivity.class).putExtra("judgeAd", true);
        HaiwaiActivity exit = Robolectric.buildActivity(HaiwaiActivity.class, intent).setup().get();
        // Idling runs the startup work posted to the main looper; the screen must still be open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isFinishing());

        exit.finish();
        assertTrue(exit.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeyClosesWhenNoAdCame() {
        HaiwaiActivity exit = Robolectric.buildActivity(HaiwaiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // True from onKeyDown means the back key was consumed here instead of passed on.
        assertTrue(exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(exit.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Checks two start-up duties of ShareActivity through preferences alone. Each resume counts a
 * launch in "times" up to shareTimesLimit. A start with old-format preferences rewrites them,
 * including the colour index and the night minutes kept in "default_sp".
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mineto.activity.ShareActivity;
import com.mineto.util.AppPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The share-prompt base screen: launches counted toward the prompt, old preferences migrated at start. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends FreshSingletons {

    @Test
    public void eachLaunchCountsTowardTheSharePromptUpToItsLimit() {
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        // setup() includes one resume, so the count starts at 1.
        assertEquals(1, AppPrefsHelper.getInt("times", -1));
        for (int i = 0; i < 5; i++) {
            // Five more pause/resume cycles make six resumes in total, and the stored count then
            // equals shareTimesLimit.
            controller.pause().resume();
        }
        assertEquals(ShareActivity.shareTimesLimit, AppPrefsHelper.getInt("times", -1));
    }

    @Test
    public void startMigratesOldPreferencesAndRemapsTheColour() {
        AppPrefsHelper.put("started2", true);
        AppPrefsHelper.put("lastVersion", 5f);
        AppPrefsHelper.put("color", 6);
        // night_minutes is written as an int in the old "default_sp" file; after start it is read
        // back as the string "25".
        RuntimeEnvironment.getApplication().getSharedPreferences("default_sp", Context.MODE_PRIVATE)
                .edit().putInt("night_minutes", 25).commit();

        Robolectric.buildActivity(ShareActivity.class).setup();

        // The old colour value 6 is remapped to the index 2.
        assertEquals(2, AppPrefsHelper.getInt("color", -1));
        assertEquals("25", AppPrefsHelper.getString("night_minutes", null));
    }
}

/*
 * Drives the breathing screens under Robolectric by advancing the main looper's virtual clock and
 * reading the views between steps. The first test runs a full session from the start button. It
 * records each new countdown digit and each step title as the TextSwitchers change, then checks
 * both sequences and the data handed to the scene selection screen. The other tests check the
 * history button on its own and when tapped mid-session, and that a chosen scene becomes a history
 * row.
 */
package com.priteza.xinchaosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.priteza.xinchaosdk.activity.BreatheDeepProActivity;
import com.priteza.xinchaosdk.activity.BreatheDeepProSelectSceneActivity;
import com.priteza.xinchaosdk.activity.DeepProHistoryListActivity;
import com.priteza.xinchaosdk.model.DetectorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The breathing (cardio-pulmonary) test with the stand-in heart-rate detector. */
@RunWith(RobolectricTestRunner.class)
public class BreatheDeepProTest {

    /** Adds to seen each new text the switcher's children are given. */
    private static void track(TextSwitcher switcher, String[] last, List<String> seen) {
        // A TextSwitcher alternates between its child TextViews. last holds each child's previous
        // text by index, so a text is recorded once when it appears, even though it stays on the
        // child across many polls. last needs one slot per child (two here).
        for (int c = 0; c < switcher.getChildCount(); c++) {
            String text = ((TextView) switcher.getChildAt(c)).getText().toString();
            if (!text.equals(last[c])) {
                last[c] = text;
                // An emptied child updates last but is not recorded as a step.
                if (!text.isEmpty()) seen.add(text);
            }
        }
    }

    @Test
    public void countdownAndBreathingStepsLeadToSceneSelection() {
        // The session test grants the camera permission before building the screen; the
        // history-button test below does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BreatheDeepProActivity activity = Robolectric.buildActivity(BreatheDeepProActivity.class).setup().get();
        TextSwitcher units = activity.findViewById(R.id.tv_deep_breathe_timer_bits);
        TextSwitcher title = activity.findViewById(R.id.tv_deep_breathe_run_title);
        activity.findViewById(R.id.tv_breathe_deep_pro_start).performClick();

        List<String> countdown = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        String[] lastUnits = {"", ""};
        String[] lastTitle = {"", ""};
        Intent next = null;
        // At most 600 polls of 100 ms, which is 60 seconds of virtual time, ending as soon as a
        // next activity has been started.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Digits are only read while the step title is hidden, so numbers shown on the timer
            // after the title appears are kept out of the countdown list.
            if (title.getVisibility() != View.VISIBLE) track(units, lastUnits, countdown);
            track(title, lastTitle, steps);
            // getNextStartedActivity removes the intent it returns, so it is read once per poll
            // and the first non-null one ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Each countdown digit from 3 down to 0 must appear once and in order.
        assertEquals(Arrays.asList("3", "2", "1", "0"), countdown);
        // Two rounds, nose then mouth, each inhale, hold and exhale, then the restart text. Hold
        // is listed twice because a different title comes between its two showings.
        assertEquals(Arrays.asList(activity.getString(R.string.str_breathe_type_inspiratory_nose_shot),
                activity.getString(R.string.str_breathe_type_hold),
                activity.getString(R.string.str_breathe_type_expiration_nose_shot),
                activity.getString(R.string.str_breathe_type_inspiratory_mouth_shot),
                activity.getString(R.string.str_breathe_type_hold),
                activity.getString(R.string.str_breathe_type_expiration_mouth_shot),
                activity.getString(R.string.str_deep_breathe_run_restart)), steps);
        assertEquals(BreatheDeepProSelectSceneActivity.class.getName(), next.getComponent().getClassName());
        DetectorData data = (DetectorData) next.getSerializableExtra("breathe_deep_pro_data");
        // The start rate must be positive and the array text longer than two characters, which
        // rules out an empty "[]".
        assertTrue(data.getHbrstart() > 0 && data.getHbrarray().length() > 2);
    }

    @Test
    public void historyButtonOpensTheList() {
        // No permission is granted here, since only the button's target is checked.
        BreatheDeepProActivity activity = Robolectric.buildActivity(BreatheDeepProActivity.class).setup().get();
        activity.findViewById(R.id.tv_deep_pro_history).performClick();
        assertEquals(DeepProHistoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyTappedBetweenTwoStepsStopsTheSession() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BreatheDeepProActivity activity = Robolectric.buildActivity(BreatheDeepProActivity.class).setup().get();
        TextSwitcher title = activity.findViewById(R.id.tv_deep_breathe_run_title);
        activity.findViewById(R.id.tv_breathe_deep_pro_start).performClick();
        // Waits up to 100 polls (10 seconds of virtual time) for the first step title to show.
        for (int i = 0; i < 100 && title.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the first step's name is up and its animation is due a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The click lands 600 ms after the title shows. The two idle seconds after it let any
        // pending step callbacks run, and the history screen must still be the next activity
        // started.
        activity.findViewById(R.id.tv_deep_pro_history).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DeepProHistoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenSceneIsSavedToHistory() {
        DetectorData data = new DetectorData(72, 75);
        // For a start rate of 72 and these three rates, the row below is expected to show 72 and
        // 74.
        data.setHbrarray("[70, 74, 78]");
        data.setHbrstart(72);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreatheDeepProSelectSceneActivity.class)
                .putExtra("breathe_deep_pro_data", data);
        BreatheDeepProSelectSceneActivity select = Robolectric.buildActivity(BreatheDeepProSelectSceneActivity.class, intent).setup().get();
        ListView scenes = select.findViewById(R.id.lv_deep_pro_scenes);
        // Clicks position 1, the second scene. The row text must end with entry 1 of the same
        // scene array.
        scenes.performItemClick(null, 1, 1);

        Intent history = shadowOf(select).getNextStartedActivity();
        // The history screen is built from the intent the selection screen started, so the record
        // saved there must show up in it.
        DeepProHistoryListActivity list = Robolectric.buildActivity(DeepProHistoryListActivity.class, history).setup().get();
        ListView records = list.findViewById(R.id.lv_deep_pro_history);
        // Exactly one record is expected, because Robolectric gives each test a fresh application
        // and its stored data.
        assertEquals(1, records.getAdapter().getCount());
        View row = records.getAdapter().getView(0, null, records);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().endsWith(select.getResources().getStringArray(R.array.deep_pro_scenes)[1]));
        assertEquals(select.getString(R.string.str_deep_pro_result, 72, 74), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}

/*
 * Runs the training player against the test server, acting as the app's proxy, with a user of uid
 * 7 saved up front. Every MediaPlayer the code creates is recorded through a Robolectric create
 * listener, and each clip is given a one-second length. The tests then advance the main looper by
 * fixed times and compare each player's data source with the cache path for a media URL. Server
 * effects are checked through the request log, by substring, for downloads, play counts,
 * completion, and adding or removing a training, plus a short download and a failed one.
 */
package protect.eye.activity.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mineto.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import protect.eye.R;
import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAction;
import protect.eye.db.TrainingDao;
import protect.eye.util.cache.CacheStore;
import standin.server.StandInServer;

/** The eye-exercise player against the stand-in training server. */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {
    /**
     * The uid appears in the expected request paths, such as VideoCompleteOperation/uid/7.
     */
    private static final int UID = 7;
    /**
     * Base URL of the media files; cached() maps it plus a file name to the local path a player
     * should read.
     */
    private static final String MEDIA = "http://api.vision-app.example/media/training/";
    private StandInServer server;
    /**
     * Filled in creation order, so source(0) and source(1) are the first and second players the
     * activity made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port.
        server = StandInServer.start(0).useAsProxy();
        UserInfo user = new UserInfo();
        user.setUid(UID);
        UserInfo.save(RuntimeEnvironment.getApplication(), user);
        // every cached clip plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each new player's shadow so its data source can be read later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, running the main looper each
     * round, then asserts so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Matches anywhere in any recorded request line, so a fragment of a path is enough.
     */
    private boolean requested(String part) {
        for (String r : server.getRequests()) if (r.contains(part)) return true;
        return false;
    }

    /** Opens the first recommended training (two actions) from the training list. */
    private TrainingActivity openFromList() throws InterruptedException {
        // the web page's action opens the list
        Intent byAction = new Intent("protect.eye.action.activity.training.TrainingListActivity");
        // Checks that the manifest resolves the action to the list screen before building it from
        // that intent.
        assertEquals(TrainingListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(byAction, 0).activityInfo.name);
        TrainingListActivity list = Robolectric.buildActivity(TrainingListActivity.class, byAction).setup().get();
        RecyclerView recommend = list.findViewById(R.id.training_list_recommend);
        // Waits for two items and at least one laid-out child, so getChildAt(0) on the next line
        // exists.
        waitFor(() -> recommend.getAdapter().getItemCount() == 2 && recommend.getChildCount() > 0);
        recommend.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TrainingActivity.class, next).setup().get();
    }

    /**
     * Idles the main looper after the click so the work it posts runs before the caller checks
     * anything.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the latest AlertDialog, so the dialog being answered must be the one shown most
     * recently.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String source(int player) {
        return players.get(player).getDataSource().toString();
    }

    @Test
    public void playsBothActionsAndReportsCompletion() throws Exception {
        TrainingActivity activity = openFromList();
        View play = activity.findViewById(R.id.training_play_button);
        click(play);
        answer(DialogInterface.BUTTON_POSITIVE); // download the media
        // The download count report is sent once the files are in, so it marks the download as
        // finished.
        waitFor(() -> requested("video_count_dow"));
        assertTrue(requested("/media/training/t1_a2.mp3"));

        // With the media downloaded, the second press starts playback.
        click(play);
        // players: [0] video, [1] audio, created by the activity
        assertEquals(cached("t1_a1.mp3"), source(1));
        // 1100 ms passes the 1000 ms clip length, so the first action ends and the second one
        // loads into the same two players.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // the video keeps its own height under the full-screen button; the info stays below it
        assertEquals(View.VISIBLE, activity.findViewById(R.id.full_screen).getVisibility());
        // The info panel's top must line up with the video surface's bottom.
        assertEquals(activity.findViewById(R.id.surface).getBottom(), activity.findViewById(R.id.training_info_layout).getTop());
        assertEquals(cached("t1_a2.mp4"), source(0));
        assertEquals(cached("t1_a2.mp3"), source(1));
        // Another 1100 ms ends the second and last action, which brings up the finish dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish_training_content);
        assertTrue(content.getText().toString().contains("Relax your eyes"));
        waitFor(() -> requested("VideoCompleteOperation/uid/" + UID + "/vi_id/t1"));
        assertTrue(requested("video_count_play"));
    }

    private static String cached(String file) {
        // Wraps the local path the same way a data source set from that path would be, so the
        // toString values can be compared.
        return DataSource.toDataSource(CacheStore.getLocalPath(MEDIA + file, "training")).toString();
    }

    @Test
    public void addsAndRemovesMyTraining() throws Exception {
        TrainingActivity activity = openFromList();
        View add = activity.findViewById(R.id.activity_training_add_layout);
        click(add);
        // The local row is written during the click, while the server call happens later, hence
        // the poll.
        assertNotNull(TrainingDao.getInstance(activity).queryAdded("t1", UID));
        waitFor(() -> requested("VideoJoinOperation/type/add/uid/" + UID + "/vi_id/t1"));

        // A second press on the same control removes the training again.
        click(add);
        assertNull(TrainingDao.getInstance(activity).queryAdded("t1", UID));
        waitFor(() -> requested("VideoJoinOperation/type/del/uid/" + UID + "/vi_id/t1"));
    }

    /** Starts the player through its launch() with a one-action training of the given media name and size. */
    private static TrainingActivity launch(String media, long bytes) {
        Training training = new Training();
        training.setVi_id("t2");
        training.setVi_title("Focus shift");
        training.setVi_byte(bytes);
        TrainingAction action = new TrainingAction();
        action.setMp4(MEDIA + media + ".mp4");
        ArrayList<String> mp3 = new ArrayList<>();
        mp3.add(MEDIA + media + ".mp3");
        action.setMp3(mp3);
        ArrayList<TrainingAction> actions = new ArrayList<>();
        actions.add(action);
        training.setVi_action(actions);
        // A plain activity serves only as the starter, so the intent launch() builds can be read
        // from its shadow.
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingActivity.launch(starter, training);
        return Robolectric.buildActivity(TrainingActivity.class, shadowOf(starter).getNextStartedActivity()).setup().get();
    }

    @Test
    public void downloadUnder50KiBShortCountsAsDone() throws Exception {
        // the two files give 80 KiB of the 120 KiB announced
        TrainingActivity activity = launch("t2_a1", 120 * 1024);
        click(activity.findViewById(R.id.training_play_button));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The download still counts as done even though 40 KiB are missing, since 120 minus 80 is
        // under the 50 KiB allowance.
        waitFor(() -> requested("video_count_dow"));
    }

    @Test
    public void failedDownloadShowsTipAndOffersRetry() throws Exception {
        // Media named missing cannot be fetched, so the download fails.
        TrainingActivity activity = launch("missing", 400 * 1024);
        View play = activity.findViewById(R.id.training_play_button);
        click(play);
        answer(DialogInterface.BUTTON_POSITIVE);
        String tip = activity.getString(R.string.training_download_files_failed_tip);
        waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.finished_percent_layout).getVisibility());

        // the play button offers the download again; cancelling starts nothing
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        click(play);
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The retry must be a new dialog that is showing, not the one left from the first attempt.
        assertTrue(retry != first && retry.isShowing());
        // The request count is taken before cancelling; 200 ms later it must be unchanged, showing
        // no download began.
        int before = server.getRequests().size();
        answer(DialogInterface.BUTTON_NEGATIVE);
        Thread.sleep(200);
        assertEquals(before, server.getRequests().size());
    }
}

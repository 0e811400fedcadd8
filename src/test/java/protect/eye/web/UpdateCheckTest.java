/*
 * Runs the about screen's update check against a StandInServer proxy. WebHandler.publish places a
 * release there with a version code, name, notes and APK size. clickUpgrade opens the about
 * screen, presses upgrade and waits for the resulting dialog, which shows either the new-version
 * layout or the up-to-date layout. The download test follows the APK into the storage download
 * directory while a progress notification with NOTIFICATION_ID is shown, then compares its bytes
 * with the published ones. The last test runs a quiet check and waits until KEY_HAS_UPDATE is
 * written.
 */
package protect.eye.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.mineto.adwindow.UpdateWindowService;
import com.mineto.util.AppPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.core.update.UpdateChecker;
import app.download.StorageUtils;
import protect.eye.R;
import protect.eye.activity.AboutUsActivity;
import standin.server.StandInServer;
import standin.server.WebHandler;

/** Job 6: the update check of the about screen against the stand-in version server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends FreshSingletons {
    private StandInServer server;
    private WebHandler web;

    @Before
    public void setUp() {
        server = StandInServer.start(0).useAsProxy();
        web = WebHandler.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The check does its work off the main thread, so the dialog exists only after some looper
     * rounds.
     */
    private AlertDialog clickUpgrade() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.findViewById(R.id.upgrade_btn).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloadsBehindAProgressNotification() throws Exception {
        // Publishes version code 2, named "2.0", with a 48 KiB APK; it is higher than the 1/"1.0"
        // release that the up-to-date test uses, so it is offered.
        WebHandler.Release release = web.publish(2, "2.0", "Faster filter", 48 * 1024);
        AlertDialog dialog = clickUpgrade();

        TextView desc = dialog.findViewById(R.id.dialog_has_new_version_desc);
        assertTrue(desc.getText().toString().contains("2.0"));
        assertTrue(UpdateWindowService.hasUpdate(RuntimeEnvironment.getApplication()));

        dialog.findViewById(R.id.dialog_has_new_version_btn).performClick();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(UpdateChecker.NOTIFICATION_ID));

        // The file name is built from the version name and the notification id.
        File apk = new File(StorageUtils.getStorageDir(app, "/download"), "eyepro_2.0_" + UpdateChecker.NOTIFICATION_ID + ".apk");
        // The download runs in the background, so the test waits until the file reaches the
        // published length before comparing bytes.
        Wait.until(() -> apk.length() == release.apk.length);
        assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
        // Request log entries take the form method, host, path.
        assertTrue(server.getRequests().contains("GET api.app.example /apk/eyepro_2.0.apk"));
    }

    @Test
    public void sameVersionSaysItIsUpToDate() {
        // Version code 1 counts as the current version, so no update is offered.
        web.publish(1, "1.0", "", 1024);
        AlertDialog dialog = clickUpgrade();

        TextView text = dialog.findViewById(R.id.dialog_has_no_new_version_tv_version);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_up_to_date, "1.0"), text.getText().toString());
        // The up-to-date layout has no download button.
        assertNull(dialog.findViewById(R.id.dialog_has_new_version_btn));
    }

    @Test
    public void automaticCheckAtStartStaysQuietWhenUpToDate() {
        web.publish(1, "1.0", "", 1024);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The true flag makes this the automatic check, which the assertions show stays without a
        // dialog when up to date.
        new UpdateChecker(activity, true).start();
        // KEY_HAS_UPDATE is written when the check ends, so its presence marks completion.
        Wait.until(() -> AppPrefsHelper.contains(UpdateChecker.KEY_HAS_UPDATE));
        assertFalse(UpdateWindowService.hasUpdate(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

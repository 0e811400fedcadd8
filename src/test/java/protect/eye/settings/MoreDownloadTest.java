/*
 * Tests the More screen: one entry opens settings and another downloads an app package and offers
 * it through a notification. The download test routes the app's HTTPS traffic through a local
 * server used as a proxy and runs AsyncTask work inline. It then checks the request the server
 * saw, the single notification and the saved file. tearDown stops the server and resets the
 * AsyncTask executor for later tests.
 */
package protect.eye.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.zip.ZipInputStream;

import app.download.StorageUtils;
import protect.eye.R;
import protect.eye.activity.MoreActivity;
import protect.eye.activity.SettingActivity;
import standin.server.HttpsViaStandIn;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreDownloadTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // Only the download test sets server, so the other tests leave it null.
        if (server != null) {
            server.stop();
        }
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void opensSettings() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.settings_view).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsTheHeartRateAppAndOffersItForInstall() throws Exception {
        HttpsViaStandIn.install();
        server = StandInServer.start(0).useAsProxy();
        // Runs each AsyncTask body on the calling thread, so the download has finished by the time
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.zhijian_view_tv).performClick();
        SettingsTestSupport.idle();

        // Shows that the package was fetched through the local server rather than from the
        // network.
        assertTrue(server.getRequests().contains("GET appstatic.example /heartcam.apk"));
        NotificationManager nm = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's content intent is an ACTION_VIEW with the package-archive MIME type,
        // which hands the file to the package installer.
        Intent install = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is found by the last segment of the intent's URI inside the app's download
        // directory. A first zip entry named AndroidManifest.xml shows that a real package was
        // saved.
        File apkFile = new File(StorageUtils.getStorageDir(more, "/download"), install.getData().getLastPathSegment());
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(apkFile))) {
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
        }
    }
}

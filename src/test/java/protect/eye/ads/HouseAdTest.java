/*
 * Checks the built-in ad slots against packets written straight into DataBaseHandler, with no
 * network involved. setUp gives a plain activity a FrameLayout holding a Button with the ad slot's
 * id. store() then parses a server-style JSON list into packet rows and saves a small PNG per
 * image name. Each test builds an AdTextViewBtn or a Popwin for its position name and checks what
 * shows, the intent or service a click starts, and the completed-id record. The last test checks
 * that an empty list shows neither.
 */
package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.mineto.adwindow.AdTextViewBtn;
import com.mineto.adwindow.ImageAdDialog;
import com.mineto.adwindow.Popwin;
import com.mineto.database.Contact;
import com.mineto.database.DataBaseHandler;
import com.mineto.util.JsonHelper;
import com.mineto.util.PacketData;
import com.notification.progress.NotificationDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import protect.eye.R;

/**
 * Job 4: a stored ad packet shows in the ad button (HealthResult's "ad_report" slot) and in the popup
 * (ConfigActivity's "ad_popup"), and a click opens its target; with no packet nothing shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /**
     * Plain host activity whose content is root, so the ad classes find the button by id inside
     * it.
     */
    private Activity host;
    private FrameLayout root;
    private Button adButton;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(host);
        adButton = new Button(host);
        // The button takes the slot id that AdTextViewBtn is given, which is how it finds the view
        // to fill.
        adButton.setId(R.id.psdm_uiAdWindow);
        root.addView(adButton);
        host.setContentView(root);
    }

    /** Stores the packets of a server answer as the packet list task does, with their cached images. */
    private void store(String json, String... imageNames) {
        DataBaseHandler db = DataBaseHandler.getInstance(host);
        // Parses the JSON list into PacketData rows and stores them in the packet table, the same
        // source the ad classes read.
        db.insertData(DataBaseHandler.TABLE_PACKET, new JsonHelper(host).parseJsonMulti(new PacketData(), json));
        for (String name : imageNames) {
            // Each image is a 60 by 40 PNG saved under its name; the button test names it after
            // the title plus _small, the popup test after the title alone.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            db.addContact(new Contact(name, png.toByteArray()));
        }
    }

    @Test
    public void adButtonShowsThePacketAndItsImageDialogOpensTheLink() {
        store("{\"list\":[{\"_id\":\"42\",\"title\":\"Sleep app\",\"entry_title\":\"Try Sleep\",\"ad_position\":\"ad_report\","
                + "\"image_url\":\"http://ads.example/sleep.png\",\"browser_url\":\"http://ads.example/sleep\"}]}", "Sleep app_small");
        AdTextViewBtn ad = new AdTextViewBtn("ad_report", R.id.psdm_uiAdWindow,
                AdTextViewBtn.Behavior.DONT_SHOW_AFTER_COMPLETED, root, host, R.drawable.new_icon);
        ad.load();
        // Exactly one stored packet matches ad_report, and its entry_title becomes the button
        // text.
        assertEquals(1, ad.getAdCount());
        assertEquals(View.VISIBLE, adButton.getVisibility());
        assertEquals("Try Sleep", adButton.getText().toString());

        adButton.performClick();
        ImageAdDialog dialog = (ImageAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the dialog's image layout must open the packet's browser_url as a VIEW intent.
        dialog.findViewById(R.id.image_dialog_lay).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/sleep", opened.getDataString());
        // Because of DONT_SHOW_AFTER_COMPLETED, a clicked ad hides the button.
        assertEquals(View.GONE, adButton.getVisibility());
        // The completed id is stored with commas on both sides, so searching for ,42, cannot match
        // an id such as 142.
        assertTrue(host.getSharedPreferences("user_info", 0).getString("completedAdIds", "").contains(",42,"));
    }

    @Test
    public void popupShowsThePacketAndItsClickDownloadsTheApp() {
        store("{\"list\":[{\"_id\":\"77\",\"title\":\"Night mode\",\"ad_position\":\"ad_popup\","
                + "\"full_img\":\"http://ads.example/night.png\",\"download_link\":\"http://ads.example/night.apk\"}]}", "Night mode");
        Popwin popup = new Popwin("ad_popup", Popwin.Behavior.DONT_SHOW_AFTER_COMPLETED, root, host, false, 5500);
        assertTrue(popup.isToShow());
        // isToShow only reports the decision; updateVisibility is the call that shows the popup
        // window.
        popup.updateVisibility();
        PopupWindow window = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());

        // A click on the popup content starts the download service with the packet's download_link
        // and title.
        window.getContentView().performClick();
        Intent download = shadowOf(host).getNextStartedService();
        assertEquals(NotificationDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://ads.example/night.apk", download.getStringExtra("url"));
        assertEquals("Night mode", download.getStringExtra("appName"));
    }

    @Test
    public void nothingShowsWithoutAStoredPacket() {
        // An empty list adds no rows, so no packet matches either position.
        store("{\"list\":[]}");
        AdTextViewBtn ad = new AdTextViewBtn("ad_report", R.id.psdm_uiAdWindow,
                AdTextViewBtn.Behavior.DONT_SHOW_AFTER_COMPLETED, root, host, R.drawable.new_icon);
        ad.load();
        assertEquals(0, ad.getAdCount());
        assertEquals(View.GONE, adButton.getVisibility());

        Popwin popup = new Popwin("ad_popup", Popwin.Behavior.DONT_SHOW_AFTER_COMPLETED, root, host, false, 5500);
        // With no packet the popup reports nothing to show, and updateVisibility must not create a
        // window.
        assertFalse(popup.isToShow());
        popup.updateVisibility();
        assertNull(shadowOf(host.getApplication()).getLatestPopupWindow());
    }
}

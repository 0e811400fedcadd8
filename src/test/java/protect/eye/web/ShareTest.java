/*
 * Covers ShareDialog and SharePicActivity through the intents they start. With none of the share
 * apps the test can register installed, showAlert returns null and goes straight to the system
 * chooser. Once the app package is registered, it returns a dialog of choices instead.
 * SharePicActivity loads a picture stored as the Contact "bzdtz" and shares it through the
 * FileProvider; without that picture it finishes during setup.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.adwindow.ShareDialog;
import com.mineto.database.Contact;
import com.mineto.database.DataBaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import protect.eye.R;
import protect.eye.SharePicActivity;
import protect.eye.socialsdk.share.ShareType;

/** Job 3: ShareDialog's system share (WeChat and QQ are stand-ins, not installed) and SharePicActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends FreshSingletons {


    /**
     * Every share in this class goes through an ACTION_CHOOSER intent, and the actual send intent
     * is its EXTRA_INTENT.
     */
    private static Intent sent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void textShareGoesToTheSystemShareSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null return means no dialog was shown and the text went straight to the chooser.
        assertNull(new ShareDialog(activity).showAlert("Eye Protector", "Filter the blue light", ShareType.text, false));

        Intent send = sent(activity);
        assertEquals("text/plain", send.getType());
        assertEquals("Filter the blue light", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withQQInstalledTheDialogOffersItsChoicesAndCancelCloses() {
        // Registering this package makes showAlert build the choice dialog instead of sharing
        // directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mobileqq");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new ShareDialog(activity).showAlert("Eye Protector", "Filter the blue light", ShareType.text, false);
        assertEquals("QQ空间", ((TextView) dialog.findViewById(R.id.dialog_share_btn_qzone)).getText().toString());
        // Cancel is clicked again on each idle round until the dialog reports it is no longer
        // showing.
        Wait.until(() -> {
            dialog.findViewById(R.id.dialog_share_btn_cancel).performClick();
            return !dialog.isShowing();
        });
    }

    @Test
    public void sharePicScreenShowsTheCachedPictureAndSharesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Stores a 60x80 PNG under the name the share-picture screen loads.
        DataBaseHandler.getInstance(RuntimeEnvironment.getApplication()).addContact(new Contact("bzdtz", png.toByteArray()));

        SharePicActivity activity = Robolectric.buildActivity(SharePicActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.share_pic_view);
        assertNotNull(preview.getDrawable());

        preview.performClick();
        // The share is started only after work on the main looper, so the test waits until the
        // chooser is recorded.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = sent(activity);
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared as a content Uri under the app's FileProvider authority, with a
        // .png path.
        assertEquals("protect.eye.fileprovider", picture.getAuthority());
        assertTrue(picture.getPath().endsWith(".png"));
    }

    @Test
    public void sharePicScreenClosesWithoutAPicture() {
        SharePicActivity activity = Robolectric.buildActivity(SharePicActivity.class).setup().get();
        // With no stored picture, the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows a picture stored as a byte blob in the app's contact database, and closes when no picture
 * can be decoded. An ad tip window is also shown. onCreate applies the theme before inflating the
 * layout, wires the close and picture click handlers and builds the ad window last. The ad window
 * is only loaded later, in onAttachedToWindow, so it must already exist by then.
 */
package protect.eye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.AdTextViewBtn;
import com.mineto.database.Contact;
import com.mineto.database.DataBaseHandler;

import java.io.ByteArrayInputStream;

public class SharePicActivity extends BaseActivity {
    ImageView previewView;
    Uri imageUri;
    AdTextViewBtn adWindow;

    /**
     * Looks up the named entry and decodes its stored bytes. It returns null when the entry is
     * missing, when it has no image, or when the image array is empty; BitmapFactory also yields
     * null for bytes it cannot decode.
     */
    Bitmap loadBitmap(String name) {
        Contact entry = DataBaseHandler.getInstance(this).getContact(name);
        if (entry != null && entry.getImage() != null && entry.getImage().length > 0) {
            return BitmapFactory.decodeStream(new ByteArrayInputStream(entry.getImage()));
        }
        return null;
    }

    private ImageView iconView;
    private Button closeButton;

    @Override
    public void onAttachedToWindow() {
        // This relies on adWindow having been built at the end of onCreate, which runs before the
        // window is attached.
        adWindow.load();
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView so the layout is inflated
        // with it.
        setTheme(R.style.SharePicTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_pic);
        closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));

        iconView = (ImageView) findViewById(R.id.iv_about_eyepro);
        iconView.setImageResource(R.drawable.share_pic_icon);
        previewView = (ImageView) findViewById(R.id.share_pic_view);
        Bitmap bitmap = loadBitmap("bzdtz");
        if (bitmap != null) {
            previewView.setImageBitmap(bitmap);
        } else {
            // finish only schedules the close, so the rest of onCreate still runs and still builds
            // the listeners and the ad window.
            finish();
        }
        previewView.setOnClickListener(new PicClickListener(this));
        ((TextView) findViewById(R.id.share_msg)).setText(R.string.share_pic_msg);

        adWindow = new AdTipWindow(this, "ad_tip", R.id.share_pic_ad_tip,
                AdTextViewBtn.Behavior.DONT_SHOW_AFTER_COMPLETED, findViewById(R.id.img_bottom), this, R.drawable.share_pic_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

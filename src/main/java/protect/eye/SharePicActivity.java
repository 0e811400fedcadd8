package protect.eye;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.AdWindow;
import com.mineto.adwindow.ShowPolicy;
import com.mineto.cache.CacheEntry;
import com.mineto.cache.DataCache;

import java.io.ByteArrayInputStream;

public class SharePicActivity extends BaseActivity {
    ImageView previewView;
    Uri imageUri;
    AdWindow adWindow;

    /**
     * Decodes the bytes cached under the given key. It returns null when the entry is missing or
     * empty, or when BitmapFactory cannot decode the data.
     */
    Bitmap loadBitmap(String name) {
        CacheEntry entry = DataCache.getInstance(this).get(name);
        if (entry != null && entry.getData() != null && entry.getData().length > 0) {
            return BitmapFactory.decodeStream(new ByteArrayInputStream(entry.getData()));
        }
        return null;
    }

    private ImageView iconView;
    private Button closeButton;

    @Override
    public void onAttachedToWindow() {
        // This runs after onCreate, so adWindow has already been built by the time the view is
        // attached.
        adWindow.show();
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so that it applies when the window is
        // created.
        setTheme(2131230853);
        super.onCreate(bundle);
        setContentView(2130903166);
        closeButton = (Button) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));

        iconView = (ImageView) findViewById(R.id.iv_about_eyepro);
        iconView.setImageResource(2130837770);
        previewView = (ImageView) findViewById(R.id.share_pic_view);
        Bitmap bitmap = loadBitmap("bzdtz");
        if (bitmap != null) {
            previewView.setImageBitmap(bitmap);
        } else {
            // With no cached picture there is nothing to share, so the screen closes. The rest of
            // onCreate still runs.
            finish();
        }
        previewView.setOnClickListener(new PicClickListener(this));
        ((TextView) findViewById(R.id.share_msg)).setText(2131165367);

        adWindow = new AdTipWindow(this, "ad_tip", 2131296933,
                ShowPolicy.DONT_SHOW_AFTER_COMPLETED, findViewById(R.id.img_bottom), this, 2130837770);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

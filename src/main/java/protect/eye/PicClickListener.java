package protect.eye;

import android.graphics.Bitmap;
import android.view.View;

import com.mineto.adwindow.Constants;
import com.mineto.adwindow.ShareDialog;

import protect.eye.socialsdk.share.ShareType;

/**
 * A tap on the share picture shares it (the share dialog, or the system share sheet when WeChat
 * and QQ are missing).
 */
public class PicClickListener implements View.OnClickListener {
    private final SharePicActivity activity;

    public PicClickListener(SharePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.loadBitmap("bzdtz");
        if (bitmap != null) {
            new ShareDialog(activity).showAlert(Constants.ON_LINE_PARA_WX_TITLE(activity),
                    Constants.ON_LINE_PARA_WX_CLICK_LINK(activity), null, bitmap, ShareType.pic, false);
        }
    }
}

package app.core.image.crop;

import android.graphics.Bitmap;

/** Callback of CropImageView. */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

    void onFailure();
}

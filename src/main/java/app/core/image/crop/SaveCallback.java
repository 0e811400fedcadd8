package app.core.image.crop;

import android.net.Uri;

/** Callback of CropImageView. */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}

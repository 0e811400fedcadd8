package app.core.image.crop;

/** Callback of CropImageView. */
public interface LoadCallback {
    void onSuccess();

    void onError();
}

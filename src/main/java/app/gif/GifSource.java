/*
 * Lets callers open a GifInfoHandle without knowing where the data lives: each subclass keeps one
 * location, either a resource id or an asset path. createHandle opens that location again on each
 * call, so every handle gets its own file descriptor. IOException is passed on to the caller.
 */
package app.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.io.IOException;

import pl.droidsonroids.gif.GifInfoHandle;

public abstract class GifSource {
    public abstract GifInfoHandle createHandle() throws IOException;

    public static class ResourceSource extends GifSource {
        public final Resources resources;
        public final int resId;

        public ResourceSource(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
            this.resources = resources;
            this.resId = resId;
        }

        @Override
        public GifInfoHandle createHandle() {
            // openRawResourceFd throws Resources.NotFoundException when resId does not exist, and
            // that exception reaches the caller unchecked.
            return new GifInfoHandle(resources.openRawResourceFd(resId));
        }
    }

    /**
     * Unlike ResourceSource, this class is final and cannot be subclassed.
     */
    public static final class AssetSource extends GifSource {
        public final AssetManager assets;
        public final String path;

        public AssetSource(@NonNull AssetManager assets, @NonNull String path) {
            this.assets = assets;
            this.path = path;
        }

        @Override
        public GifInfoHandle createHandle() throws IOException {
            // AssetManager.openFd throws IOException when the path cannot be opened as a file
            // descriptor, and createHandle passes it on.
            return new GifInfoHandle(assets.openFd(path));
        }
    }
}

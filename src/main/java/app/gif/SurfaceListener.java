/*
 * Draws into a TextureView's surface once, when it becomes available. The SurfaceTexture is
 * wrapped in a temporary Surface, and a canvas locked on it is passed to view.a. The canvas is
 * then posted and the wrapper released. The other callbacks do nothing.
 */
package app.gif;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.TextureView;

import pl.droidsonroids.gif.GifTextureView;

@RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final GifTextureView.b_2 view;

    public SurfaceListener(GifTextureView.b_2 view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface surface1 = new Surface(surface);
        // A null dirty rectangle locks the whole surface for drawing.
        Canvas canvas = surface1.lockCanvas(null);
        view.a(canvas);
        // The canvas must be posted before the Surface is released, or the drawing is not shown.
        surface1.unlockCanvasAndPost(canvas);
        // This releases only the temporary Surface wrapper. The SurfaceTexture stays with the
        // TextureView.
        surface1.release();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}

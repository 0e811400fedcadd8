/*
 * Callback for drawing a frame bitmap onto a canvas with a paint, and for reacting when the
 * drawing bounds change.
 */
package app.gif.listener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface FrameListener {
    void drawFrame(Canvas canvas, Paint p, Bitmap image);

    void onBoundsChange(Rect bounds);
}

/*
 * Keeps the decoded source bitmap and the frame centre in source pixels; everything else is
 * derived from them. frameRect turns the centre into a square with side min(width, height),
 * clamped inside the bitmap. onDraw maps that square to view coordinates with the same FIT_CENTER
 * scale. A drag moves the centre by the finger's distance divided by that scale. Until loadImage
 * succeeds, cropping only reports failure and touches get default handling.
 */
package protect.eye.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

import app.core.image.crop.BitmapCallback;
import app.core.image.crop.LoadCallback;
import app.core.image.crop.SaveCallback;

/**
 * Shows a picture with a square crop frame that the finger moves; cropAndSave cuts the framed
 * square, scales it to the output size and writes it as JPEG.
 */
public class CropImageView extends ImageView {
    /**
     * Null until loadImage decodes a picture, and null again after a failed load.
     */
    private Bitmap source;
    private int compressQuality = 90;
    private int outputWidth = 200;
    private int outputHeight = 200;
    /** Centre of the frame in source pixels. */
    private float frameX, frameY;
    /**
     * The last finger position in view pixels; each move uses the change since this point.
     */
    private float lastTouchX, lastTouchY;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER matches viewScale and the offsets in onDraw; with another scale type the
        // drawn frame would sit off the picture.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    public void setOutputWidth(int width) {
        outputWidth = width;
    }

    public void setOutputHeight(int height) {
        outputHeight = height;
    }

    public void loadImage(Uri uri, LoadCallback callback) {
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // A failed open or decode leaves no picture, so later crops report failure.
            source = null;
        } finally {
            closeQuietly(in);
        }
        if (source == null) {
            if (callback != null) callback.onError();
            return;
        }
        frameX = source.getWidth() / 2f;
        frameY = source.getHeight() / 2f;
        setImageBitmap(source);
        if (callback != null) callback.onSuccess();
    }

    /** The framed square of the source, in source pixels. */
    Rect frameRect() {
        // The frame is the largest square that fits. Example: for a 400x300 source with frameX
        // 350, side is 300 and left is min(200, 100) = 100, so the square spans x 100 to 400.
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = Math.round(Math.max(0, Math.min(frameX - side / 2f, source.getWidth() - side)));
        int top = Math.round(Math.max(0, Math.min(frameY - side / 2f, source.getHeight() - side)));
        return new Rect(left, top, left + side, top + side);
    }

    public void cropAndSave(Uri output, BitmapCallback bitmapCallback, SaveCallback saveCallback) {
        if (source == null) {
            if (bitmapCallback != null) bitmapCallback.onFailure();
            if (saveCallback != null) saveCallback.onError();
            return;
        }
        // The square is scaled to the output size, so a non-square output stretches it.
        Bitmap cropped = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, frameRect(), new Rect(0, 0, outputWidth, outputHeight), null);
        // Fires before the write, so it runs even when saving then fails.
        if (bitmapCallback != null) bitmapCallback.onBitmapReady(cropped);
        OutputStream out = null;
        try {
            out = getContext().getContentResolver().openOutputStream(output);
            // A null stream or a refused compress becomes an exception, so one error path handles
            // both.
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, compressQuality, out)) {
                throw new IllegalStateException("cannot write " + output);
            }
        } catch (Exception e) {
            if (saveCallback != null) saveCallback.onError();
            return;
        } finally {
            closeQuietly(out);
        }
        if (saveCallback != null) saveCallback.onSuccess(output);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before a picture loads, touches get the default handling.
        if (source == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        float scale = viewScale();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // ACTION_DOWN must be consumed, or the view receives no move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The centre is kept half a side from every edge so that the frame stays inside.
                // Example: at scale 0.5, a 20 px drag moves the centre 40 source pixels.
                float half = Math.min(source.getWidth(), source.getHeight()) / 2f;
                frameX = Math.max(half, Math.min(frameX + (event.getX() - lastTouchX) / scale, source.getWidth() - half));
                frameY = Math.max(half, Math.min(frameY + (event.getY() - lastTouchY) / scale, source.getHeight() - half));
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float viewScale() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, w or h is zero; returning 1 keeps the divisions finite.
        if (w <= 0 || h <= 0) return 1f;
        // This is the same factor FIT_CENTER uses, the smaller of the two ratios.
        return Math.min((float) w / source.getWidth(), (float) h / source.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        float scale = viewScale();
        // FIT_CENTER centres the picture, so the offset is half of the unused space.
        float dx = (getWidth() - source.getWidth() * scale) / 2f;
        float dy = (getHeight() - source.getHeight() * scale) / 2f;
        Rect r = frameRect();
        canvas.drawRect(new RectF(dx + r.left * scale, dy + r.top * scale, dx + r.right * scale, dy + r.bottom * scale), framePaint);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}

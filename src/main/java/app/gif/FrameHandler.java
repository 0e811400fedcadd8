/*
 * Routes messages to a drawable on the main thread: a message whose what is -1 makes the drawable
 * invalidate itself, and any other what value is passed to notifyFrame of every listener in the
 * drawable's listeners.
 */
package app.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FrameHandler extends Handler {
    public final WeakReference<IFilterService> drawableRef;

    public FrameHandler(IFilterService drawable) {
        // Binding to the main looper keeps invalidation and listener calls on the UI thread,
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        // Holding the drawable weakly lets it be collected while messages are still queued; such
        // late messages are dropped.
        IFilterService drawable = drawableRef.get();
        if (drawable == null) {
            return;
        }
        // -1 requests a redraw, any other value is passed on to the listeners
        if (msg.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (FrameCallback listener : drawable.listeners) {
                listener.notifyFrame(msg.what);
            }
        }
    }
}

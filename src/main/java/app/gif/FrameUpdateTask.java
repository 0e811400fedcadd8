/*
 * One animation step for a drawable. tick takes a delay from source.a for the current frame,
 * stores when the next frame is due and, while the drawable is visible, running and not paused,
 * schedules itself again on the scheduler. A negative delay stops the animation. Each tick ends by
 * asking the handler for a redraw.
 */
package app.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class FrameUpdateTask extends FrameTask {
    public FrameUpdateTask(IFilterService drawable) {
        super(drawable);
    }

    @Override
    public void tick() {
        IFilterService drawable = this.drawable;

        long delay = drawable.source.a(drawable.currentFrame);

        if (delay >= 0) {
            drawable.nextFrameTime = SystemClock.uptimeMillis() + delay;
            if (drawable.isVisible() && drawable.running) {
                if (!drawable.paused) {
                    // Removing this task before scheduling it again keeps at most one pending run
                    // per task.
                    drawable.scheduler.remove(this);
                    drawable.scheduledFuture = drawable.scheduler.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // Listeners are only messaged when getCurrentFrame() equals source.h() - 1, and the
            // message is timed for nextFrameTime rather than sent now.
            if (!drawable.listeners.isEmpty() && drawable.getCurrentFrame() == drawable.source.h() - 1) {
                drawable.handler.sendEmptyMessageAtTime(drawable.getFrameMessage(), drawable.nextFrameTime);
            }
        } else {
            // Long.MIN_VALUE marks that no next frame is due, and running = false keeps later
            // ticks from rescheduling.
            drawable.nextFrameTime = Long.MIN_VALUE;
            drawable.running = false;
        }
        // -1 asks the handler to invalidate the drawable
        if (drawable.isVisible() && !drawable.handler.hasMessages(-1)) {
            // A time of 0 is already past in uptime terms, so the redraw is handled as soon as the
            // main queue reaches it.
            drawable.handler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}

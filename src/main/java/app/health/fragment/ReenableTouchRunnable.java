/*
 * Posted 3 seconds after a banner-triggered download, it turns touch handling back on for its
 * listener.
 */
package app.health.fragment;

public class ReenableTouchRunnable implements Runnable {
    public final NotificationTouchListener listener;

    public ReenableTouchRunnable(NotificationTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NotificationTouchListener.setTouchEnabled(listener, true);
    }
}

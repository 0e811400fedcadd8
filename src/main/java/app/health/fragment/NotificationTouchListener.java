/*
 * Handles touches on the notification banner. Press and release drive the banner's selected state,
 * and a release records the URL as seen, clears the pending red-dot flag, and then either starts
 * an APK download or opens the URL with a device_id parameter. After a download starts, touches
 * are ignored until ReenableTouchRunnable runs 3 seconds later. onTouch returns false on every
 * path, so the event is not consumed.
 */
package app.health.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.download.ApkDownloadNotifier;

import com.mineto.adwindow.R;
import com.mineto.util.DeviceInfo;
import com.mineto.util.SPHelper;

import java.util.Random;

public class NotificationTouchListener implements View.OnTouchListener {
    public boolean touchEnabled;
    public final HealthFragment fragment;
    public final String url;
    public final String title;

    public NotificationTouchListener(HealthFragment fragment, String url, String title) {
        this.fragment = fragment;
        this.url = url;
        this.title = title;
        this.touchEnabled = true;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // While disabled, touches fall through without changing the selected state.
        if (!touchEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            SPHelper.putSpValue(HealthFragment.getActivity(fragment), "last_notification_url", url);
            SPHelper.putSpValue(HealthFragment.getActivity(fragment), "red_point_last_notif", false);
            
            if (url.contains(".apk")) {
                Toast.makeText(HealthFragment.getActivity(fragment), R.string.info_downloading, Toast.LENGTH_SHORT).show();
                int notificationId = new Random().nextInt(100) + 1;
                ApkDownloadNotifier.startDownload(HealthFragment.getActivity(fragment), notificationId, 0, title, url);
                // Blocks repeated taps from starting more downloads during the 3-second delay.
                touchEnabled = false;
                v.postDelayed(new ReenableTouchRunnable(this), 3000L);
            } else {
                String deviceId = "";
                // Appends device_id from DeviceInfo only when the URL does not already contain it,
                // using & when a query is present and ? otherwise.
                if (!url.contains("device_id")) {
                    DeviceInfo deviceInfo = DeviceInfo.getInstance(HealthFragment.getActivity(fragment));
                    deviceId = (url.contains("?") ? "&" : "?") + "device_id=" + deviceInfo.ic;
                }
                Uri uri = Uri.parse(url + deviceId);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                HealthFragment.getActivity(fragment).startActivity(intent);
            }
            v.setSelected(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
        return false;
    }

    public static boolean setTouchEnabled(NotificationTouchListener listener, boolean enabled) {
        listener.touchEnabled = enabled;
        return enabled;
    }
}

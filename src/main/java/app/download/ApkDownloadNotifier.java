package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.mineto.adwindow.R;

/**
 * Starts a DownloadTask for one APK behind a progress notification (layout notification_progress_layout).
 */
public class ApkDownloadNotifier {
    public static Context context;
    public static String channelId = "download";
    public static String channelName = "Download";

    public static void createChannel(NotificationManager manager, String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static DownloadTask startDownload(Context ctx, int notificationId, int iconRes, String title, String url) {
        context = ctx.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(manager, channelId, channelName);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_progress_layout);
        views.setTextViewText(R.id.notification_progress_layout_tv_titles, title);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title).setContent(views).setOngoing(true).build();
        DownloadTask task = new DownloadTask(url, StorageUtils.getStorageDir(context, "/download"), null, false,
                manager, notificationId, notification);
        if (iconRes != 0) {
            task.setIconRes(iconRes);
        }
        task.execute();
        return task;
    }
}

/* Replacement for the download-notification library's service (not rebuilt), written from AdTextViewBtn's and Popwin's calls: downloads the "url" extra into the app's download folder, showing its progress in a notification. */
package com.notification.progress;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Started with the extras "id" (notification id), "iconId" (small icon of the finished
 * notification), "appName" (notification title) and "url". Each start downloads on its own thread;
 * the service stops when no download is left.
 */
public class NotificationDownloadService extends Service {
    private static final String TAG = "NotificationDownload";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ICON_ID = "iconId";
    public static final String EXTRA_APP_NAME = "appName";
    public static final String EXTRA_URL = "url";
    static final String CHANNEL_ID = "download";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int running;
    private int lastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no url to download");
            stopIfIdle();
            return START_NOT_STICKY;
        }
        int id = intent.getIntExtra(EXTRA_ID, startId);
        int iconId = intent.getIntExtra(EXTRA_ICON_ID, android.R.drawable.stat_sys_download_done);
        String name = intent.getStringExtra(EXTRA_APP_NAME);
        running++;
        final Download download = new Download(getApplicationContext(), id, iconId,
                TextUtils.isEmpty(name) ? fileNameOf(url) : name, url.trim());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download.run();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running--;
                        stopIfIdle();
                    }
                });
            }
        }, "download-" + id).start();
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (running == 0) {
            stopSelf(lastStartId);
        }
    }

    static String fileNameOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(path)) {
            path = "download_" + System.currentTimeMillis();
        }
        return path.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** One download with its notification. */
    static final class Download {
        private final Context context;
        private final int id;
        private final int iconId;
        private final String title;
        private final String url;
        private final NotificationManager manager;

        Download(Context context, int id, int iconId, String title, String url) {
            this.context = context;
            this.id = id;
            this.iconId = iconId;
            this.title = title;
            this.url = url;
            this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
            }
        }

        void run() {
            File file = new File(folder(), fileNameOf(url));
            showProgress(0, true);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                showProgress(percent, false);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                Log.i(TAG, "downloaded " + url + " to " + file);
                showDone(file);
            } catch (IOException e) {
                Log.w(TAG, "download failed: " + url, e);
                file.delete();
                showFailed();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private File folder() {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(context.getFilesDir(), "downloads");
            }
            dir.mkdirs();
            return dir;
        }

        private NotificationCompat.Builder builder() {
            return new NotificationCompat.Builder(context, CHANNEL_ID).setContentTitle(title);
        }

        private void showProgress(int percent, boolean indeterminate) {
            manager.notify(id, builder()
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentText(indeterminate ? "Downloading" : "Downloading " + percent + "%")
                    .setProgress(100, percent, indeterminate)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .build());
        }

        private void showDone(File file) {
            NotificationCompat.Builder b = builder()
                    .setSmallIcon(iconId)
                    .setContentText("Download complete")
                    .setAutoCancel(true);
            PendingIntent open = openIntent(file);
            if (open != null) {
                b.setContentIntent(open);
            }
            manager.notify(id, b.build());
        }

        private void showFailed() {
            manager.notify(id, builder()
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentText("Download failed")
                    .setAutoCancel(true)
                    .build());
        }

        /** Opens the file through the app's FileProvider; null when the app declares none for it. */
        private PendingIntent openIntent(File file) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                Log.w(TAG, "no FileProvider for " + file, e);
                return null;
            }
            String name = file.getName();
            String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(uri, type == null ? "*/*" : type);
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            return PendingIntent.getActivity(context, id, view, flags);
        }
    }
}

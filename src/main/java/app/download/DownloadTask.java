/*
 * Downloads a file, normally an APK, over HTTP on a background thread and mirrors its progress in
 * a custom-layout notification. doInBackground opens the connection, follows 302 redirects and
 * names the output file, then streams the body to disk through transfer, which posts progress
 * about once a second. onProgressUpdate feeds those values into updateNotification, which redraws
 * the notification for each status code (1 progressing, 2 done, 3 or -1 failed). The done state
 * attaches an install intent for the saved file. The cancelled and finished flags link
 * cancelDownload with the transfer loop and onPostExecute, so the notification is removed
 * whichever side finishes first.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mineto.adwindow.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class DownloadTask extends AsyncTask<Object, Integer, Object> {

    public String url;
    public String directory;
    public String fileName;
    public int notificationId;
    public Notification notification;
    public int iconRes = android.R.drawable.stat_sys_download;
    /**
     * Holds the byte count received so far (from onProgressUpdate), not a percentage;
     * updateNotification draws it against totalSize.
     */
    public int progress;
    public int totalSize;
    public String sizeMb;
    public NotificationManager notificationManager;
    /**
     * Written by cancelDownload on the calling thread and read by the transfer loop on the worker
     * thread, hence volatile.
     */
    public volatile boolean cancelled = false;
    public boolean finished = false;

    public DownloadTask(String url, String directory, String filename, boolean isForce, NotificationManager notificationManager, int notificationId, Notification notification) {
        this.url = url;
        this.directory = directory;
        this.fileName = filename;
        this.notificationManager = notificationManager;

        // The notification channel must exist before any notify call, and onPreExecute posts the
        // first notification.
        ApkDownloadNotifier.createChannel(notificationManager, ApkDownloadNotifier.channelId, ApkDownloadNotifier.channelName);

        this.notificationId = notificationId;
        this.notification = notification;
    }

    public static void configureKeepAlive() {
        // Sets a process-wide property, so on these old releases keep-alive is turned off for
        // every HttpURLConnection in the app, not just this task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");
    }

    // Follows 302 redirects recursively; on failure the last connection is returned.
    public final HttpURLConnection resolveRedirect(HttpURLConnection connection) {
        // Only 302 is followed. A relative Location is resolved against the current URL, and a
        // missing one reopens the same URL. getResponseCode connects the new connection
        // implicitly, and an IOException at any depth returns the connection from that level.
        HttpURLConnection urlConnection = connection;
        try {
            int status = connection.getResponseCode();
            if (HttpURLConnection.HTTP_MOVED_TEMP == status) {
                String location = connection.getHeaderField("Location");
                URL target = location == null ? connection.getURL() : new URL(connection.getURL(), location);
                HttpURLConnection conn = (HttpURLConnection) target.openConnection();
                urlConnection = resolveRedirect(conn);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    public void cancelDownload() {
        // The flag stops transfer at its next chunk. If the task already finished, the
        // notification is removed here; otherwise onPostExecute removes it when it sees the flag.
        this.cancelled = true;
        if (finished) notificationManager.cancel(notificationId);
    }

    public void setIconRes(int resId) {
        this.iconRes = resId;
    }

    public void transfer(InputStream ins, OutputStream fos) throws IOException {

        byte bytes[] = new byte[2048];
        int byteCount;
        int total = 0;
        long startTime = System.currentTimeMillis();
        long elapsedMs = 0;
        int bytesSinceReport = 0;
        // The flag is checked only after a read, so a cancel stops the loop with at most one chunk
        // read but not written.
        while ((byteCount = ins.read(bytes)) != -1 && !cancelled) {
            fos.write(bytes, 0, byteCount);
            fos.flush();
            total += byteCount;
            bytesSinceReport += byteCount;
            // elapsed time measured after the previous chunk
            if (elapsedMs > 1000) {
                // Integer percentage, e.g. 1,000,000 of 4,000,000 bytes gives 25.
                int progress = (total * 100 / totalSize);
                // Bytes per millisecond, which is shown as KB/S; e.g. 2,500,000 bytes over 1,250
                // ms gives 2000.
                long speed = bytesSinceReport / elapsedMs;
                publishProgress(total, progress, (int) speed);
                // Resetting the window start and counter makes each speed cover only the last
                // reporting window.
                startTime = System.currentTimeMillis();
                bytesSinceReport = 0;
            }
            elapsedMs = System.currentTimeMillis() - startTime;
        }

    }

    public final void updateNotification(Serializable speed, Serializable progress, int total, int status) {
        // The status codes are chosen by callers: 1 for progress, 2 for completion, 3 for
        // unexpected exceptions and -1 for URL or I/O failures.
        switch (status) {
            case 2:
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content, ApkDownloadNotifier.context.getText(R.string.download_done));
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content2, "");
                notification.contentView.setProgressBar(R.id.notification_progress_layout_pb, 100, 100, false);
                notification.contentView.setImageViewResource(R.id.notification_progress_layout_iv, iconRes);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This rebuilds the same path doInBackground wrote, so it relies on fileName
                // already holding the final, renamed value.
                File file = new File(directory, fileName);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String authority = ApkDownloadNotifier.context.getPackageName() + ".fileprovider";
                    Uri contentURi = FileProvider.getUriForFile(ApkDownloadNotifier.context, authority, file);
                    intent.setDataAndType(contentURi,
                            "application/vnd.android.package-archive");
                    // setFlags replaces the read grant set two lines above, which is why the next
                    // line adds it back.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                PendingIntent pendingIntent = PendingIntent.getActivity(ApkDownloadNotifier.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                notification.icon = iconRes;
                break;
            case 3:
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content, ApkDownloadNotifier.context.getText(R.string.download_error));
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content2, "");
                notification.contentView.setProgressBar(R.id.notification_progress_layout_pb, 0, 0, false);
                break;
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append(ApkDownloadNotifier.context.getText(R.string.downloading));
                sb.append(speed);
                sb.append(" KB/S");
                this.notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content, sb.toString());
                sb.delete(0, sb.length());
                sb.append(TextUtils.isEmpty(sizeMb) ? "0" : sizeMb).append(" MB");
                this.notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content2, sb.toString());
                // The bar's maximum is totalSize in bytes and its position is the progress field,
                // also bytes; the progress argument is not used here.
                this.notification.contentView.setProgressBar(R.id.notification_progress_layout_pb, total, this.progress, false);
                this.notification.contentIntent = PendingIntent.getActivity(ApkDownloadNotifier.context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case -1:
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content, ApkDownloadNotifier.context.getText(R.string.download_error));
                notification.contentView.setTextViewText(R.id.notification_progress_layout_tv_content2, "");
                notification.contentView.setProgressBar(R.id.notification_progress_layout_pb, 0, 0, false);
                break;
        }
        // Posts in every case, so an unknown status simply re-shows the current notification.
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values are {bytes so far, percent, speed} in the order transfer publishes them.
        this.progress = values[0];
        int p = values[1];
        updateNotification(values[2], p, totalSize, 1);
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public Object doInBackground(Object... params) {
        configureKeepAlive();
        InputStream ins = null;
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                fileName = UrlUtils.getFileNameFromUrl(url);
            }
            URL downloadUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) downloadUrl.openConnection();
            httpURLConnection.connect();

            httpURLConnection = resolveRedirect(httpURLConnection);

            // Content length from the final connection after redirects; it is -1 when the server
            // sends no length.
            this.totalSize = httpURLConnection.getContentLength();

            // e.g. 5,242,880 bytes gives 5.0, formatted below as "5.00".
            float f = totalSize / 1024f / 1024f;

            sizeMb = String.format(Locale.CHINA, "%.2f", f);

            ins = new BufferedInputStream(httpURLConnection.getInputStream());

            String apkExtension = ".apk";

            // Adds the notification id to keep names apart, e.g. "app.apk" with id 7 becomes
            // "app_7.apk". Anything after the first ".apk" is dropped; a name without ".apk"
            // becomes the current time in milliseconds plus ".apk".
            if (fileName.contains(apkExtension)) {
                String baseName = fileName.substring(0, fileName.indexOf(apkExtension));
                fileName = baseName + "_" + notificationId + ".apk";
            } else {
                fileName = System.currentTimeMillis() + apkExtension;
            }

            File file = new File(directory, fileName);
            out = new FileOutputStream(file);

            transfer(ins, out);

            if (!cancelled) {
                // A cancelled download still returns true but skips the completion notification;
                // onPostExecute then removes it.
                updateNotification(0, 100, totalSize, 2);
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            updateNotification(0, 0, 0, -1);

        } catch (IOException e) {
            e.printStackTrace();
            updateNotification(0, 0, 0, -1);
        } catch (Exception e) {
            e.printStackTrace();
            updateNotification(0, 0, 0, 3);
        } finally {
            try {
                if (ins != null)
                    ins.close();

                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Covers a cancel that arrived while the task was running, since cancelDownload only
        // removes the notification once finished is set.
        if (cancelled) {
            notificationManager.cancel(notificationId);
        }
        finished = true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Shows the notification at zero before any data arrives, with an empty "0 MB" size and a
        // bar out of 100.
        updateNotification(0, 0, 100, 1);
    }
}

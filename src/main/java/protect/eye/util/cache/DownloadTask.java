package protect.eye.util.cache;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads media files into the CacheStore category, one after another. Progress is published
 * as {bytes so far, percent of totalBytes}; the result is the byte count of the files that are
 * complete in the cache. A failed file ends the run, and its partial file is dropped.
 */
public class DownloadTask extends AsyncTask<String, Long, Long> {
    private final String category;
    private final long totalBytes;

    public DownloadTask(Context context, String category, long totalBytes) {
        this.category = category;
        this.totalBytes = totalBytes;
    }

    @Override
    protected Long doInBackground(String... urls) {
        long done = 0;
        for (String url : urls) {
            if (isCancelled()) break;
            File file = new File(CacheStore.getLocalPath(url, category));
            if (!CacheStore.isCached(url, category)) {
                long got = fetch(url, file, done);
                if (got < 0) break;
            }
            done += file.length();
            publish(done);
        }
        return done;
    }

    /**
     * Returns the size of the file written, or -1 when the download failed or was cancelled.
     */
    private long fetch(String url, File file, long before) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return -1;
            long size = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (isCancelled()) return -1;
                    out.write(buffer, 0, n);
                    size += n;
                    publish(before + size);
                }
            }
            return part.renameTo(file) ? size : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            part.delete();
            if (connection != null) connection.disconnect();
        }
    }

    private void publish(long bytes) {
        long percent = totalBytes > 0 ? bytes * 100 / totalBytes : 0;
        publishProgress(bytes, percent);
    }
}

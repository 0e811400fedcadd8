/*
 * Downloads a URL in the background into the cache folder "share" and returns the file's absolute
 * path, or null. doInBackground uses 10 s connect and 20 s read timeouts and gives up on any
 * status other than 200. It copies the body to a file named after the URL's last path segment.
 * onPostExecute only calls the base method.
 */
package common.file.download;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file a page wants to share into the app's cache folder "share". The result is
 * the path of the file, or null when the download fails.
 */
public class ShareFileTask extends AsyncTask<Void, Void, String> {
    public Activity mActivity;
    public String mUrl;

    public ShareFileTask(Activity activity, String url) {
        this.mActivity = activity;
        this.mUrl = url;
    }

    @Override
    public String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200, including other 2xx codes, returns null before a file is
            // created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File dir = new File(mActivity.getCacheDir(), "share");
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // stream throws and the catch returns null.
            dir.mkdirs();
            String name = fileName(mUrl);
            // An earlier file with the same name is overwritten.
            File file = new File(dir, name);
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    private static String fileName(String url) {
        String path = url;
        // The query string is cut off first. For example, a URL ending in /docs/b.pdf?x=1 gives
        // b.pdf, and a URL ending in '/' gets "share_" plus the current milliseconds.
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "share_" + System.currentTimeMillis() : name;
    }
}

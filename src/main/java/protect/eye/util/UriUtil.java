/*
 * Resolves a picked Uri to a local file path in up to three steps. A file Uri gives its own path.
 * A content Uri is first looked up in the media store's data column. When that lookup gives no
 * readable file or throws, the content is streamed into a new file in the cache folder. getPath is
 * the public entry, and copyToCache runs only from its last line.
 */
package protect.eye.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.mineto.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path behind a picked content or file Uri. A content Uri without a readable file path
 * is copied into the app's cache folder, so the caller always gets a file it can open (or null).
 */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for, so index 0 below is that path. Any exception from
            // the query is printed and falls through to the copy.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A path that is listed but not readable is not returned, so the copy is used
                // instead.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on the early return as well as after an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The millisecond timestamp gives each call its own file name.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Closed before the path is returned so the written bytes are on disk. The finally
            // block then closes already closed streams.
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any open, read or write failure gives null instead of a partly written path.
            return null;
        } finally {
            IOUtils.close(out);
            IOUtils.close(in);
        }
    }
}

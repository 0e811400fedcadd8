package protect.eye.util.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.download.TokenEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File cache kept per category under the app's cache folder: downloaded media, images and saved
 * JSON answers. init (from MyApp) sets the folder.
 */
public class CacheStore {
    private static File root;

    public static void init(Context context) {
        root = new File(context.getApplicationContext().getCacheDir(), "store");
    }

    private static File categoryDir(String category) {
        // Before init, the process temp folder (the app's cache folder on Android).
        File dir = new File(root != null ? root : new File(System.getProperty("java.io.tmpdir"), "store"), category);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * The local file of a url: the url's MD5 with its extension, so one url always maps to one file.
     */
    public static String getLocalPath(String url, String category) {
        String name = TokenEncoder.encode(url);
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.lastIndexOf('.') > 0) name += last.substring(last.lastIndexOf('.'));
        return new File(categoryDir(category), name).getAbsolutePath();
    }

    public static boolean isCached(String url, String category) {
        File file = new File(getLocalPath(url, category));
        return file.isFile() && file.length() > 0;
    }

    public static boolean isAllCached(List<String> urls, String category) {
        for (String url : urls) {
            if (!isCached(url, category)) return false;
        }
        return true;
    }

    public static void saveString(String content, String category, String key) {
        try (OutputStream out = new FileOutputStream(new File(categoryDir(category), key))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved text, or null when nothing was saved under the key.
     */
    public static String readString(String category, String key) {
        File file = new File(categoryDir(category), key);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shows an image: the cached file when there is one, else the url (Glide keeps its own copy).
     */
    public static void loadImage(Context context, String url, String category, ImageView imageView) {
        if (TextUtils.isEmpty(url)) return;
        if (isCached(url, category)) {
            Glide.with(context).load(new File(getLocalPath(url, category))).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void loadAvatar(Context context, String url, String category, ImageView imageView, boolean round) {
        // The round shape comes from the CircleImageView itself.
        loadImage(context, url, category, imageView);
    }
}

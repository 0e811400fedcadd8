// Replacement for the Tray preferences library's content provider (not served by Maven Central): serves the app's one preference store (AppPrefsHelper) to other processes.
package protect.eye.traylib.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.mineto.util.AppPrefsHelper;

/**
 * content://AUTHORITY/preferences[/KEY]: query gives rows (KEY, VALUE) as text, insert writes
 * KEY=VALUE (as text, or as the boolean/int/long the values carry), delete removes KEY.
 */
public class TrayContentProvider extends ContentProvider {

    public static final String KEY = "KEY";
    public static final String VALUE = "VALUE";

    @Override
    public boolean onCreate() {
        AppPrefsHelper.init(getContext());
        return true;
    }

    public static String keyOf(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This stub returns only KEY and VALUE columns, read from the app's one preference store.
        // Tray's own provider reads a SQLite table that also keeps module and created/updated time
        // columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{KEY, VALUE});
        String key = keyOf(uri);
        if (key != null) {
            Object value = AppPrefsHelper.getPref(key);
            if (value != null) {
                cursor.addRow(new Object[]{key, String.valueOf(value)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String key = values.getAsString(KEY);
        Object value = values.get(VALUE);
        if (key == null) {
            return null;
        }
        if (value instanceof Boolean) {
            AppPrefsHelper.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            AppPrefsHelper.put(key, (Integer) value);
        } else if (value instanceof Long) {
            AppPrefsHelper.put(key, (Long) value);
        } else {
            AppPrefsHelper.put(key, value == null ? null : String.valueOf(value));
        }
        return Uri.withAppendedPath(uri, key);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return insert(uri, values) == null ? 0 : 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String key = keyOf(uri);
        if (key == null || !AppPrefsHelper.contains(key)) {
            return 0;
        }
        AppPrefsHelper.remove(key);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.tray.preference";
    }
}

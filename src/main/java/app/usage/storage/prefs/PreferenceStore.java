package app.usage.storage.prefs;

import android.content.Context;

import com.mineto.util.AppPrefsHelper;

import app.usage.storage.base.StorageScope;

/**
 * A scoped key/value store. Every scope reads and writes the app's one preference store
 * (AppPrefsHelper), so a key written here is the same key everywhere else.
 */
public class PreferenceStore {

    public final StorageScope scope;

    public PreferenceStore(Context context, String scope, StorageScope.Visibility visibility) {
        this.scope = new StorageScope(scope, visibility);
        AppPrefsHelper.init(context);
    }

    public String getString(String key, String defValue) {
        return AppPrefsHelper.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return AppPrefsHelper.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        AppPrefsHelper.put(key, value);
    }

    public void put(String key, boolean value) {
        AppPrefsHelper.put(key, value);
    }
}

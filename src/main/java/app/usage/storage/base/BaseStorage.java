package app.usage.storage.base;

import app.usage.storage.prefs.PreferenceStore;

/**
 * Typed access to a preference store, with the store's data version.
 */
public class BaseStorage<T extends PreferenceStore> {

    public final T store;
    public final int version;

    public BaseStorage(T store, int version) {
        this.store = store;
        this.version = version;
    }

    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        store.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store.put(key, value);
    }
}

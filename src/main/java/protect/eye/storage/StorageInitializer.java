package protect.eye.storage;

import android.content.Context;

import com.mineto.util.AppPrefsHelper;

/**
 * One-time setup of the app's package-scoped store, which is the AppPrefsHelper store.
 */
public class StorageInitializer {

    public static void init(Context context, String packageName) {
        AppPrefsHelper.init(context);
    }
}

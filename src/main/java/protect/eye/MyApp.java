/*
 * At process start, sets up the shared preferences helper, the cache store and the
 * uncaught-exception handler. It then sets up the GDT ad SDK with TabMainActivity.appId without
 * starting it.
 */
package protect.eye;

import android.app.Application;

import com.mineto.util.AppPrefsHelper;
import com.mineto.util.UncaughtExcHandler;
import com.qq.e.comm.managers.GDTAdSdk;

import protect.eye.util.cache.CacheStore;

public class MyApp extends Application {
    public static boolean sdkReady;

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefsHelper.init(this);
        CacheStore.init(this);
        UncaughtExcHandler.getInstance(this);

        GDTAdSdk.initWithoutStart(this, TabMainActivity.appId);
    }
}

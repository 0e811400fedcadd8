package protect.eye;

import android.app.Application;

import com.mineto.util.AppPrefsHelper;
import com.qq.e.comm.managers.GDTAdSdk;

public class MyApp extends Application {
    public static boolean sdkReady;

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefsHelper.init(this);

        // Registers the ad SDK with TabMainActivity.appId once per process, before any activity
        // starts.
        GDTAdSdk.initWithoutStart(this, TabMainActivity.appId);
    }
}

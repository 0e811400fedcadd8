/*
 * Stores the filter service's interface on the colour panel when the bind completes and clears it
 * when the service drops. Code that reads activity.remoteService therefore sees null while no
 * service is bound.
 */
package protect.eye.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core.overlay.IFilterService;

/** Keeps the filter service's binder for the colour panel while it is bound. */
public class ColorServiceConnection implements ServiceConnection {
    private final ChooseColorActivity activity;

    public ColorServiceConnection(ChooseColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder in the AIDL interface that colour picks are sent
        // through.
        activity.remoteService = IFilterService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.remoteService = null;
    }
}

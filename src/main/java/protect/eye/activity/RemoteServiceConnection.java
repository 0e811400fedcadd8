/*
 * Bridges the filter service binding to FunctionSetActivity by writing the IFilterService proxy
 * into its remoteService field on connect and clearing it on disconnect.
 */
package protect.eye.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core.overlay.IFilterService;

/**
 * Keeps FunctionSetActivity's binder to the filter service.
 */
class RemoteServiceConnection implements ServiceConnection {
    final FunctionSetActivity activity;

    RemoteServiceConnection(FunctionSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.remoteService = IFilterService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that callers can check remoteService against null before using a dead binder.
        activity.remoteService = null;
    }
}

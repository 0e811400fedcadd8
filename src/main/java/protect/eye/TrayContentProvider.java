/*
 * Exposes the tray library's content provider under this app's package, adding no behaviour of its
 * own.
 */
package protect.eye;

public class TrayContentProvider extends protect.eye.traylib.provider.TrayContentProvider {

    public TrayContentProvider() {

    }

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }

}

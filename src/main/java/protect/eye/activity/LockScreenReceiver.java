package protect.eye.activity;

import android.app.admin.DeviceAdminReceiver;

/**
 * 手动锁屏Receiver
 */
public class LockScreenReceiver extends DeviceAdminReceiver {
}

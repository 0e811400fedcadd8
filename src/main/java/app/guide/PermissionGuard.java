package app.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import protect.eye.R;

/**
 * Runtime-permission requests with one callback: granted when every permission is held, denied
 * otherwise. With showRationale set, a denial also offers the app's settings screen.
 */
public class PermissionGuard {

    public static final int REQUEST_CODE = 0x5e7;
    public static boolean showRationale = false;

    public static PermissionGuard instance;

    public static PermissionGuard getInstance() {
        if (instance == null) {
            instance = new PermissionGuard();
        }
        return instance;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public PermissionCallback callback;

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            this.callback = null;
            callback.onGranted();
            return;
        }
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback cb = callback;
        callback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            cb.onGranted();
            return;
        }
        if (showRationale) {
            showRationale = false;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.warm_tip)
                    .setMessage(R.string.permission_rationale)
                    .setPositiveButton(R.string.go2set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        cb.onDenied();
    }
}

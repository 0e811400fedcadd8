/*
 * Checks whether the system-manager protect screen named by a fixed component can be opened and,
 * if so, asks the user in a one-button dialog before opening it. getBackGroundSettingIntent builds
 * the one intent that both the check and the launch use. A confirmed launch records
 * hasSetBackGroundManager in the preferences.
 */
package com.mineto.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mineto.adwindow.R;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.CommonDialogUtils;

import java.util.List;

/**
 * Opens Huawei's protected-apps screen (background running) for this package, after a confirm
 * dialog, like Oppo and Vivo do for theirs.
 */
public class Huawei {

    /**
     * Explicit component intent. FLAG_ACTIVITY_NEW_TASK lets it be started from a non-Activity
     * context too.
     */
    public static Intent getBackGroundSettingIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * True only when the package manager resolves at least one activity for the intent. Any
     * exception while asking counts as absent.
     */
    public static boolean isBackGroundSettingExist(Context context) {
        try {
            List<ResolveInfo> guides = context.getPackageManager()
                    .queryIntentActivities(getBackGroundSettingIntent(), 0);
            return guides != null && guides.size() > 0;
        } catch (Exception e) {
        }
        return false;
    }

    public static void compat(final Activity activity) {
        if (!isBackGroundSettingExist(activity)) {
            return;
        }
        CommonDialogUtils.showDialogYes(activity,
                R.string.vivo_background_setting_dialog_title,
                R.string.huawei_background_setting_dialog_content,
                R.string.vivo_background_setting_dialog_confirm,
                new CommonDialogUtils.OnYesBack() {
                    @Override
                    public void onBack(boolean isYes) {
                        if (isYes) {
                            try {
                                activity.startActivity(getBackGroundSettingIntent());
                                // Written only after startActivity returns without throwing, so a
                                // failed launch leaves the flag unset.
                                AppPrefsHelper.put("hasSetBackGroundManager", true);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }
}

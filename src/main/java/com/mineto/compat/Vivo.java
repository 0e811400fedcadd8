/*
 * Guides the user to vendor float-window and background power screens.
 * getVivoFloatSettingExistIntent probes two activities and stores the matching dialog text id in
 * the static content. go2VivoFloatSetting later reads content to pick which screen to open, so the
 * probe must run first. checkVivoPermission opens the float settings either at once or after a
 * confirm dialog and records "requstedVivoFloat". compat does the same for the background screen
 * and records "hasSetBackGroundManager".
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

public class Vivo {
    /**
     * Zero until a probe matches. While it is zero, go2VivoFloatSetting takes its else branch and
     * opens the general settings screen.
     */
    public static int content;

    /**
     * Always goes through the confirm dialog.
     */
    public static boolean checkVivoPermission(final Activity activity) {
        return checkVivoPermission(activity, false);
    }

    /**
     * Returns true whenever a float screen resolves, whatever the user later answers. With suc
     * true it opens the screen at once and stores the flag. Otherwise the flag is stored only on
     * confirmation. When nothing resolves, the flag is stored anyway and false is returned.
     */
    public static boolean checkVivoPermission(final Activity activity,
                                              boolean suc) {

        Intent intent = getVivoFloatSettingExistIntent(activity);
        if (intent != null) {
            if (suc) {
                go2VivoFloatSetting(activity);

                AppPrefsHelper.put("requstedVivoFloat", true);
            } else {
                CommonDialogUtils.showDialogYes(activity,
                        R.string.vivo_float_setting_dialog_title,
                        content,
                        R.string.vivo_float_setting_dialog_confirm,
                        new CommonDialogUtils.OnYesBack() {
                            @Override
                            public void onBack(boolean isYes) {
                                if (isYes) {
                                    go2VivoFloatSetting(activity);
                                    AppPrefsHelper.put("requstedVivoFloat", true);;
                                }
                            }
                        });
            }
            return true;
        } else {
            AppPrefsHelper.put("requstedVivoFloat", true);
            return false;
        }
    }

    public static void compat(Activity activity) {
        compat(activity, false);
    }

    /**
     * Does nothing, and stores nothing, when the background screen is not installed. isNextImmed
     * true skips the dialog.
     */
    public static void compat(final Activity activity, boolean isNextImmed) {
        if (!isVivoBackGroundSettingExist(activity)) {
            return;
        }
        if (isNextImmed) {
            // The launch is not wrapped in try, so a failure propagates to the caller before the
            // flag is stored.
            go2VivoBackGroundSetting(activity);

            AppPrefsHelper.put("hasSetBackGroundManager", true);
        } else {
            CommonDialogUtils.showDialogYes(activity,
                    R.string.vivo_background_setting_dialog_title,
                    R.string.vivo_background_setting_dialog_content,
                    R.string.vivo_background_setting_dialog_confirm,
                    new CommonDialogUtils.OnYesBack() {
                        @Override
                        public void onBack(boolean isYes) {
                            if (isYes) {
                                go2VivoBackGroundSetting(activity);

                                AppPrefsHelper.put("hasSetBackGroundManager", true);
                            }
                        }
                    });
        }
    }

    /**
     * Tries two components in order; content is updated only on a match. When neither resolves, or
     * a step throws, it returns null and content keeps its earlier value.
     */
    public static Intent getVivoFloatSettingExistIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
            List<ResolveInfo> guieds = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (guieds != null && guieds.size() > 0) {
                content = R.string.vivo_float_setting_dialog_content;
                return intent;
            }
            intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.vivo.settings.VivoSubSettings");
            guieds = context.getPackageManager().queryIntentActivities(intent,
                    0);
            if (guieds != null && guieds.size() > 0) {
                content = R.string.vivo_new_float_setting_dialog_content;
                return intent;
            }
        } catch (Exception localException) {
        }
        return null;
    }

    public static void go2VivoBackGroundSetting(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.abe",
                "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void go2VivoFloatSetting(Context context) {
        Intent intent;
        // Picks the target from content. It opens each package's main or general settings
        // activity, not the component that was probed.
        if (content == R.string.vivo_float_setting_dialog_content) {
            intent = new Intent();
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        } else {
            intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True only when the power-manager activity resolves; an exception gives false.
     */
    public static boolean isVivoBackGroundSettingExist(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.abe",
                    "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            List<ResolveInfo> guieds = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (guieds != null && guieds.size() > 0) {
                return true;
            }
        } catch (Exception localException) {
        }
        return false;
    }
}

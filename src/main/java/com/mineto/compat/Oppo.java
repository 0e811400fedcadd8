/*
 * Guides the user to a vendor background-management screen. getOppoBackGroundSettingExistIntent
 * probes three known activities in order, returns the first that resolves, and sets the dialog
 * text that matches it. compat shows a confirm dialog with that text, launches the screen on
 * confirmation, stores "hasSetBackGroundManager" and then calls the caller's callback.
 * go2FloatWinSetting opens a floating-window permission list without probing. isShowFloatGuide is
 * set before each launch attempt and cleared by hideOppoGuideIfShowed.
 */
package com.mineto.compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mineto.adwindow.R;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.CommonDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class Oppo {
    /**
     * Shared static state: holds the text for whichever screen the last successful probe found.
     * compat reads it only after probing, so the text matches the intent shown.
     */
    public static int backGroundSettingGuideTextResId = R.string.oppo_background_setting_dialog_content1;
    /**
     * Set true before every launch attempt, even one that then fails. Only hideOppoGuideIfShowed
     * clears it.
     */
    public static boolean isShowFloatGuide;

    public static void compat(final Activity activity, final CommonDialogUtils.OnYesBack onYesBack) {
        // With no resolvable screen, no dialog appears and the caller's callback never runs.
        final Intent intent = getOppoBackGroundSettingExistIntent(activity);
        if (intent != null) {
            CommonDialogUtils.showDialogYes(activity,
                    R.string.vivo_background_setting_dialog_title,
                    backGroundSettingGuideTextResId,
                    R.string.vivo_background_setting_dialog_confirm,
                    new CommonDialogUtils.OnYesBack() {
                        @Override
                        public void onBack(boolean isYes) {
                            // onYesBack runs only on confirmation and a successful launch. It
                            // never runs on decline or when no screen resolves.
                            if (isYes) {
                                // If the launch throws, nothing is stored and the callback is
                                // skipped.
                                if (!go2BackGroundSetting(activity, intent)) {
                                    return;
                                }

                                AppPrefsHelper.put("hasSetBackGroundManager", true);

                                onYesBack.onBack(isYes);
                            }
                        }
                    });
        } else {
            return;
        }
    }

    /**
     * Tries three components in order and returns the first that resolves, after setting the
     * matching text id. If none resolve, or any step throws, it returns null and leaves the text
     * id unchanged. Only the first candidate carries the extras.
     */
    public static Intent getOppoBackGroundSettingExistIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.oppo.purebackground",
                    "com.oppo.purebackground.Purebackground_AddTrust_Activity");
            intent.putExtra("guide.background.auth", true);

            // Each extra is a single-entry ArrayList of strings passed as a serializable extra.
            ArrayList<String> al = new ArrayList<String>();
            al.add("protect.eye");
            intent.putExtra("mPkgNameList", al);

            ArrayList<String> al2 = new ArrayList<String>();
            String label = "护眼宝";
            al2.add(label);
            intent.putExtra("mLabelList", al2);

            ArrayList<String> al3 = new ArrayList<String>();
            al3.add("1000");
            intent.putExtra("mUidList", al3);

            ArrayList<String> al4 = new ArrayList<String>();
            al4.add("0");
            intent.putExtra("mBgTfcList", al4);

            ArrayList<String> al5 = new ArrayList<String>();
            al5.add("0");
            intent.putExtra("mToTfcList", al5);

            ArrayList<String> al6 = new ArrayList<String>();
            al6.add("true");
            intent.putExtra("mInTrustList", al6);

            // NEW_TASK lets the intent be started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For an explicit component this list is empty when that activity is not installed,
            // which is how presence is tested.
            List<ResolveInfo> guieds = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (guieds != null && guieds.size() > 0) {
                backGroundSettingGuideTextResId = R.string.oppo_background_setting_dialog_content1;
                return intent;
            }

            // Second candidate: no extras, different text id.
            intent = new Intent();
            intent.setClassName("com.color.safecenter",
                    "com.color.purebackground.PureBackgroundSettingActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guieds = context.getPackageManager().queryIntentActivities(intent,
                    0);
            if (guieds != null && guieds.size() > 0) {
                backGroundSettingGuideTextResId = R.string.oppo_background_setting_dialog_content2;
                return intent;
            }

            // Third candidate: no extras, third text id.
            intent = new Intent();
            intent.setClassName("com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            guieds = context.getPackageManager().queryIntentActivities(intent,
                    0);
            if (guieds != null && guieds.size() > 0) {
                backGroundSettingGuideTextResId = R.string.oppo_background_setting_dialog_content3;
                return intent;
            }
        } catch (Exception localException) {
        }
        return null;
    }

    /**
     * Does not check that the activity resolves; a missing activity makes startActivity throw,
     * which is caught and gives false. isShowFloatGuide is already true by then.
     */
    public static boolean go2FloatWinSetting(Context context) {
        try {
            isShowFloatGuide = true;
            Intent intent = new Intent();
            intent.setClassName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");

            ArrayList<String> al = new ArrayList<String>();
            al.add("protect.eye");
            intent.putExtra("mPkgNameList", al);

            ArrayList<String> al2 = new ArrayList<String>();
            String label = "护眼宝";
            al2.add(label);
            intent.putExtra("mLabelList", al2);

            ArrayList<String> al3 = new ArrayList<String>();
            al3.add("1000");
            intent.putExtra("mUidList", al3);

            ArrayList<String> al4 = new ArrayList<String>();
            al4.add("0");
            intent.putExtra("mBgTfcList", al4);

            ArrayList<String> al5 = new ArrayList<String>();
            al5.add("0");
            intent.putExtra("mToTfcList", al5);

            ArrayList<String> al6 = new ArrayList<String>();
            al6.add("true");
            intent.putExtra("mInTrustList", al6);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns false when the launch throws, but isShowFloatGuide stays true.
     */
    public static boolean go2BackGroundSetting(Context context, Intent intent) {
        try {
            isShowFloatGuide = true;
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Only resets the flag so the guide is no longer considered shown.
     */
    public static void hideOppoGuideIfShowed(Context activity) {
        if (isShowFloatGuide) {
            isShowFloatGuide = false;
        }
    }
}

package com.mineto.util.integral;

import android.app.Activity;

import com.mineto.bean.UserInfo;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.ScoreDialog;

/**
 * Reward points for finished tasks, kept in the user's point count ("user_integral").
 */
public class IntegralUtils {
    private final Activity activity;

    public IntegralUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * A signed-in user gets the training reward ("integral_val_ybjc" points) and its dialog.
     */
    public void addIntegralAfterTraining() {
        int score = AppPrefsHelper.getInt("integral_val_ybjc", 0);
        if (UserInfo.fromSP(activity) == null || score < 1) return;
        AppPrefsHelper.put("user_integral", AppPrefsHelper.getLong("user_integral", 0L) + score);
        ScoreDialog.showGetScoreAfterTraining(activity);
    }
}

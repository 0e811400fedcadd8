/*
 * Shows a reward dialog after user actions such as signing in, sharing, commenting, posting,
 * finishing tests or training. Each showXxx method reads a point value from AppPrefsHelper under
 * its own key and returns null, showing nothing, when that value is below 1. Otherwise
 * showDialogToScoreCenter formats the value into a string resource and attaches a callback that
 * opens the points-center page through WebViewTransit, optionally finishing the activity.
 * showNeedUserInfo and showNeedLogin call the six-argument showDialog directly with a fixed button
 * text and a format of -1, so their text takes no argument. The core showDialog shows the dialog,
 * then installs the custom layout and wires the close and confirm buttons.
 */
package com.mineto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mineto.adwindow.R;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.bean.UserInfo;

public class ScoreDialog {
    /**
     * Action run by the confirm button after the dialog is dismissed; null means confirm only
     * dismisses.
     */
    interface CallBack {
        void run();
    }
    /**
     * 签到成功
     */
    public static Dialog showSignSuccessed(final Activity activity) {
        // A missing key reads as 0, so no dialog appears; a stored 5 gives a dialog whose text is
        // formatted with 5.
        int score = AppPrefsHelper.getInt("integral_val_qd", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_signin, score);
    }

    /**
     * 分享后获得
     */
    public static Dialog showGetScoreFromShare(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_fx", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_share, score);
    }

    /**
     * 做测试后获得
     */
    public static Dialog showGetScoreFinishedTests(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_kszc", 0);
        if (score < 1) {
            return null;
        }
        // Passing true makes confirm also finish the calling activity once the web page has been
        // started.
        return showDialogToScoreCenter(activity, 0, R.string.score_from_tests, score,
                true);
    }

    /**
     * 完善信息完成
     */
    public static Dialog showGetScoreFromUserInfo(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_wszl", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_userinfo, score,
                true);
    }

    /**
     * 发表评论后获得
     */
    public static Dialog showGetScoreAfterComment(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_pl", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_comment, score);
    }

    /**
     * 支付后获得
     */
    public static Dialog showGetScoreFromPay(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_sp", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_get_some, score);
    }

    /**
     * 发表文帖获得
     */
    public static Dialog showGetScoreAfterPost(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_ft", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_post, score);
    }

    /**
     * 训练后获得
     */
    public static Dialog showGetScoreAfterTraining(final Activity activity) {
        int score = AppPrefsHelper.getInt("integral_val_ybjc", 0);
        if (score < 1) {
            return null;
        }
        return showDialogToScoreCenter(activity, 0, R.string.score_from_training, score,
                true);
    }

    /**
     * Format -1 takes the plain-text branch; the null callback makes confirm just close the
     * dialog.
     */
    public static Dialog showNeedUserInfo(final Activity activity) {
        return showDialog(activity, 0, R.string.score_need_fullinfo, R.string.score_btn_go_on,
                -1, null);
    }

    public static Dialog showNeedLogin(final Activity activity) {
        return showDialog(activity, 0, R.string.score_need_login, R.string.score_btn_login,
                -1, new CallBack() {
            @Override
            public void run() {
                // Stored user data is cleared before the login screen opens; that screen is
                // reached through an implicit action built from the package name.
                UserInfo.deleteSp(activity);
                Intent mIntent = new Intent(activity.getPackageName() + ".action.UserLogin");
                activity.startActivity(mIntent);
            }
        });
    }

    public static Dialog showDialog(final Activity activity, int drawableId, final int textId,
                                     int format, final CallBack callBack) {
        // Passes 0 as btnText, so the confirm button keeps the text from the layout.
        return showDialog(activity, drawableId, textId, 0, format, callBack);
    }

    public static Dialog showDialogToScoreCenter(final Activity activity, int drawableId, final int textId,
                                                  final int format) {
        return showDialogToScoreCenter(activity, drawableId, textId, format, false);
    }

    public static Dialog showDialogToScoreCenter(final Activity activity, int drawableId, final int textId,
                                                  final int format, final boolean finish) {
        return showDialog(activity, drawableId, textId, format, new CallBack() {
            @Override
            public void run() {
                // With no stored user, confirm opens nothing, but finish still applies; the page
                // URL carries the uid and token as query parameters.
                UserInfo info = UserInfo.fromSP(activity);
                if (info != null) {
                    // The three-argument goWebview animates the transition and starts a new task.
                    WebViewTransit.goWebview(activity
                            , "https://api.service.example/index.php/Home/Article/integral?_uid="
                                    + info.getUid() + "&_token=" + info.getToken(), "积分中心");
                }
                if (finish) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Returns null when the activity is null or finishing; otherwise the returned dialog is
     * already on screen.
     */
    public static Dialog showDialog(final Activity activity, int drawableId, final int textId,
                                     final int btnText, final int format, final CallBack callBack) {
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new AlertDialog.Builder(activity, R.style.score_dialog)
                    .create();
            dialog.setCancelable(true);
            // Showing the dialog before setContentView matters: AlertDialog installs its own
            // content when first shown, so a layout set earlier would be replaced.
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.dialog_score);

            TextView desc = (TextView) dialog.getWindow()
                    .findViewById(R.id.dialog_score_desc);
            // a negative format means the text takes no score argument
            if (format < 0) {
                desc.setText(activity.getString(textId));
            } else {
                // Any format of 0 or more fills the string's placeholder; for example, 5 is
                // substituted into the resource's argument.
                desc.setText(activity.getString(textId, format));
            }
            dialog.getWindow().findViewById(R.id.dialog_score_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
            Button confirm = (Button) dialog.getWindow().findViewById(R.id.dialog_score_confirm);
            // A btnText of 0 or below keeps the layout's own button text.
            if (btnText > 0) {
                confirm.setText(btnText);
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog is dismissed first, so it is gone even if the callback finishes
                    // the activity or starts another one.
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.run();
                    }
                }
            });
            return dialog;
        }
        return null;
    }
}

/*
 * Builds, shows and returns AlertDialogs that report the user's choice through a one-method
 * callback. A null callback is allowed and simply receives nothing.
 */
package com.mineto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Plain confirm dialogs: a one-button dialog (OK, or cancel by back/outside) and a yes/no choice.
 */
public class CommonDialogUtils {

    /**
     * Callback of showDialogYes: true means the OK button was pressed, false means the dialog was
     * cancelled.
     */
    public interface OnYesBack {
        void onBack(boolean isYes);
    }

    /**
     * Same shape as OnYesBack but used by showChooseYesOrNo, where false means the no button was
     * pressed.
     */
    public interface OnYesOrNoBack {
        void onBack(boolean isYes);
    }

    /** OK calls onBack(true); cancelling the dialog calls onBack(false). */
    public static AlertDialog showDialogYes(Activity activity, int titleRes, int msgRes, int okRes, final OnYesBack back) {
        // The dialog is cancelable, so the back key ends in onCancel. A button click dismisses
        // rather than cancels, so onBack fires once per dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(msgRes)
                .setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (back != null) back.onBack(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (back != null) back.onBack(false);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** The yes button calls onBack(true), the no button onBack(false). */
    public static AlertDialog showChooseYesOrNo(Activity activity, String title, String msg, String yes, String no,
                                                final OnYesOrNoBack back) {
        // This dialog has no cancel listener, so backing out of it calls neither button and the
        // callback gets no answer.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (back != null) back.onBack(true);
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (back != null) back.onBack(false);
                    }
                })
                .create();
        dialog.show();
        // Returned already showing, so callers can dismiss it themselves.
        return dialog;
    }
}

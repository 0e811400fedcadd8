package protect.eye.activity;

import android.content.Intent;

import com.mineto.util.AppPrefsHelper;

import app.guide.DialogHelper;
import protect.eye.ParentUnlockActOld;
import protect.eye.ParentUnlockDialogAct;

/**
 * Confirmed parent verification on the about screen: opens the unlock screen for the parent
 * password under request code 1. A password that is not four digits goes to the older screen.
 */
public class VerifyDialogCallback implements DialogHelper.OnConfirmListener {
    private final AboutUsActivity activity;

    public VerifyDialogCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
        if (activity.isPswInvalid()) {
            activity.startActivityForResult(new Intent(activity, ParentUnlockActOld.class), 1);
        } else {
            activity.startActivityForResult(new Intent(activity, ParentUnlockDialogAct.class), 1);
        }
    }
}

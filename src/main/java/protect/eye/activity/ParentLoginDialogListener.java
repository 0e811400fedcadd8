/*
 * Acts on the exit dialog's choice, and only the OK button does anything. It sets
 * TabMainActivity's pending-finish flag, broadcasts "finish.TabMainActivity" and closes the given
 * activity with RESULT_OK; any other choice leaves every screen open.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;

import app.guide.DialogHelper;
import protect.eye.TabMainActivity;

/**
 * The exit dialog: the exit button closes the main screen and this one.
 */
class ParentLoginDialogListener implements DialogHelper.OnChoiceBack {
    final FunctionSetActivity functionSet;
    final Activity activity;

    ParentLoginDialogListener(FunctionSetActivity functionSet, Activity activity) {
        this.functionSet = functionSet;
        this.activity = activity;
    }

    @Override
    public void onBack(boolean isBtnOk) {
        if (isBtnOk) {
            TabMainActivity.finishPending = true;
            activity.sendBroadcast(new Intent("finish.TabMainActivity"));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

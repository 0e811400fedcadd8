package protect.eye.activity;

import app.guide.DialogHelper;

/**
 * Exit while the child lock is on: the parent unlock comes first.
 */
class ExitDialogListener implements DialogHelper.OnConfirmListener {
    final FunctionSetActivity activity;

    ExitDialogListener(FunctionSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startParentUnlock();
    }
}

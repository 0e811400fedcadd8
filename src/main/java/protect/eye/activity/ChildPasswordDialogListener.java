package protect.eye.activity;

import app.guide.DialogHelper;

/**
 * A locked setting was touched while the child lock is on: asks for the parent unlock.
 */
class ChildPasswordDialogListener implements DialogHelper.OnConfirmListener {
    final FunctionSetActivity activity;

    ChildPasswordDialogListener(FunctionSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startParentUnlock();
    }
}

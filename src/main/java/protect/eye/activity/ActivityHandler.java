package protect.eye.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mineto.util.AppPrefsHelper;

import protect.eye.ParentUnlockActOld;
import protect.eye.ParentUnlockDialogAct;

/**
 * FunctionSetActivity's handler. Message 3 starts the child-lock setup (request 0) while the lock
 * is off, or the parent unlock (request 1) while it is on.
 */
class ActivityHandler extends Handler {
    final FunctionSetActivity activity;

    ActivityHandler(FunctionSetActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 3 || !activity.resultInProgress) {
            return;
        }
        if (!AppPrefsHelper.getBoolean("child_switch", false)) {
            activity.startActivityForResult(new Intent(activity, ChildLockActivity.class), 0);
        } else {
            activity.startParentUnlock();
        }
    }
}

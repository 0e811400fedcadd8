package protect.eye.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import protect.eye.R;

/** The child-mode row of the about dialog: opens the child lock settings, as the settings screen does. */
public class AboutDialogChildModeListener implements View.OnClickListener {
    private final AboutUsActivity owner;
    private final Activity activity;
    private final Dialog dialog;

    public AboutDialogChildModeListener(AboutUsActivity owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(new Intent(activity, ChildLockActivity.class), 0);
        activity.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_s_out);
    }
}

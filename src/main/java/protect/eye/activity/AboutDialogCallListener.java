package protect.eye.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The eye-protection mode row (with the OK text) of the about dialog: keeps that mode. */
public class AboutDialogCallListener implements View.OnClickListener {
    private final AboutUsActivity owner;
    private final Activity activity;
    private final Dialog dialog;

    public AboutDialogCallListener(AboutUsActivity owner, Activity activity, Dialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Dismisses the given about dialog when its close view is clicked, leaving the about screen itself
 * open.
 */
package protect.eye.activity;

import android.app.Dialog;
import android.view.View;

/** The close view of the about dialog. */
public class AboutDialogRightButtonListener implements View.OnClickListener {
    private final AboutUsActivity owner;
    private final Dialog dialog;

    public AboutDialogRightButtonListener(AboutUsActivity owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * show builds the dialog in code from two numeric password fields. It then replaces the positive
 * button's listener so that save decides whether the dialog closes. save checks the old entry
 * against the stored password, then checks the new one against four digits, and only then writes
 * it.
 */
package protect.eye.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mineto.util.AppPrefsHelper;

import protect.eye.R;

/**
 * Changes the parent password of the child lock: the current password (default 2008) and a new
 * one of four digits, stored as parent_psw. A forced dialog cannot be cancelled.
 */
public class PasswordDialog {

    public final Activity activity;
    /**
     * When true, back presses and outside taps cannot cancel the dialog, and no cancel button is
     * shown.
     */
    public final boolean force;
    public AlertDialog dialog;
    public EditText oldInput;
    public EditText newInput;

    public PasswordDialog(Activity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        oldInput = newInput(R.string.password_old_hint);
        newInput = newInput(R.string.password_new_hint);
        layout.addView(oldInput);
        layout.addView(newInput);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.password_change_title)
                .setView(layout)
                .setCancelable(!force)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(force ? null : activity.getString(R.string.cancel), null)
                .create();
        dialog.show();
        // Set after show so a refused entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public final boolean save() {
        String current = AppPrefsHelper.getString("parent_psw", "2008");
        String newPsw = newInput.getText().toString();
        // Example: with 2008 stored, an old entry of 2009 fails here before the new password is
        // checked.
        if (!current.equals(oldInput.getText().toString())) {
            Toast.makeText(activity, R.string.err_msg_password_wrong, Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches needs the whole string to match, so 12345 and 12a4 both fail and only exactly
        // four digits pass.
        if (!newPsw.matches("\\d{4}")) {
            Toast.makeText(activity, R.string.child_psw_four_digits, Toast.LENGTH_SHORT).show();
            return false;
        }
        AppPrefsHelper.put("parent_psw", newPsw);
        Toast.makeText(activity, R.string.password_changed, Toast.LENGTH_SHORT).show();
        // Dismissed only on success; a failed check returns false with the dialog still open.
        dialog.dismiss();
        return true;
    }

    private EditText newInput(int hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        // Gives a numeric keypad with masked input; this limits the keyboard, not what save
        // accepts.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return input;
    }
}

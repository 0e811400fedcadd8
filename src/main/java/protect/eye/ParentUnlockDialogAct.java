/*
 * Checks the parent password before the child lock is lifted. The stored unlock kind chooses the
 * tip text. The result is set to canceled at creation, so leaving by back or cancel reports a
 * cancel, and only a confirm with a matching entry sets RESULT_OK and closes the screen.
 */
package protect.eye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.util.AppPrefsHelper;

/**
 * Asks for the four-digit parent password before the child lock is lifted. RESULT_OK when the
 * password matches the stored parent_psw (default 2008), RESULT_CANCELED when closed.
 */
public class ParentUnlockDialogAct extends BaseActivity implements View.OnClickListener {

    /** Stored by its ordinal under "unlockType": keep the order. */
    public enum UnlockType {
        FULL_UNLOCK,
        TEMP_UNLOCK,
        UNINSTALL_UNLOCK
    }

    /**
     * This is used while no parent_psw has been stored. ChildRemindAct writes that key.
     */
    public static final String DEFAULT_PASSWORD = "2008";

    public UnlockType unlockType = UnlockType.FULL_UNLOCK;
    public EditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_unlock_act_layout);
        // A missing key reads as 0, which is FULL_UNLOCK, and a stored ordinal outside 0 to 2 also
        // leaves FULL_UNLOCK in place.
        int ordinal = AppPrefsHelper.getInt("unlockType", 0);
        if (ordinal >= 0 && ordinal < UnlockType.values().length) {
            unlockType = UnlockType.values()[ordinal];
        }
        TextView tip = (TextView) findViewById(R.id.textview_unlock_tip);
        // Only UNINSTALL_UNLOCK has its own tip, and the other two kinds share one.
        tip.setText(unlockType == UnlockType.UNINSTALL_UNLOCK ? R.string.uninstal_protection : R.string.unlockReason);
        passwordInput = (EditText) findViewById(R.id.parent_unlock_act_layout_et);
        findViewById(R.id.parent_unlock_act_layout_btn_confirm).setOnClickListener(this);
        findViewById(R.id.parent_unlock_act_layout_btn_cancel).setOnClickListener(this);
        // The result is set before any click, so the back key also reports a cancel.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.parent_unlock_act_layout_btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.parent_unlock_act_layout_btn_confirm) {
            String pass = passwordInput.getText().toString();
            // Example: an empty entry only toasts. "2008" passes when nothing has been stored. A
            // wrong entry clears the field for another try and keeps the screen open.
            if (pass.length() < 1) {
                Toast.makeText(this, R.string.err_msg_password_empty, Toast.LENGTH_LONG).show();
            } else if (AppPrefsHelper.getString("parent_psw", DEFAULT_PASSWORD).equals(pass)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                passwordInput.setText("");
                Toast.makeText(this, R.string.err_msg_password_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
}

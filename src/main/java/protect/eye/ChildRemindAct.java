/*
 * Lets the parent type a password on on-screen buttons, using the text field as the only state.
 * One click handler serves every button: digit buttons append, delete removes the last character,
 * cancel leaves without saving, and confirm accepts only an entry of exactly PASSWORD_LENGTH
 * characters.
 */
package protect.eye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.util.AppPrefsHelper;

/**
 * Sets the parent password of the child lock on a number pad: four digits, stored as parent_psw
 * and returned in the extra "psw".
 */
public class ChildRemindAct extends BaseActivity implements View.OnClickListener {

    public static final int PASSWORD_LENGTH = 4;

    public EditText passwordInput;

    /**
     * The array is indexed by digit: the button at index i types the digit i, so the order must
     * stay 0 to 9.
     */
    public static final int[] DIGIT_BUTTONS = {
            R.id.child_remind_act_layout_btn_0, R.id.child_remind_act_layout_btn_1,
            R.id.child_remind_act_layout_btn_2, R.id.child_remind_act_layout_btn_3,
            R.id.child_remind_act_layout_btn_4, R.id.child_remind_act_layout_btn_5,
            R.id.child_remind_act_layout_btn_6, R.id.child_remind_act_layout_btn_7,
            R.id.child_remind_act_layout_btn_8, R.id.child_remind_act_layout_btn_9};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_remind_act_layout);
        passwordInput = (EditText) findViewById(R.id.child_remind_act_layout_et);
        for (int id : DIGIT_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.child_remind_act_layout_btn_delete).setOnClickListener(this);
        findViewById(R.id.child_remind_act_layout_btn_cancel).setOnClickListener(this);
        findViewById(R.id.child_remind_act_layout_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String text = passwordInput.getText().toString();
        // Example: a tap on btn_7 matches index 7 and turns "12" into "127". Once the field holds
        // four characters, further digit taps are ignored. The return keeps digit taps away from
        // the checks below.
        for (int i = 0; i < DIGIT_BUTTONS.length; i++) {
            if (DIGIT_BUTTONS[i] == id) {
                if (text.length() < PASSWORD_LENGTH) {
                    passwordInput.setText(text + i);
                }
                return;
            }
        }
        if (id == R.id.child_remind_act_layout_btn_delete) {
            // Delete on an empty field does nothing.
            if (text.length() > 0) {
                passwordInput.setText(text.substring(0, text.length() - 1));
            }
        } else if (id == R.id.child_remind_act_layout_btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.child_remind_act_layout_btn_confirm) {
            // Only the length is checked here, since the pad types only digits.
            if (text.length() != PASSWORD_LENGTH) {
                Toast.makeText(this, R.string.child_psw_four_digits, Toast.LENGTH_SHORT).show();
                return;
            }
            // This replaces any stored password. ParentUnlockDialogAct compares entries against
            // this same key.
            AppPrefsHelper.put("parent_psw", text);
            setResult(Activity.RESULT_OK, new Intent().putExtra("psw", text));
            finish();
        }
    }
}

package protect.eye.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and input helpers of the account screens.
 */
public class KeyboardUtil {

    /** Focuses the field and, when show is true, opens the keyboard once the window is up. */
    public static void setupKeyboard(Activity activity, EditText input, boolean show) {
        focusInput(activity, input);
        if (show) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static void showKeyboard(Activity activity, EditText input, boolean delayed) {
        if (delayed) {
            setupKeyboard(activity, input, true);
        } else {
            showKeyboard(activity, input);
        }
    }

    public static void showKeyboard(Activity activity, EditText input) {
        focusInput(activity, input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Focuses the field and opens the keyboard on it (after a failed check). */
    public static void requestKeyboard(Activity activity, EditText input) {
        showKeyboard(activity, input);
    }

    public static void hideKeyboard(Activity activity, EditText input) {
        if (input == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /** Focuses the field with the cursor after its text. */
    public static void focusInput(Activity activity, EditText input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.setSelection(input.getText().length());
    }

    /** A password has 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }
}

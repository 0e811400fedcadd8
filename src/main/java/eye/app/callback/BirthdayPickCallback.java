/*
 * Turns a birthday chosen in DialogUtils into a year-month-day string and saves it as the user's
 * birthday field through the profile screen.
 */
package eye.app.callback;

import eye.app.util.DialogUtils;
import protect.eye.activity.UserProfileActivity;

/** Saves the chosen birthday as "y-m-d". */
public class BirthdayPickCallback implements DialogUtils.BirthdayCallback {
    private final UserProfileActivity screen;

    public BirthdayPickCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onBirthday(int year, int month, int day) {
        // No zero padding is added: 2001, 3, 7 gives "2001-3-7".
        UserProfileActivity.saveUserFor(screen, new String[]{"birthday"}, new Object[]{year + "-" + month + "-" + day});
    }
}

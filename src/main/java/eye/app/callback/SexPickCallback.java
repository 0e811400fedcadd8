/*
 * Saves the sex chosen in DialogUtils as the user's sex field through the profile screen.
 */
package eye.app.callback;

import eye.app.util.DialogUtils;
import protect.eye.activity.UserProfileActivity;

/** Saves the chosen sex (0 female, 1 male). */
public class SexPickCallback implements DialogUtils.SexCallback {
    private final UserProfileActivity screen;

    public SexPickCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onSex(int sex) {
        // The int is boxed into the Object array that saveUserFor takes.
        UserProfileActivity.saveUserFor(screen, new String[]{"sex"}, new Object[]{sex});
    }
}

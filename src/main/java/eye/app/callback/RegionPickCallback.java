/*
 * Passes a chosen province and city to the profile screen's saveUserFor as one call.
 */
package eye.app.callback;

import eye.app.util.DialogUtils;
import protect.eye.activity.UserProfileActivity;

/** Saves the chosen province and city. */
public class RegionPickCallback implements DialogUtils.RegionCallback {
    private final UserProfileActivity screen;

    public RegionPickCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onRegion(String province, String city) {
        // Keys and values pair up by index: province with the first key, city with the second.
        UserProfileActivity.saveUserFor(screen, new String[]{"province", "city"}, new Object[]{province, city});
    }
}

/*
 * Builds the text of the user's selected tags from the server's tag list, joins them with the
 * full-width comma, saves that text for the user and writes it into the profile screen's tags
 * field.
 */
package eye.app.callback;


import com.mineto.bean.UserInfo;
import com.mineto.web.JsonRequest;

import org.json.JSONObject;

import app.usage.parser.TagParser;
import protect.eye.activity.UserProfileActivity;
import protect.eye.bean.Tag;

/** The user's chosen tags from the server are stored ("A，B") and shown. */
public class TagListCallback implements JsonRequest.OnResult {
    private final UserProfileActivity screen;

    public TagListCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        // Example: of tags A, B and C with A and C selected, the result is "A，C". With none
        // selected it is an empty string, which is still saved and shown, so earlier tags are
        // cleared.
        StringBuilder selected = new StringBuilder();
        for (Tag tag : TagParser.parse(detail)) {
            if (tag.isSelected()) {
                // The separator goes only before the second and later tags, so there is never a
                // leading or trailing comma.
                if (selected.length() > 0) {
                    selected.append("，");
                }
                selected.append(tag.getTag());
            }
        }
        UserInfo.saveTags(screen, selected.toString());
        UserProfileActivity.tagsTextOf(screen).setText(selected.toString());
    }

    @Override
    public void onFail(String code, String msg) {
        // The stored tags stay as they were.
    }
}

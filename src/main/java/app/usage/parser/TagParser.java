package app.usage.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import protect.eye.bean.Tag;

/**
 * Reads the tag list answer: detail {list: [{id, tag, selected (1 = chosen)}]}.
 */
public class TagParser {

    public static List<Tag> parse(JSONObject detail) {
        List<Tag> tags = new ArrayList<>();
        JSONArray list = detail == null ? null : detail.optJSONArray("list");
        if (list == null) {
            return tags;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                tags.add(new Tag(item.optInt("id"), item.optString("tag"), item.optInt("selected") == 1));
            }
        }
        return tags;
    }
}

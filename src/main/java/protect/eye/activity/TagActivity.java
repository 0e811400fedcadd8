/*
 * Loads the tag list from the server into a grid, lets the user select tags and submits the
 * selected ids back. loadData fills tags and pushes the list to the adapter. submitTags walks the
 * same field to collect the selected ids and names. On success it saves the joined names locally,
 * returns RESULT_OK and closes with a zoom animation.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.bean.UserInfo;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import app.usage.adapter.TagAdapter;
import app.usage.parser.TagParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import protect.eye.R;
import protect.eye.bean.Tag;

/*
 * 程序功能：Tag标签页
 */
public class TagActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous callbacks can use it as a context. It must be set
     * before initViews, which passes it to the adapter.
     */
    public Activity activity;

    public List<Tag> tags = new ArrayList<>();

    public GridView gridView;
    public TextView emptyView;
    public Button submitButton;

    public TagAdapter tagAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        activity = this;
        initViews();
        loadData();
    }

    @Override
    public void doClick(View view) {
        if (view.getId() == R.id.submit_button) {
            submitTags();
        }
        // The submit button is handled first, and then the base class still gets the click.
        super.doClick(view);
    }

    @Override
    public void initViews() {
        setTitle("标签");
        gridView = (GridView) findViewById(R.id.grid_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        submitButton = (Button) findViewById(R.id.submit_button);

        // The adapter starts with the empty initial list. loadData later swaps in the parsed list
        // through setTags.
        tagAdapter = new TagAdapter(activity, tags);
        gridView.setAdapter(tagAdapter);
    }

    @Override
    public void loadData() {
        Params params = new Params();
        new JsonRequest(activity, JsonRequest.getUrl2("index.php/Api/User/TagList"), 1, params, true, new JsonRequest.OnResult() {
            @Override
            public void onSuccess(String code, String message, JSONObject data) {
                // Replaces the field rather than filling the old list, so submitTags later reads
                // this parsed list.
                tags = TagParser.parse(data);
                if (tags.size() > 0) {
                    emptyView.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                }
                tagAdapter.setTags(tags);
            }

            @Override
            public void onFail(String code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                // On failure the empty view shows and submit stays disabled, so nothing can be
                // submitted without a loaded list.
                emptyView.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
            }
        });
    }

    public void submitTags() {
        Params params = new Params();
        JSONArray ids = new JSONArray();
        final StringBuilder builder = new StringBuilder();
        // Each selected tag adds its id to the JSON array and its name to the text that is saved
        // after success.
        for (int i = 0; i < tags.size(); i ++) {
            Tag tag = tags.get(i);
            if (tag.isSelected()) {
                ids.put(tag.getId());
                builder.append(tag.getTag());
                // The full-width comma goes after every selected tag except the last list item.
                // With A, B, C and only A and B selected, the text is "A，B，", which onSuccess
                // trims to "A，B".
                if (i < tags.size() - 1) {
                    builder.append("，");
                }
            }
        }
        // The ids are sent as one JSON array string, for example "[3,7]". With nothing selected,
        // it is "[]".
        params.add("tags", ids.toString());

        new JsonRequest(activity, JsonRequest.getUrl2("index.php/Api/User/TagUser"), 1, params, true, new JsonRequest.OnResult() {
            @Override
            public void onSuccess(String code, String message, JSONObject data) {
                String selTags = builder.toString();
                if (selTags.endsWith("，")) {
                    // Drops one trailing separator, which is left when the last selected tag is
                    // not the last list item.
                    selTags = selTags.substring(0, selTags.lastIndexOf('，'));
                }
                UserInfo.saveTags(activity, selTags);
                // Tells the caller that the tags were saved, before the overridden finish runs.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close of this screen, including the one after success,
        // uses the zoom transition.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
}

/*
 * Lists the user's added trainings with title and completion count, and keeps two outside views in
 * step with whether the list is empty. The empty check runs in the constructor and on every
 * notifyDataSetChanged. Callers must therefore refresh through this adapter after changing the
 * shared list. A row tap rebuilds the Training from the JSON stored with the row and opens it.
 */
package protect.eye.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import protect.eye.R;
import protect.eye.activity.training.TrainingActivity;
import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAdded;

/**
 * The user's added trainings. With none, the "go add" view shows and the list header's right part
 * hides; a tap on a row opens the training stored with it.
 */
public class TrainingAddedAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<TrainingAdded> list;
    private final View addLayout;
    /**
     * Hidden when the list is empty; TrainingListActivity passes the added list view itself here.
     */
    private final View addRight;

    public TrainingAddedAdapter(Activity activity, List<TrainingAdded> list, View addLayout, View addRight) {
        this.activity = activity;
        this.list = list;
        this.addLayout = addLayout;
        this.addRight = addRight;
        showEmptyState();
    }

    private void showEmptyState() {
        // Example: an empty list shows addLayout and hides addRight, and a list with one item does
        // the reverse.
        boolean empty = list.isEmpty();
        addLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        addRight.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void notifyDataSetChanged() {
        // Overridden so that every refresh also updates the empty state before the list redraws.
        showEmptyState();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrainingAdded getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_training_added_item, parent, false);
        }
        // The count line puts the stored total in place of xx in the string resource.
        final TrainingAdded added = getItem(position);
        ((TextView) convertView.findViewById(R.id.added_item_title)).setText(added.getTitle());
        ((TextView) convertView.findViewById(R.id.added_item_total)).setText(activity.getString(R.string.training_total_finished).replace("xx", String.valueOf(added.getTotal())));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson returns null for null JSON, and in that case nothing opens.
                Training training = new Gson().fromJson(added.getJson(), Training.class);
                if (training != null) TrainingActivity.launch(activity, training);
            }
        });
        return convertView;
    }
}

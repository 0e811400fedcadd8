/*
 * Lists a training's actions with a 1-based index, a title, a description and an image loaded
 * through the training cache. Each row's click reads resourcesReady at click time. After
 * setResourcesReady(true), taps stop sending 262 without needing a rebind, and with resources
 * ready a tap does nothing here.
 */
package protect.eye.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import protect.eye.R;
import protect.eye.bean.training.TrainingAction;
import protect.eye.util.cache.CacheStore;

/**
 * The actions of a training. While the media are not downloaded, a tap on an action asks the
 * handler (message 262) to offer the download.
 */
public class ActionListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TrainingAction> actions;
    private final Handler handler;
    /**
     * Not final because setResourcesReady replaces it.
     */
    private boolean resourcesReady;

    public ActionListAdapter(Context context, ArrayList<TrainingAction> actions, boolean resourcesReady, Handler handler) {
        this.context = context;
        this.actions = actions;
        this.resourcesReady = resourcesReady;
        this.handler = handler;
    }

    public void setResourcesReady(boolean resourcesReady) {
        this.resourcesReady = resourcesReady;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for a row.
        return actions == null ? 0 : actions.size();
    }

    @Override
    public TrainingAction getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; the child views are looked up again on
            // every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_training_action_item, parent, false);
        }
        // The shown index is 1-based, so position 0 shows 1.
        TrainingAction action = getItem(position);
        ((TextView) convertView.findViewById(R.id.action_item_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.action_item_title)).setText(action.getTitle());
        ((TextView) convertView.findViewById(R.id.action_item_desc)).setText(action.getDesc());
        CacheStore.loadImage(context, action.getImg(), "training", (ImageView) convertView.findViewById(R.id.action_item_img));
        // A new listener on each bind replaces the one left on a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, not when the row was bound.
                if (!resourcesReady) handler.sendEmptyMessage(262);
            }
        });
        return convertView;
    }
}

/*
 * Binds recommended trainings into a horizontal RecyclerView. Each card shows the title, the
 * participant count and an image loaded through the training cache, and a tap opens that training.
 * The list belongs to the caller and is read live, so the caller must notify this adapter after
 * changing it.
 */
package protect.eye.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import protect.eye.R;
import protect.eye.activity.training.TrainingActivity;
import protect.eye.bean.training.Training;
import protect.eye.util.cache.CacheStore;

/**
 * Recommended trainings in a horizontal row; a tap opens the training.
 */
public class TrainingHorizontalAdapter extends RecyclerView.Adapter<TrainingHorizontalAdapter.Holder> {
    private final Activity activity;
    private final List<Training> trainings;

    public TrainingHorizontalAdapter(Activity activity, List<Training> trainings) {
        this.activity = activity;
        this.trainings = trainings;
    }

    /**
     * Holds the three card views so that they are looked up once per created view, not on every
     * bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView count;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.training_item_img);
            title = (TextView) view.findViewById(R.id.training_item_title);
            count = (TextView) view.findViewById(R.id.training_item_count);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.adapter_training_horizontal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so that the click listener opens the training bound at this moment.
        final Training training = trainings.get(position);
        holder.title.setText(training.getVi_title());
        // The count is vi_participate put in place of xx in the string resource.
        holder.count.setText(activity.getString(R.string.training_total_finished).replace("xx", String.valueOf(training.getVi_participate())));
        CacheStore.loadImage(activity, training.getVi_img(), "training", holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener on each bind replaces the one left on a recycled card.
                TrainingActivity.launch(activity, training);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trainings.size();
    }
}

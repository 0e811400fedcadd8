/*
 * Shows a list of tags as text views, painting selected ones with one background and the rest with
 * another. Each view keeps its holder in the view tag, and reuse rebinds that holder to the new
 * position. A tap toggles the Tag's selected flag in place and repaints only that view, without
 * notifying the adapter.
 */
package app.usage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import protect.eye.R;
import protect.eye.bean.Tag;

public class TagAdapter extends BaseAdapter {
    /**
     * The caller's list object itself is kept, so taps change the caller's Tag objects.
     */
    public List<Tag> tags;
    public LayoutInflater inflater;

    public TagAdapter(Activity activity, List<Tag> tags) {
        this.tags = tags;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps in a new list and redraws, which rebinds every visible holder to its new tag.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a tag across setTags.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null != convertView) {
            // A recycled view already carries its holder, so only the binding changes.
            TagViewHolder holder = (TagViewHolder) convertView.getTag();
            holder.bind(position);
        } else {
            // Inflated without a parent, so the layout params declared on the layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_tag, null);
            TagViewHolder holder = new TagViewHolder(convertView);
            holder.bind(position);
            convertView.setTag(holder);
        }

        return convertView;
    }

    public class TagViewHolder implements View.OnClickListener {
        public TextView tagView;
        /**
         * Updated on every bind, so a click acts on the tag now shown, not the one the view was
         * created for.
         */
        public int position;

        public TagViewHolder(View convertView) {
            this.tagView = (TextView) convertView.findViewById(R.id.textViewTag);
            this.tagView.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            final Tag tag = getItem(position);
            tagView.setText(tag.getTag());
            if (tag.isSelected()) {
                tagView.setBackgroundResource(R.drawable.corner_view_select);
            } else {
                tagView.setBackgroundResource(R.drawable.corner_view_normal);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewTag:
                    Tag tag = getItem(position);
                    // Flips the flag on the Tag object itself and repaints just this view, so the
                    // list is not redrawn.
                    tag.setSelected(!tag.isSelected());
                    if (tag.isSelected()) {
                        tagView.setBackgroundResource(R.drawable.corner_view_select);
                    } else {
                        tagView.setBackgroundResource(R.drawable.corner_view_normal);
                    }
                    break;
            }
        }
    }
}

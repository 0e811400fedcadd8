package protect.eye.activity;

import android.view.View;

/**
 * A long press on a picked image takes it out of the post and shows the add button again.
 */
public class ImageLongClickListener implements View.OnLongClickListener {
    private final PostThreadActivity activity;

    public ImageLongClickListener(PostThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        int index = activity.imageContainer.indexOfChild(v);
        if (index >= 0 && index < activity.imagePaths.size()) {
            activity.imageContainer.removeView(v);
            activity.imagePaths.remove(index);
            activity.addImageButton.setVisibility(View.VISIBLE);
        }
        return true;
    }
}

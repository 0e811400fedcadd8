/*
 * Builds guide pages through newInstance, which stores a page position and a drawable resource id
 * in the arguments. onCreateView makes a centre-cropped ImageView from that id, and setImage swaps
 * the picture both in the arguments and on a view that already exists.
 */
package protect.eye.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the first-run guide: a full-page image.
 */
public class GuideViewPageFragment extends Fragment {
    private static final String KEY_POSITION = "position";
    private static final String KEY_IMAGE = "image";
    private ImageView imageView;

    public static GuideViewPageFragment newInstance(int position, int imageRes) {
        GuideViewPageFragment fragment = new GuideViewPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_IMAGE, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Because the arguments are written as well as the view, a view created later, or re-created
     * by the system, also shows the new image.
     */
    public void setImage(int imageRes) {
        if (getArguments() != null) {
            getArguments().putInt(KEY_IMAGE, imageRes);
        }
        if (imageView != null) {
            imageView.setImageResource(imageRes);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Relies on the arguments that newInstance sets.
        imageView.setImageResource(getArguments().getInt(KEY_IMAGE));
        return imageView;
    }
}

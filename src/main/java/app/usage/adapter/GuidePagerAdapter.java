/*
 * Feeds a ViewPager one guide fragment per image resource, with the page count equal to the array
 * length.
 */
package app.usage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import protect.eye.ui.fragments.GuideViewPageFragment;

/**
 *
 * 引导页
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    public int[] pageImages;

    public GuidePagerAdapter(FragmentManager fm, int[] images) {
        super(fm);
        pageImages = images;
    }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return GuideViewPageFragment.newInstance(position, pageImages[position]);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after notifyDataSetChanged the pager instantiates pages
        // again instead of keeping stale ones.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can return an existing fragment found by tag, so setImage reapplies the
        // current image for this position.
        GuideViewPageFragment fragment = (GuideViewPageFragment) super.instantiateItem(container, position);
        if (fragment != null && pageImages != null && position < pageImages.length) {
            fragment.setImage(pageImages[position]);
            return fragment;
        }
        return super.instantiateItem(container, position);
    }
}

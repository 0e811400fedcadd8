/*
 * Supplies a ViewPager with pages built from a title and strings passed to setPages, or from three
 * string resources. getItem packs the page's data into fragment arguments, and PageFragment reads
 * them back to build a centred TextView.
 */
package protect.eye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pages of the intro pager: one text page per item under a common title. Without items the
 * built-in intro pages are shown.
 */
public class StartPagerAdapter extends FragmentPagerAdapter {
	private static final int[] DEFAULT_PAGES = { R.string.start_page_filter, R.string.start_page_rest,
			R.string.start_page_report };
	private String title = "";
	private String[] items;

	public StartPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setPages(String title, String[] items) {
		this.title = title;
		this.items = items;
		// Tells the pager that the page count and pages may have changed after new data is set.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array selects the three defaults, while an empty array gives no pages at all.
		return items != null ? items.length : DEFAULT_PAGES.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putString(PageFragment.KEY_TITLE, title);
		if (items != null) {
			// The pager asks only for positions below getCount, so position indexes the same array
			// that getCount counted.
			args.putString(PageFragment.KEY_TEXT, items[position]);
		} else {
			args.putInt(PageFragment.KEY_TEXT_RES, DEFAULT_PAGES[position]);
		}
		PageFragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** One intro page: the title over the page's text. */
	public static class PageFragment extends Fragment {
		static final String KEY_TITLE = "title";
		static final String KEY_TEXT = "text";
		static final String KEY_TEXT_RES = "textRes";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Bundle args = getArguments();
			// Whether KEY_TEXT is present, not its value, decides between the literal text and the
			// resource id that getItem stored.
			String text = args.containsKey(KEY_TEXT) ? args.getString(KEY_TEXT) : getString(args.getInt(KEY_TEXT_RES));
			String title = args.getString(KEY_TITLE);
			TextView page = new TextView(inflater.getContext());
			page.setGravity(Gravity.CENTER);
			// With title "Tips" and text "Rest", the page reads "Tips\nRest"; a null or empty
			// title leaves only the text.
			page.setText(title == null || title.length() == 0 ? text : title + "\n" + text);
			return page;
		}
	}
}

/*
 * Builds the daily report page from one UsageRecord that the host passes at construction. The
 * record travels in the fragment arguments under "summary" and is read back in onCreateView, which
 * fills in the date, an empty-day notice and the usage, tiredness, check, light and posture
 * figures. The page's only action is a click on the to-weekly view, which goes to the host through
 * the ReportCallback given to the constructor and asks it to show the weekly page.
 */
package protect.eye.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.health.UsageRecord;
import protect.eye.R;

/**
 * Daily page of the eye report: the figures of one day's summed records.
 */
public class DailyReportFragment extends Fragment {

	/**
	 * Read only by doClick, which does nothing while it is null.
	 */
	private ReportCallback callback;

	/**
	 * The system uses this constructor when it re-creates the page, so such a page gets its
	 * arguments back but no callback.
	 */
	public DailyReportFragment() {
	}

	public DailyReportFragment(ReportCallback callback, UsageRecord summary) {
		this.callback = callback;
		// In the arguments, which a page that the system re-creates gets back.
		Bundle args = new Bundle();
		args.putSerializable("summary", summary);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_daily_report, container, false);
		// If the bundle or the record is missing, a new UsageRecord is used instead, so the page
		// still inflates.
		UsageRecord summary = getArguments() == null ? null : (UsageRecord) getArguments().getSerializable("summary");
		if (summary == null) {
			summary = new UsageRecord();
		}
		// The date is packed as yyyymmdd in one int: /10000 gives the year, /100 % 100 the month
		// and % 100 the day.
		int date = summary.getDate();
		((TextView) view.findViewById(R.id.daily_report_date)).setText(
				String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100));
		// The notice shows only when both the using time and the check count are zero; the tired,
		// light and posture figures play no part in it.
		boolean empty = summary.getUsingTime() == 0 && summary.getCheckingFq() == 0;
		view.findViewById(R.id.daily_report_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.daily_report_using)).setText(
				getString(R.string.report_using, summary.getUsingTime()));
		((TextView) view.findViewById(R.id.daily_report_tired)).setText(
				getString(R.string.report_tired, summary.getTiredTime()));
		((TextView) view.findViewById(R.id.daily_report_checks)).setText(
				getString(R.string.report_checks, summary.getCheckingFq()));
		((TextView) view.findViewById(R.id.daily_report_light)).setText(
				getString(R.string.report_light, summary.getIntenseLightTime(), summary.getWeakLightTime()));
		((TextView) view.findViewById(R.id.daily_report_posture)).setText(
				getString(R.string.report_posture, summary.getLyingTime(), summary.getShakingTime()));
		return view;
	}

	/**
	 * Clicks of this page's views reach the host's doClick, which forwards them here.
	 */
	public void doClick(View view) {
		if (view.getId() == R.id.daily_report_to_weekly && callback != null) {
			Message msg = Message.obtain();
			msg.what = ReportCallback.MSG_SHOW_PAGE;
			// An arg1 of 1 asks for the weekly page, as MSG_SHOW_PAGE defines; Message.obtain
			// takes the message from the shared pool.
			msg.arg1 = 1;
			callback.postMessage(msg);
		}
	}
}

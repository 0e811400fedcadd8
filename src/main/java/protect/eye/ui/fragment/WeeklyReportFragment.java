/*
 * Builds the weekly report page from a list of per-day UsageRecords passed at construction and
 * kept in the arguments under "summaries". onCreateView keeps at most the last seven entries and
 * adds one text row per day with its weekday name, day of month and using time. It also sums using
 * time and checks for the total, average and check lines.
 */
package protect.eye.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.health.HealthStats;
import app.health.UsageRecord;
import protect.eye.R;

/**
 * Weekly page of the eye report: the last seven of the given per-day summaries (oldest first),
 * with their total, daily average and checks.
 */
public class WeeklyReportFragment extends Fragment {

	private ReportCallback callback;

	public WeeklyReportFragment() {
	}

	public WeeklyReportFragment(ReportCallback callback, List<UsageRecord> summaries) {
		this.callback = callback;
		// In the arguments, which a page that the system re-creates gets back.
		Bundle args = new Bundle();
		// The list is copied into an ArrayList because putSerializable needs a Serializable type,
		// which the List interface is not; the copy also keeps later changes to the caller's list
		// off the page.
		args.putSerializable("summaries", new ArrayList<UsageRecord>(summaries));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weekly_report, container, false);
		List<UsageRecord> summaries = getArguments() == null ? null
				: (List<UsageRecord>) getArguments().getSerializable("summaries");
		List<UsageRecord> week = new ArrayList<UsageRecord>();
		if (summaries != null) {
			// Only the tail is kept, in list order: with 10 entries subList(3, 10) gives the last
			// 7, and with 4 entries max(0, -3) = 0 keeps all 4.
			week.addAll(summaries.subList(Math.max(0, summaries.size() - 7), summaries.size()));
		}
		String[] weekNames = getResources().getStringArray(R.array.weekNames);
		LinearLayout days = (LinearLayout) view.findViewById(R.id.weekly_report_days);
		// Both sums cover the kept days only. The average divides the total by the number of kept
		// days with integer division, so a total of 100 over 3 days shows 33, and an empty list
		// shows 0 instead of dividing by zero.
		int total = 0;
		int checks = 0;
		for (UsageRecord day : week) {
			total += day.getUsingTime();
			checks += day.getCheckingFq();
			// weekNames runs Monday to Sunday
			int index = (HealthStats.getDayOfWeek(day.getDate()) + 5) % 7;
			TextView row = new TextView(getActivity());
			// getDate() % 100 takes the last two digits of the packed date, the day of the month.
			row.setText(getString(R.string.report_week_day, weekNames[index], day.getDate() % 100,
					day.getUsingTime()));
			days.addView(row);
		}
		((TextView) view.findViewById(R.id.weekly_report_total)).setText(getString(R.string.report_week_total, total));
		((TextView) view.findViewById(R.id.weekly_report_average)).setText(
				getString(R.string.report_week_average, week.isEmpty() ? 0 : total / week.size()));
		((TextView) view.findViewById(R.id.weekly_report_checks)).setText(getString(R.string.report_checks, checks));
		return view;
	}
}

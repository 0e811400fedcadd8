/*
 * Shows three health cards (night, screen time and pickups) for a week, month or year chosen with
 * a radio group. onCreate sets the layout and the activity field, then initViews sets timeRange to
 * WEEK; every onResume then rebuilds the cards for that period. Each card builder gets a Bundle
 * from UsageRepository and reshapes it in buildChartData into a map keyed "xVals", "yVals", "data"
 * and "totalDays" (plus "todayData" for YEAR). It then derives today, average and peak values and
 * passes them to CardFactory.createCard.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import protect.eye.R;
import app.health.HealthStats.Period;
import protect.eye.UsageRepository;
import com.mineto.util.Utils;
import protect.eye.ui.card.CardFactory;

public class HealthDetailActivity extends Activity {
	/**
	 * Set to this in onCreate before initViews, because the repository and CardFactory calls take
	 * it as their context.
	 */
	Activity activity;
	/**
	 * Currently shown period; set to WEEK in initViews and changed only by the radio group
	 * listener.
	 */
	Period timeRange;
	private Map<String, ArrayList<?>> fetchNightData(Period timeRange) {
		Bundle centerEvenlyData = UsageRepository.getInstance(activity).getNightData(timeRange);
		return buildChartData(timeRange, centerEvenlyData);
	}

	private Map<String, ArrayList<?>> fetchPickupData(Period timeRange) {
		Bundle pickupData = UsageRepository.getInstance(activity).getPickupData(timeRange);
		return buildChartData(timeRange, pickupData);
	}

	private Map<String, ArrayList<?>> fetchUsageData(Period timeRange) {
		Bundle stepData = UsageRepository.getInstance(activity).getScreenTimeData(timeRange);
		return buildChartData(timeRange, stepData);
	}
	/**
	 * An empty map, from a Bundle with no entries, leaves title, subtitle and info empty and max
	 * at 0.
	 */
	private View buildNightCard(Context context, Period timeRange) {
		Map<String, ArrayList<?>> datas = fetchNightData(timeRange);
		// 数据
		String subtitle = "" ;
		String title = "" ;
		String info = "" ;
		float max = 0;
		if (datas.size() > 0) {
			ArrayList<Float> floatArrayList = ((ArrayList<Float>) datas.get("data"));
			ArrayList<Float>  todayDatas = ((ArrayList<Float>) datas.get("todayData"));
			int totalDays = (Integer) datas.get("totalDays").get(0);
			float sum = 0 ;
			for (float t: floatArrayList){
				sum += t;
				if (max < t){
					max = t;
				}
			}
			// Raising sum to at least 1 keeps the avgDay division from dividing by zero.
			sum = sum < 1 ? 1 : sum ;
			// Today is the last series value, except for YEAR, where the last point is a month, so
			// the separate todayData value is used.
			float todayVal =  floatArrayList.get(floatArrayList.size() - 1);
			if (Period.YEAR == timeRange){
				todayVal = Float.parseFloat(String.valueOf(todayDatas.get(0)));
			}
			todayVal = todayVal < 0 ? 0 : todayVal ;
			
			// Gives the average minutes between events. For example, 7 days and sum 14 give 10080
			// / 14 = 720, which formatDuration shows as 12.0 in hour units.
			float avgDay = totalDays * 24 * 60.0F / sum;
			info  = String.format(context.getString(R.string.health_stat_night_frequency), formatDuration(context, avgDay));
			title = context.getString(R.string.health_stat_night_today_times,todayVal);
			subtitle = context.getString(R.string.health_stat_night_average,String.format("%.1f", sum  / totalDays)) ;
		}
		return CardFactory.createCard(activity, timeRange, R.drawable.health_night, context.getString(R.string.health_stat_night_hint),
				title, subtitle,info, datas, CardFactory.TYPE_NIGHT, null, max);

	}
	private View buildPickupCard(Context context, Period timeRange) {
		Map<String, ArrayList<?>> datas = fetchPickupData(timeRange);
		// 数据
		String subtitle = "" ;
		String title = "" ;
		float max = 0;
		if (datas.size() > 0) {
			ArrayList<Float> floatArrayList = ((ArrayList<Float>) datas.get("data"));
			ArrayList<Float>  todayDatas = ((ArrayList<Float>) datas.get("todayData"));
			int totalDays = (Integer) datas.get("totalDays").get(0);
			float sum = 0 ;
			for (float t: floatArrayList){
				sum += t;
				if (max < t){
					max = t;
				}
			}
			// Peak values above 60 are divided by 60, the same threshold at which formatDuration
			// switches to hours; for example, 150 becomes 2.5.
			max = max  > 60 ? max/60 : max;
			// Text is filled only when there are several points, or a single positive one, so one
			// zero point leaves the card untitled.
			if (floatArrayList.size() > 1 || (floatArrayList.size() == 1 && floatArrayList.get(floatArrayList.size() - 1) > 0)) {
				float todayVal =  floatArrayList.get(floatArrayList.size() - 1);
				if (Period.YEAR == timeRange){
					todayVal = Float.parseFloat(String.valueOf( todayDatas.get(0)));
				}
				title = context.getString(R.string.health_stat_today_time,formatDuration(context, todayVal));
				subtitle = context.getString(R.string.health_stat_average, formatDuration(context, sum / 1 / totalDays));
			}
		}
		return CardFactory.createCard(activity, timeRange, R.drawable.health_pickup, context.getString(R.string.health_stat_pickup_hint),
				title, subtitle,null, datas, CardFactory.TYPE_PICKUP, null, max);

	}
	private View buildScreenTimeCard(Context context, Period timeRange) {
		Map<String, ArrayList<?>> datas = fetchUsageData(timeRange);
		// 数据
		String subtitle = "" ;
		String title = "" ;
		float max = 0;
		if (datas.size() > 0) {
			ArrayList<Float> floatArrayList = ((ArrayList<Float>) datas.get("data"));
			int totalDays = (Integer) datas.get("totalDays").get(0);
			float sum = 0 ;
			for (float t: floatArrayList){
				sum += t;
				if (max < t){
					max = t;
				}
			}
			max = max  > 60 ? max/60 : max;
			// Unlike the pickup card, any non-empty series gets a title, even when all values are
			// zero.
			if (floatArrayList.size() > 0){
				float todayVal =  floatArrayList.get(floatArrayList.size() - 1);
				if (Period.YEAR == timeRange){
					ArrayList<Float>  todayDatas = ((ArrayList<Float>) datas.get("todayData"));
					todayVal = Float.parseFloat(String.valueOf( todayDatas.get(0)));
				}
				title = context.getString(R.string.health_stat_today_time,formatDuration(context, todayVal));
				subtitle = context.getString(R.string.health_stat_average,formatDuration(context, sum / 1 / totalDays));
			}
		}
		return CardFactory.createCard(activity, timeRange, R.drawable.health_screen, context.getString(R.string.health_stat_screen_hint),
				title, subtitle,null, datas, CardFactory.TYPE_SCREEN, null, max);

	}
	/**
	 * Expected number of chart points: DAY 1, WEEK 7, MONTH 30, YEAR 12 (months); any other value,
	 * including null, falls back to 7.
	 */
	private int getDayCount(Period timeRange){
		int len = 7 ;
		if (Period.DAY == timeRange ) {
			len = 1 ;
		}else if(Period.WEEK == timeRange){
			len = 7 ;
		}else if(Period.MONTH == timeRange){
			len = 30 ;
		}else if(Period.YEAR == timeRange){
			len = 12 ;
		}
		return len ;
	}
	/**
	 * Values are treated as minutes. For example, 45 gives "45.0" with the minute suffix and 90
	 * gives "1.5" with the hour suffix; the decimal separator follows the default locale.
	 */
	private String formatDuration(Context context, float duration) {
		if (duration < 60) {
			return String.format("%.1f", duration) +  context.getString(R.string.minute_short);
		} else {
			return String.format("%.1f", duration/60)+  context.getString(R.string.hour_short);
		}
	}
	/**
	 * The xVals list from the Bundle is relabelled in place, so the map and the Bundle share it.
	 * The size check counts Bundle keys, not data points.
	 */
	private Map<String, ArrayList<?>> buildChartData(Period timeRange, Bundle dataSet) {
		int len = getDayCount(timeRange);
		Map<String, ArrayList<?>> datas = new HashMap<String, ArrayList<?>>();
		ArrayList<String> xVals = dataSet.getStringArrayList("xVals");
		for(int i = 0 ; i< xVals.size(); i++){
			String item = formatDateLabel(xVals.get(i), timeRange);
			xVals.set(i, item);
		}
		if (dataSet.size() >= 1) {
			@SuppressWarnings("unchecked")
			ArrayList<Float> yVals = (ArrayList<Float>) dataSet.getSerializable("yVals");
			ArrayList<Entry> yVals2 = new ArrayList<Entry>();
			int i = 0;
			while (i < yVals.size()) {
				yVals2.add(i, new Entry(i, yVals.get(i)));
				i++;
			}
			// Pads the entries with zeros up to the expected length. For example, WEEK with 5
			// values adds x=5 and x=6 at 0; when there are more values than expected, the loop
			// does not run.
			int value = len - yVals.size();

			if (value < len) { // 填0
				for (i = 0; i < value; i++) {
					yVals2.add(new Entry(yVals.size() + i, 0f));
				}
			}

			// 处理x轴数据
			if (Period.MONTH == timeRange) {
				for (i = 0; i < xVals.size() - 1; i++) {
					if (i == 0) {

					} else if ((i + 1) % 6==0){

					} else {
						xVals.set(i, "");
					}
				}
			}
			if (Period.YEAR == timeRange) {
				// Keeps indices 2, 5 and 8 plus the last one, so 12 month labels show one per
				// quarter.
				for (i = 0; i < xVals.size()-1; i++) {
					if (i > 0 && (i + 1) % 3==0){

					} else {
						xVals.set(i, "");
					}
				}
				ArrayList<Float> todayData = new ArrayList<Float>();
				todayData.add(dataSet.getFloat("todayData"));
				datas.put("todayData", todayData);
			}
			datas.put("xVals", xVals);
			datas.put("yVals", yVals2);
			datas.put("data",yVals);
			ArrayList<Integer> totalDays = new ArrayList<Integer>();
			// Defaults to 1 when absent, so the per-day averages in the card builders have a
			// divisor.
			totalDays.add(dataSet.getInt("totalDays", 1));
			datas.put("totalDays", totalDays);
		}
		return datas;
	}

	/**
	 * Labels shorter than 6 characters become blank. Otherwise year is the first 4 characters,
	 * month the 2 before the last 2, and day the last 2.
	 */
	private String formatDateLabel(String dateLabel, Period timeRange) {
		String xLabel = "";
		if (dateLabel.length() < 6) {
			xLabel = "";
		}else{
			String year = dateLabel.substring(0, 4);
			String month = dateLabel.substring(dateLabel.length() - 4, dateLabel.length() - 2);
			String day = dateLabel.substring(dateLabel.length() - 2);
			try{
				// Parsing drops leading zeros, for example "05" becomes "5". If parsing fails, the
				// raw substrings are kept.
				month = String.valueOf(Integer.parseInt(month));
				day = String.valueOf(Integer.parseInt(day));
			}catch (Exception e){
				e.printStackTrace();
			}
			if (Period.YEAR == timeRange) {
				xLabel = year + "-" + month;
			} else {
				xLabel = month + "-" + day;
			}
		}
		return xLabel;
	}
	private void initViews() {
		LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
		// Horizontal padding is 30 raw pixels, while vertical padding is converted from dp.
		container.setPadding(30, Utils.dip2px(activity, 5f), 30, Utils.dip2px(activity, 10f));
		timeRange = Period.WEEK;
		final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Posted so the scroll runs after layout, opening the page at the top.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.scrollTo(0, 0);
			}
		});
		RadioGroup range = (RadioGroup) findViewById(R.id.time_range);
		final RadioButton option_week = (RadioButton) findViewById(R.id.time_range_week);
		final RadioButton option_month = (RadioButton) findViewById(R.id.time_range_month);
		final RadioButton option_year =  (RadioButton) findViewById(R.id.time_range_year);
		range.post(new Runnable() {
			@Override
			public void run() {
				option_week.setTypeface(Typeface.DEFAULT_BOLD);
				option_month.setTypeface(Typeface.DEFAULT_BOLD);
				option_year.setTypeface(Typeface.DEFAULT_BOLD);
				option_month.setVisibility(View.VISIBLE);
				option_year.setVisibility(View.VISIBLE);
			}
		});
		range.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This local variable hides the field, hence the HealthDetailActivity.this
				// qualifier below. Any checked id other than month or year maps to WEEK.
				Period timeRange = Period.WEEK;
				switch (checkedId) {
				case R.id.time_range_month:
					timeRange = Period.MONTH;
					break;
				case R.id.time_range_year:
					timeRange = Period.YEAR;
					break;
				}
				// Cards are rebuilt only when the period actually changes, and the field is
				// updated afterwards.
				if (HealthDetailActivity.this.timeRange != timeRange)
					refreshCards(timeRange);
				HealthDetailActivity.this.timeRange = timeRange;
			}
		});
	}
	/**
	 * Clears old cards first, so repeated calls never stack duplicates; the cards are then added
	 * as night, screen time, pickup.
	 */
	final void refreshCards(Period timeRange){
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		if ( container.getChildCount() > 0){
			container.removeAllViews();
		}
		container.addView(buildNightCard(activity, timeRange));
		container.addView(buildScreenTimeCard(activity, timeRange));
		container.addView(buildPickupCard(activity, timeRange));
	}
	/**
	 * Only finish_btn acts; any other view id is ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.finish_btn:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Applies the back animation to the closing transition.
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_detail);
		activity = this;
		initViews();
	}
	@Override
	protected void onResume() {
		// Rebuilds the cards on every resume, so data is re-read from the repository; this relies
		// on timeRange having been set by initViews in onCreate.
		refreshCards(timeRange);
		super.onResume();
	}
}

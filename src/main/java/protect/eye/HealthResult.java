/*
 * Builds a health report screen from stored app-usage records and health statistics. It shows the
 * app with the highest average usage, a line chart of this week against last week, a pie chart of
 * level counts, a frequency rating with an image, and a weekly state worked out from the span
 * since a stored start week and day. onCreate binds the views and reads currentWeek and
 * currentDay. It then runs loadTopApp, setupChart and initStrings before filling the remaining
 * sections. Any section without enough data goes through setArrowHint, which clears hasFullData;
 * that flag and hasShared decide whether onBackPressed offers sharing, throttled by a timestamp in
 * the "user_info" preferences.
 */
package protect.eye;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.AdTextViewBtn;
import com.mineto.adwindow.ShareDialog;
import com.mineto.database.Contact;
import com.mineto.database.DataBaseHandler;
import com.mineto.util.AppPrefsHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import protect.animation.Techniques;
import protect.animation.YoYo;
import protect.eye.service.UsageAccess;
import protect.eye.socialsdk.share.ShareType;
import app.health.HealthStats;
import app.usage.UsageDbHelper;
import app.usage.UsageRecord;

/**
 * Tab, button and scroll behaviour lives in small listener classes that each receive this activity
 * in their constructor and call back into its package-private methods.
 */
public class HealthResult extends BaseActivity{

	private static final String TAG = "HealthResult";

	/**
	 * Slice colours, applied in order to the four entries of the pie chart built in onCreate.
	 */
	public static final int[] pieColors = {-7876865, -14907666, -15132304, -16777216};

	Button firstButton;
	Button secondButton;
	AdTextViewBtn adWindow;
	
	private TextView topAppText;
	private ImageView topAppIcon;
	private ImageView topAppBadge;
	
	/**
	 * Static, so the list object outlives a single activity instance; loadTopApp clears and
	 * refills it rather than allocating a new one. Each map holds "topAppname" (a package name)
	 * and "topApptime" (that app's integer average usage per record).
	 */
	private static List<Map<String, Object>> topAppList = null;

	private Button adviceButton;
	String shareTitle;
	String shareText;
	String[] optionTexts;
	private ImageButton firstTabButton;
	private ImageButton secondTabButton;
	private ImageButton thirdTabButton;
	private ImageButton fourthTabButton;
	RelativeLayout topAppLayout;
	RelativeLayout stateLayout;
	RelativeLayout qualityLayout;
	int scrollStartY;
	int scrollEndY;
	int scrollOffset;
	Button detailButton;
	Button nextButton;
	LinearLayout levelLayout;
	private TextView levelTitle;
	private TextView levelDescription;
	TextView stateLabel;
	TextView qualityLabel;
	TextView frequencyLabel;
	ImageView frequencyImage;
	LineChart weekChart;
	ShareDialog shareDialog;
	/**
	 * Both are read from AppPrefsHelper in onCreate, defaulting to 0, and must be set before
	 * setupChart runs because it queries the chart entries with them.
	 */
	private int currentWeek;
	private int currentDay;
	private SharedPreferences userPrefs;
	ScrollView scrollView;
	private PackageManager packageManager;
	/**
	 * Each stays null until its section has enough data; a null value leaves the section's
	 * not-available text and arrow hint in place.
	 */
	WeekState weekState = null;
	SleepQuality sleepQuality = null;
	FatigueLevel frequencyLevel = null;
	/**
	 * onBackPressed offers sharing only while this is false.
	 */
	boolean hasShared = false;
	/**
	 * Starts true and is cleared by setArrowHint as soon as any section lacks data, which
	 * suppresses the back-press share prompt.
	 */
	private boolean hasFullData = true;
	private ApplicationInfo topAppInfo = null;
	/**
	 * Set once any app's average exceeds 3600 seconds; it decides between showing the top app and
	 * showing the "none" view.
	 */
	private boolean hasLongUsage = false;
	String topAppName = "";
	boolean isFirstTouch = true;
	boolean isFirstScroll = true;
	Handler handler = new ResultHandler(this);

	/**
	 * Sums the heights of the children so the bitmap covers the whole scrollable content, not just
	 * the visible viewport. For example, a 1080-pixel-wide view with 5000 pixels of content gives
	 * a 1080x5000 ARGB_8888 bitmap of about 21.6 MB. A zero width or zero total height makes
	 * Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap captureScrollView(ScrollView view){
		int height = 0;
		for(int i = 0; i < view.getChildCount(); i++){
			height += view.getChildAt(i).getHeight();
		}
		// Logs the summed content height and then the view's own height, so the two can be
		// compared.
		Log.d(TAG, "\u5b9e\u9645\u9ad8\u5ea6:" + height);
		Log.d(TAG, " \u9ad8\u5ea6:" + view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Each of the four tab-icon methods sets all four icons, so exactly one tab shows its "_on"
	 * drawable after any call.
	 */
	final void setHighlightTabIcons(){
		firstTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab1_on));
		secondTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab2));
		thirdTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab3));
		fourthTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab4));
	}

	/**
	 * commit() writes synchronously, so the timestamp is stored before the share dialog appears.
	 */
	private void saveLastShareTime(long time){
		userPrefs.edit().putLong("lastHealthShare", time).commit();
	}

	// marks a section without enough data and lets the user tap it for help
	private void setArrowHint(TextView view){
		hasFullData = false;
		Drawable arrow = getResources().getDrawable(R.drawable.result_arrow);
		// setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
		// would be drawn with zero size; here it is fixed at 60x60 pixels.
		arrow.setBounds(0, 0, 60, 60);
		view.setCompoundDrawables(null, null, arrow, null);
		view.setOnClickListener(new HintClickListener(this));
	}

	final void setSecondTabIcons(){
		firstTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab1));
		secondTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab2_on));
		thirdTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab3));
		fourthTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab4));
	}

	final void setThirdTabIcons(){
		firstTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab1));
		secondTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab2));
		thirdTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab3_on));
		fourthTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab4));
	}

	final void setFourthTabIcons(){
		firstTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab1));
		secondTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab2));
		thirdTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab3));
		fourthTabButton.setImageDrawable(getResources().getDrawable(R.drawable.result_tab4_on));
	}

	/**
	 * Called from onCreate only when the ad window reports no ads; it shows the plain button in
	 * place of the ad button.
	 */
	private void showFirstButton(){
		firstButton.setVisibility(View.VISIBLE);
		secondButton.setVisibility(View.GONE);
		firstButton.setOnClickListener(new FirstButtonClickListener(this));
	}

	/**
	 * The second button is made visible before its slide-in starts, so the animation is seen while
	 * the first button slides out.
	 */
	final void showSecondButton(){
		secondButton.setVisibility(View.VISIBLE);
		YoYo.with(Techniques.SlideOutRight).duration(300L).playOn(firstButton);
		YoYo.with(Techniques.SlideInRight).duration(600L).playOn(secondButton);
		secondButton.requestFocus();
	}

	/**
	 * adviceButton must already be bound; the option button starts with entry 0 of the options
	 * array, so that array must not be empty.
	 */
	private void initStrings(){
		shareTitle = getString(R.string.result_share_title);
		shareText = getString(R.string.result_share_text);
		optionTexts = getResources().getStringArray(R.array.result_options);
		adviceButton.setOnClickListener(new AdviceClickListener(this));
		Button optionButton = (Button)findViewById(R.id.result_option_btn);
		optionButton.setText(optionTexts[0]);
		optionButton.setOnClickListener(new OptionClickListener(this));
	}

	/**
	 * When usage access is off, it hides the first tab and the top-app section and highlights tab
	 * 2. Otherwise it counts records per package and averages the usage time of apps with at least
	 * two records. It keeps apps averaging over an hour and shows the first of them after sorting
	 * with its icon and a formatted time. If no app qualifies, the "none" view is shown instead.
	 */
	private void loadTopApp(){
		if(!UsageAccess.isEnabled(this)){
			firstTabButton.setVisibility(View.GONE);
			topAppLayout.setVisibility(View.GONE);
			setSecondTabIcons();
		}
		else{
			// Today's day of the year from the device calendar; it is used only to check whether
			// any usage was recorded today.
			int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			if(UsageDbHelper.getInstance(getApplicationContext()).hasUsageOnDay(dayOfYear)){
				// packageManager is assigned only here, so it is used only on this path.
				packageManager = getPackageManager();
				if(topAppList == null){
					topAppList = new ArrayList<Map<String, Object>>();
				}
				else{
					topAppList.clear();
				}
				UsageRecord[] records = UsageDbHelper.getInstance(getApplicationContext()).getAllRecords();
				if(records != null){
					// number of records per app
					Map<String, Integer> appCounts = new HashMap<String, Integer>();
					for(int i = 0; i < records.length; i++){
						String packageName = records[i].packageName.toString();
						if(appCounts.containsKey(packageName)){
							appCounts.put(packageName, appCounts.get(packageName).intValue() + 1);
						}
						else{
							appCounts.put(packageName, 1);
						}
					}
					for(Map.Entry<String, Integer> entry : appCounts.entrySet()){
						// Apps with a single record are skipped before any average is computed.
						if(entry.getValue().intValue() >= 2){
							UsageRecord[] appRecords = UsageDbHelper.getInstance(getApplicationContext()).getRecordsForApp(entry.getKey());
							int totalTime = 0;
							for(int i = 0; i < appRecords.length; i++){
								totalTime += appRecords[i].usageTime;
							}
							HashMap<String, Object> topApp = new HashMap<String, Object>();
							topApp.put("topAppname", entry.getKey());
							// Integer division truncates the average; for example, records of 3000
							// and 4500 give 7500 / 2 = 3750, which passes the one-hour check
							// below.
							topApp.put("topApptime", totalTime / appRecords.length);
							// only apps used more than an hour on average
							if(totalTime / appRecords.length > 3600){
								hasLongUsage = true;
								topAppList.add(topApp);
							}
						}
					}
					if(hasLongUsage){
						if(!topAppList.isEmpty()){
							// After sorting, element 0 is the only entry shown.
							Collections.sort(topAppList, new TopAppTimeComparator(this));
							try{
								topAppInfo = packageManager.getApplicationInfo(topAppList.get(0).get("topAppname").toString(), PackageManager.GET_META_DATA);
							}
							catch(PackageManager.NameNotFoundException e){
								e.printStackTrace();
								// If the package is no longer installed, it is flagged as removed
								// in the usage database; topAppInfo stays null, so nothing is
								// shown and the method returns at the outer return.
								UsageDbHelper.getInstance(this).setAppRemoved(topAppList.get(0).get("topAppname").toString(), 1);
							}
							if(topAppInfo != null){
								topAppIcon.setImageDrawable(packageManager.getApplicationIcon(topAppInfo));
								topAppBadge.setVisibility(View.VISIBLE);
								findViewById(R.id.result_topapp_time_layout).setVisibility(View.VISIBLE);
								// The average is split into hours and minutes, with leftover
								// seconds dropped; for example, 5430 gives 5430 % 86400 / 3600 = 1
								// hour and 5430 % 3600 / 60 = 30 minutes.
								long hours = Integer.parseInt(topAppList.get(0).get("topApptime").toString()) % 86400 / 3600;
								long minutes = Integer.parseInt(topAppList.get(0).get("topApptime").toString()) % 3600 / 60;
								topAppName = packageManager.getApplicationLabel(topAppInfo).toString();
								// Zero hours and zero minutes prints the raw second count; zero
								// hours alone prints minutes; otherwise hours and minutes are
								// printed.
								if(hours == 0L){
									if(minutes == 0L){
										topAppText.setText(getResources().getString(R.string.result_top_app) + topAppName
												+ Integer.parseInt(topAppList.get(0).get("topApptime").toString())
												+ getResources().getString(R.string.result_unit_second)
												+ getResources().getString(R.string.result_top_app_suffix));
										return;
									}
									topAppText.setText(getResources().getString(R.string.result_top_app) + topAppName + minutes
											+ getResources().getString(R.string.result_unit_minute)
											+ getResources().getString(R.string.result_top_app_suffix));
									return;
								}
								topAppText.setText(getResources().getString(R.string.result_top_app) + topAppName + hours
										+ getResources().getString(R.string.result_unit_hour) + minutes
										+ getResources().getString(R.string.result_unit_minute)
										+ getResources().getString(R.string.result_top_app_suffix));
								return;
							}
						}
						// Reached when the lookup failed, leaving the top-app views as the layout
						// defines them.
						return;
					}
					// No app averaged over an hour: view R.id.result_topapp_content is swapped for R.id.result_topapp_none.
					findViewById(R.id.result_topapp_content).setVisibility(View.GONE);
					findViewById(R.id.result_topapp_none).setVisibility(View.VISIBLE);
					return;
				}
			}
			else{
				// No usage today: a placeholder text replaces the app name, and the arrow drawable
				// stands in as the icon's background.
				topAppText.setText(getResources().getString(R.string.result_no_usage_today));
				topAppIcon.setBackgroundResource(R.drawable.result_arrow);
				topAppBadge.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Indexes 0 to 3 label the pie entries built from levelCounts[1] to levelCounts[4], in that
	 * order.
	 */
	private ArrayList<String> getLevelLabels(){
		ArrayList<String> labels = new ArrayList<String>();
		labels.add(getString(R.string.result_level_1));
		labels.add(getString(R.string.result_level_2));
		labels.add(getString(R.string.result_level_3));
		labels.add(getString(R.string.result_level_4));
		return labels;
	}

	/**
	 * Plots this week's entries against last week's full seven days in a static chart (touch, drag
	 * and scale are off). It pins the left axis to 0 to 50 when the data stay below 50.
	 */
	private void setupChart(){
		weekChart.setDrawGridBackground(false);
		weekChart.setHighlightPerTapEnabled(true);
		weekChart.setTouchEnabled(false);
		weekChart.setDragEnabled(false);
		weekChart.setScaleEnabled(false);
		weekChart.getXAxis().setDrawGridLines(false);
		weekChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// getDimension returns pixels while the chart's setTextSize takes dp, hence the division
		// by density; for example, 24 px at density 2 gives 12.
		float textSize = getResources().getDimension(R.dimen.result_chart_text_size) / getResources().getDisplayMetrics().density;
		weekChart.getXAxis().setTextSize(textSize);
		weekChart.getAxisLeft().setTextSize(textSize);
		weekChart.getAxisRight().setTextSize(textSize);
		weekChart.getDescription().setEnabled(false);
		
		ArrayList<String> dayLabels = new ArrayList<String>();
		dayLabels.add(getString(R.string.text_date_monday));
		dayLabels.add(getString(R.string.text_date_tuesday));
		dayLabels.add(getString(R.string.text_date_wednesday));
		dayLabels.add(getString(R.string.text_date_thursday));
		dayLabels.add(getString(R.string.text_date_friday));
		dayLabels.add(getString(R.string.text_date_saturday));
		dayLabels.add(getString(R.string.text_date_sunday));
		
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		ArrayList<Entry> thisWeekEntries = UsageDbHelper.getInstance(getApplicationContext()).getWeekEntries(currentWeek, currentDay);
		ArrayList<Entry> lastWeekEntries;
		// Week 1's previous week is read as week 53, for all seven days.
		if(currentWeek == 1){
			lastWeekEntries = UsageDbHelper.getInstance(getApplicationContext()).getWeekEntries(53, 7);
		}
		else{
			lastWeekEntries = UsageDbHelper.getInstance(getApplicationContext()).getWeekEntries(currentWeek - 1, 7);
		}
		// View R.id.result_chart_legend is shown only when last week has entries.
		if(lastWeekEntries.size() > 0){
			findViewById(R.id.result_chart_legend).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.result_chart_legend).setVisibility(View.GONE);
		}
		
		// Last week's set is added first, so this week's line is drawn over it.
		LineDataSet lastWeekSet = new LineDataSet(lastWeekEntries, getString(R.string.result_last_week));
		lastWeekSet.setLineWidth(3.0f);
		lastWeekSet.setCircleRadius(5.0f);
		lastWeekSet.setColor(-4144960);
		lastWeekSet.setCircleColor(-4144960);
		// A dashed line of 10-pixel segments and 10-pixel gaps, starting at phase 0.
		lastWeekSet.enableDashedLine(10.0f, 10.0f, 0.0f);
		lastWeekSet.setDrawValues(false);
		dataSets.add(lastWeekSet);
		
		LineDataSet thisWeekSet = new LineDataSet(thisWeekEntries, getString(R.string.result_this_week));
		thisWeekSet.setLineWidth(3.0f);
		thisWeekSet.setCircleRadius(5.5f);
		thisWeekSet.setColor(-40121);
		thisWeekSet.setCircleColor(-40121);
		thisWeekSet.setDrawValues(false);
		dataSets.add(thisWeekSet);
		
		LineData chartData = new LineData(dataSets);
		weekChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
			public String getFormattedValue(float value, AxisBase axis) {
				int i = (int) value;
				// Whole x values 0 to 6 map to Monday through Sunday; any other value gets an
				// empty label.
				return i >= 0 && i < dayLabels.size() ? dayLabels.get(i) : "";
			}
			public int getDecimalDigits() {
				return 0;
			}
		});
		// A granularity of 1 keeps axis steps whole; with fractional steps, 0.5 and 1.0 would
		// truncate to indexes 0 and 1 and could repeat a day label.
		weekChart.getXAxis().setGranularity(1f);
		weekChart.setData(chartData);
		weekChart.getLegend().setTextSize(textSize * 0.7f);
		weekChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		weekChart.getLegend().setForm(Legend.LegendForm.SQUARE);
		weekChart.animateY(1500);
		// getYChartMax reflects the data only after setData, which is why this check comes after
		// it; the right axis is left unpinned.
		if(weekChart.getYChartMax() < 50.0f){
			weekChart.getAxisLeft().setAxisMinimum(0f);
			weekChart.getAxisLeft().setAxisMaximum(50f);
		}
		weekChart.invalidate();
	}

	/**
	 * A non-cancelable dialog that can be closed only through its OK button, whose listener
	 * receives this activity.
	 */
	final void showNoticeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.result_notice_icon);
		builder.setTitle(R.string.result_notice_title);
		builder.setMessage(R.string.result_notice_message);
		builder.setPositiveButton(R.string.ok, new NoticeConfirmListener(this));
		builder.show();
	}

	/**
	 * Returns null for null or empty input; BitmapFactory also returns null when the bytes cannot
	 * be decoded.
	 */
	Bitmap decodeBitmap(byte[] data){
		return data != null && data.length > 0 ? BitmapFactory.decodeStream(new ByteArrayInputStream(data)) : null;
	}

	@Override
	public void onBackPressed(){
		// Sharing is offered only when the user has not shared, every section had data, and the
		// last prompt is old enough. A stored value of 0 (never prompted) always passes the age
		// check.
		if(!hasShared && hasFullData){
			long lastShare = userPrefs.getLong("lastHealthShare", 0L);
			long now = System.currentTimeMillis();
			// offer sharing at most once every three days
			if(now - lastShare > 259200000L){
				// The time is saved before the dialog shows, so a dismissed prompt still counts
				// toward the interval.
				saveLastShareTime(now);
				if(shareDialog == null){
					shareDialog = new ShareDialog(this);
				}
				shareDialog.showAlert(shareTitle, shareText, ShareType.text, true);
				// Returning here keeps the activity open behind the dialog; in every other case
				// the default back handling runs.
				return;
			}
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_health_result);
		userPrefs = getApplicationContext().getSharedPreferences("user_info", MODE_PRIVATE);
		scrollView = (ScrollView)findViewById(R.id.result_scroll);
		topAppText = (TextView)findViewById(R.id.result_topapp_text);
		topAppIcon = (ImageView)findViewById(R.id.result_topapp_icon);
		topAppBadge = (ImageView)findViewById(R.id.result_topapp_badge);
		adviceButton = (Button)findViewById(R.id.result_advice_btn);
		secondButton = (Button)findViewById(R.id.psdm_uiAdWindow);
		firstButton = (Button)findViewById(R.id.result_first_btn);
		stateLabel = (TextView)findViewById(R.id.result_state_label);
		qualityLabel = (TextView)findViewById(R.id.result_quality_label);
		frequencyLabel = (TextView)findViewById(R.id.result_frequency_label);
		frequencyImage = (ImageView)findViewById(R.id.result_frequency_image);
		weekChart = (LineChart)findViewById(R.id.result_week_chart);
		firstTabButton = (ImageButton)findViewById(R.id.result_tab1);
		secondTabButton = (ImageButton)findViewById(R.id.result_tab2);
		thirdTabButton = (ImageButton)findViewById(R.id.result_tab3);
		fourthTabButton = (ImageButton)findViewById(R.id.result_tab4);
		topAppLayout = (RelativeLayout)findViewById(R.id.result_topapp_layout);
		stateLayout = (RelativeLayout)findViewById(R.id.result_state_layout);
		qualityLayout = (RelativeLayout)findViewById(R.id.result_quality_layout);
		detailButton = (Button)findViewById(R.id.result_detail_btn);
		nextButton = (Button)findViewById(R.id.result_next_btn);
		levelLayout = (LinearLayout)findViewById(R.id.result_level_layout);
		levelDescription = (TextView)findViewById(R.id.result_level_desc);
		levelTitle = (TextView)findViewById(R.id.result_level_title);
		
		currentWeek = AppPrefsHelper.getInt("currentWeek", 0);
		currentDay = AppPrefsHelper.getInt("currentDay", 0);
		// The week being analysed is also stored as "analyseWeek" for other screens to read.
		AppPrefsHelper.put("analyseWeek", currentWeek);
		
		// These three calls rely on the views bound above and on currentWeek and currentDay, so
		// they must stay after those assignments.
		loadTopApp();
		setupChart();
		initStrings();
		
		int[] levelCounts = HealthStats.getInstance(this).getLevelCounts(5);
		// Entry 0 serves as a threshold: fewer than 2 hides the pie chart and marks quality as
		// unavailable. Entries 1 to 4 become the slice values.
		if(levelCounts[0] < 2){
			qualityLabel.setText(R.string.result_quality_na);
			setArrowHint(qualityLabel);
			findViewById(R.id.qualityChart).setVisibility(View.GONE);
		}
		else{
			PieChart chart = (PieChart)findViewById(R.id.qualityChart);
			chart.getDescription().setEnabled(false);
			// The hole spans 60% of the radius and the translucent ring 65%; percent values show
			// shares, so counts 3, 1, 0, 0 appear as 75% and 25%.
			chart.setHoleRadius(60f);
			chart.setTransparentCircleRadius(65f);
			chart.setCenterTextSize(18f);
			chart.setDrawEntryLabels(false);
			chart.setUsePercentValues(true);
				
			ArrayList<PieEntry> qualityEntries = new ArrayList<PieEntry>();
			qualityEntries.add(new PieEntry(levelCounts[1], getLevelLabels().get(0)));
			qualityEntries.add(new PieEntry(levelCounts[2], getLevelLabels().get(1)));
			qualityEntries.add(new PieEntry(levelCounts[3], getLevelLabels().get(2)));
			qualityEntries.add(new PieEntry(levelCounts[4], getLevelLabels().get(3)));
				
			PieDataSet qualityDataSet = new PieDataSet(qualityEntries, "");
			qualityDataSet.setSliceSpace(5f);
			qualityDataSet.setColors(pieColors);
			PieData qualityData = new PieData(qualityDataSet);
			chart.setData(qualityData);
				
			Legend qualityLegend = chart.getLegend();
			qualityLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
			qualityLegend.setTextSize(14f);
			
			chart.animateXY(2500, 2500);
			
			sleepQuality = HealthLevels.getInstance().getSleepQuality(levelCounts[1], levelCounts[2], levelCounts[3], levelCounts[4]);
			// The SleepQuality ordinal indexes the banner array, so that array needs one entry for
			// every constant.
			String qualityDescription = getResources().getStringArray(R.array.result_banner_quality)[sleepQuality.ordinal()];
			chart.setCenterText(qualityDescription);
		}
		
		int score = HealthStats.getInstance(this).getFrequencyLevelIndex(10);
		// A negative score means not enough data: the frequency image is hidden and the label gets
		// the arrow hint.
		if(score < 0){
			frequencyLabel.setText(R.string.result_frequency_na);
			setArrowHint(frequencyLabel);
			frequencyImage.setVisibility(View.GONE);
		}
		else{
			frequencyLevel = HealthLevels.getInstance().getFrequencyLevel(score);
			// The key is "fq" plus the 1-based ordinal; for example, ordinal 0 gives "fq1".
			String imageKey = "fq" + String.valueOf(frequencyLevel.ordinal() + 1);
			
			Contact image = DataBaseHandler.getInstance(this).getContact(imageKey);
			// A stored image is preferred; if its bytes do not decode, the image view stays empty
			// and the loader is not tried.
			if(image != null) {
				Log.d(TAG, "setImageBitmap from db");
				
				Bitmap bitmap = decodeBitmap(image.getImage());
				
				if(bitmap!=null) {
					frequencyImage.setImageBitmap(bitmap);
				}
			} else {
				// ImageLoader is a process-wide singleton, so it is configured only the first
				// time, with LIFO task order and MD5 disk-cache names.
				if(!ImageLoader.getInstance().isInited()) {
					com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
					ImageLoader.getInstance().init(config);
				}
				
				String imageFileName = imageKey + ".jpg";
				
				//国家代码
				String language = "CN";
				try{
					Locale locale = this.getResources().getConfiguration().locale;
					language = locale.getCountry();
				}
				catch(Exception e){}
				
				if(language.contains("CN") || language.contains("TW") || language.contains("HK")){
					imageFileName = imageKey + ".jpg";
				}
				
				if(imageFileName != null){
					ImageLoader.getInstance().displayImage(imageFileName, frequencyImage);
				}
			}
		}
		
		//一周数据处理
		int startWeek = AppPrefsHelper.getInt("startWeek",0);//开始周
		int startDay = AppPrefsHelper.getInt("startDay",0);//开始时间
		// The week state has three cases. The first is the start week itself. The second is the
		// week after it (a difference of 1, or -52 when week 1 follows week 53) with startDay
		// above 1. Any other gap uses the previous and current week.
		if(currentWeek == startWeek)
			{
			// A state is computed only when more than one day has passed; for example, a start on
			// day 2 and today on day 4 gives 2, so the days in between are counted.
			if(currentDay-startDay>1)
				{
				int allDay =  UsageDbHelper.getInstance(this).getDaysBetween(startWeek, startDay, currentWeek,currentDay);
				weekState = HealthLevels.getInstance().getWeekState(allDay, allDay, -1, -1);
				}
			else
				{
				stateLabel.setText(R.string.result_state_na);
				setArrowHint(stateLabel);
				stateLabel.setVisibility(View.VISIBLE);			
				levelTitle.setVisibility(View.GONE);
				levelDescription.setVisibility(View.GONE);
				detailButton.setVisibility(View.GONE);
				}
			}
		else if((currentWeek - startWeek  == 1 || currentWeek - startWeek == -52)&&startDay>1)
			{
			// Day 7 of the start week followed by day 1 of the next week counts as too short for a
			// state.
			if(startDay ==7&&currentDay==1)
				{
				stateLabel.setText(R.string.result_state_na);
				setArrowHint(stateLabel);
				stateLabel.setVisibility(View.VISIBLE);			
				levelTitle.setVisibility(View.GONE);
				levelDescription.setVisibility(View.GONE);
				detailButton.setVisibility(View.GONE);
				}
			else
				{
				int allDay;
				if(currentWeek >= startWeek){
					allDay = 	UsageDbHelper.getInstance(this).getDaysBetween(startWeek, startDay, currentWeek, currentDay);
				} else {// deal with currentWeek = 1 startWeek = 53
					// Across the year end, the count runs from the start to the end of week 53,
					// then adds the days from week 1 up to today and halves the sum; for example,
					// 4 and 2 give (4 + 2) / 2 = 3.
					int part1 = UsageDbHelper.getInstance(this).getDaysBetween(startWeek, startDay, 53, 8);
					allDay = part1;
					if(currentDay > 1){
						int part2 = UsageDbHelper.getInstance(this).getDaysBetween(1, 1, currentWeek, currentDay);
						allDay = (part1+part2)/2;
					}
				}

				weekState = HealthLevels.getInstance().getWeekState(allDay, allDay, -1, -1);
				}
			}
		else
			{
			// Week 1's previous week wraps to 53. A start on day 1 of last week also ends up here,
			// because the case above requires startDay > 1.
			int previousWeek = currentWeek - 1;
			if(previousWeek == 0){
				previousWeek = 53;
			}
			int prevWeekUsageDays = UsageDbHelper.getInstance(this).getDaysBetween(previousWeek, 0, previousWeek, 8);
			int weekUsageDays = prevWeekUsageDays;
			int prevDayUsageDays = -1;
			int currentUsageDays = -1;
			// On day 1 only the full previous week is passed, and -1 marks both partial-week
			// values as absent.
			if(currentDay > 1){
				weekUsageDays = UsageDbHelper.getInstance(this).getDaysBetween(currentWeek, 0, currentWeek, currentDay);
				prevDayUsageDays = UsageDbHelper.getInstance(this).getDaysBetween(previousWeek, 0, previousWeek, currentDay);
				currentUsageDays = weekUsageDays;
			}
			weekState = HealthLevels.getInstance().getWeekState(prevWeekUsageDays, weekUsageDays, prevDayUsageDays, currentUsageDays);	
			}
		
		// A computed state replaces the not-available label with the level title, description and
		// detail button. The state title array must cover every WeekState ordinal; ordinals above
		// 5 keep the layout's description text.
		if(weekState != null){
			String stateTitle = getResources().getStringArray(R.array.result_title_state)[weekState.ordinal()];
			stateLabel.setText(stateTitle);			
			stateLabel.setVisibility(View.GONE);
			levelTitle.setVisibility(View.VISIBLE);
			levelDescription.setVisibility(View.VISIBLE);
			detailButton.setVisibility(View.VISIBLE);
			
			switch(weekState.ordinal()){
			case 0:
				levelDescription.setText(R.string.result_very_low);
				break;
			case 1:
				levelDescription.setText(R.string.result_low);
				break;
			case 2:
				levelDescription.setText(R.string.result_normal);
				break;
			case 3:
				levelDescription.setText(R.string.result_high);
				break;
			case 4:
				levelDescription.setText(R.string.result_very_high);
				break;
			case 5:
				levelDescription.setText(R.string.result_extreme);
				break;
			default:
				break;
			}
		}
		// Overwrites the label that the pie-chart branch left empty of a title.
		if(sleepQuality != null){
			String qualityTitle = getResources().getStringArray(R.array.result_title_quality)[sleepQuality.ordinal()];
			qualityLabel.setText(qualityTitle);
		}
		if(frequencyLevel != null){
			// GOOD_FQ shows its title unchanged; other levels replace "xx" with the score, so a
			// score of 7 turns "xx" into "7".
			if(frequencyLevel == FatigueLevel.GOOD_FQ){
				String frequencyTitle = getResources().getStringArray(R.array.result_state_frequency)[frequencyLevel.ordinal()];
				frequencyLabel.setText(frequencyTitle);
			}
			else{
				String frequencyTitle = getResources().getStringArray(R.array.result_state_frequency)[frequencyLevel.ordinal()];
				frequencyTitle = frequencyTitle.replace("xx", score + "");
				frequencyLabel.setText(frequencyTitle);
			}
		}
		
	        if(adWindow ==null) 
	        {
	        	// The ad window is bound to the same R.id.psdm_uiAdWindow view as secondButton.
	        	adWindow = new AdTextViewBtn("ad_report", R.id.psdm_uiAdWindow, AdTextViewBtn.Behavior.DONT_SHOW_AFTER_COMPLETED,findViewById(R.id.rootLayout),this,R.drawable.recommand_btn_background_selector);
	        }
	        adWindow.load();
	        	
	        // With no ads loaded, the plain first button is shown in place of the ad button.
	        if (adWindow.getAdCount() == 0) {
	        	showFirstButton();
	        }
	        
	        try{
				Locale locale = this.getResources().getConfiguration().locale;
				String language = locale.getCountry();
			}catch(Exception e){}
	        
		findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener(this));
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		
		firstTabButton.setOnClickListener(new FirstTabClickListener(this));
		secondTabButton.setOnClickListener(new SecondTabClickListener(this));
		thirdTabButton.setOnClickListener(new ThirdTabClickListener(this));
		fourthTabButton.setOnClickListener(new FourthTabClickListener(this));
		
		detailButton.setOnClickListener(new DetailClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Resumes the MobclickAgent analytics session before the base class resumes.
		MobclickAgent.onResume(this);
		super.onResume();
	}
}

/*
 * Shows a month of eye-usage statistics in three charts: a stacked bar chart of daily use and
 * tired time, a line chart of daily phone checks, and a pie chart of use by period of day. It also
 * shows text summaries, a score toast and a native ad card. refreshData loads the month's records
 * from UsageStats and stores the per-day, count and period arrays in fields. It then feeds those
 * arrays to the three charts and fills the summaries for index 29, the last of 30 days. Chart taps
 * pass the tapped index to showDay or showDayFrequency, which read the same fields. A broadcast
 * receiver registered in onResume either reruns refreshData or redraws the live state banner from
 * a progress percentage.
 */
package protect.eye.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.util.AppPrefsHelper;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.notification.progress.util.DownloadNotifier;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.stats.UsageRecord;
import protect.eye.stats.UsageStats;

/**
 * 使用情况
 */

public class HealthFragment extends BaseFragment {

    /**
     * Host activity, set in onAttach and again in onCreateView. Every view update, string lookup,
     * receiver registration and toast here goes through it, so these methods assume the fragment
     * is attached.
     */
    private TabMainActivity activity;
    /**
     * The same object as activity, seen through its TabSwitcher interface. refreshData checks it
     * for null because it is only assigned in onCreateView.
     */
    private TabSwitcher tabSwitcher;
    /**
     * Formats day labels such as "3.5" for March 5; getDateLabels formats each of the 30 days with
     * it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M.d");

    /**
     * The month of usage records last loaded by refreshData; the arrays below are all derived from
     * it, so their day indexes line up.
     */
    private List<UsageRecord> records;
    /**
     * Indexed [kind][day] over 30 days, with index 29 being today as in getDateLabels. setBarData
     * takes row 1 as the lower stack and row 0 as the full bar height.
     */
    private int[][] dailyTotals; //dailyTotals[0->1]: use, tired
    /**
     * Read by setLineData and showDayFrequency with the same 0-to-29 day index as dailyTotals.
     */
    private int[] dailyCounts; //每天的查看手机次数
    /**
     * Three minute totals ordered early morning, daytime, night, matching the pie labels in
     * setPieData and the three period texts in showPeriodTimes.
     */
    private int[] periodTotals;

    private RelativeLayout stateLayout;
    private TextView stateText;
    private ImageView stateImage;
    private TextView dayUseText;
    private TextView useNumText;
    private TextView useUnitText;
    private TextView tiredNumText;
    private TextView tiredUnitText;
    private TextView dayFrequencyText;
    private TextView strongLightText, weakLightText, shakeLightText;
    private TextView morningTimeText, dayTimeText, nightTimeText;
    private TextView totalCoinText;

    /**
     * Each chart is styled once from initViews and refilled on every refreshData.
     */
    private BarChart barChart;
    private LineChart lineChart;
    private PieChart pieChart;

    // 疲劳等级
    private final int tiredLevel1 = 15;
    private final int tiredLevel2 = 30;
    private final int tiredLevel3 = 45;
    private final int tiredLevel4 = 60;

    /**
     * Created in onResume only when still null, so it is registered once per fragment; onDestroy
     * unregisters it.
     */
    private BroadcastReceiver receiver;

    /**
     * Inflates the layout, binds views and charts, and wires the card's download click. The native
     * ad loader is built only when the host is not ad-free. The data itself is loaded later from
     * onResume.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        activity = (TabMainActivity) getActivity();
        tabSwitcher = activity;
        View parentView = inflater.inflate(R.layout.fragment_health, container, false);

        initViews(parentView);
        initAdRel(parentView);
        if (!activity.adFree)
            loadNativeAd(parentView);

        return parentView;
    }

    /**
     * A tap on the card shows a toast, then starts a download through DownloadNotifier with a
     * random id. loadNativeAd may later replace this listener on the same layout with one that
     * forwards taps to the ad.
     */
    private void initAdRel(View parent) {
        parent.findViewById(R.id.health_adrl).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, R.string.downloading, Toast.LENGTH_SHORT).show();

                        // nextInt(100) returns 0 to 99, so adding 1 gives an id from 1 to 100.
                        int randInt = new Random().nextInt(100) + 1;
                        String downloadurl = "https://apks.example/EyePro_BaoJian.apk";
                        DownloadNotifier.startDownload(activity, randInt, 0, "护眼宝-保健", downloadurl);
                    }
                }
        );
    }

    /**
     * On newer platforms this Context overload delivers the host; the cast assumes it is a
     * TabMainActivity.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (TabMainActivity) context;
    }

    //android 6.0以前在此获取activity
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Below API 23 the platform calls this Activity overload instead, so the reference is
        // stored here only on those versions.
        if (Build.VERSION.SDK_INT < 23) {
            this.activity = (TabMainActivity) activity;
        }
    }

    /**
     * Reloads all data each time the fragment shows, registers the receiver only if none exists
     * yet, and requests one native ad. nativeAd exists only if loadNativeAd ran in onCreateView,
     * which happens under the same adFree check.
     */
    @Override
    public void onResume() {
        refreshData();
        if (null == receiver) {
            registerReceivers();
        }

        if (!activity.adFree)
            nativeAd.loadAD(1);

        super.onResume();
    }

    /**
     * 初始化所有view对象
     *
     * @param view 布局对象
     */
    @Override
    public void initViews(final View view) {
        // Views are looked up once here; showDay, showDayFrequency, showLightLevels and
        // showPeriodTimes write into them later.
        stateLayout = (RelativeLayout) view.findViewById(R.id.fragment_health_state_top_layout);
        stateText = (TextView) view.findViewById(R.id.fragment_health_tv_cur_use_state);
        stateImage = (ImageView) view.findViewById(R.id.fragment_health_img_cur_state);

        dayUseText = (TextView) view.findViewById(R.id.fragment_health_tv_day_use);
        useNumText = (TextView) view.findViewById(R.id.fragment_health_tv_use_num);
        useUnitText = (TextView) view.findViewById(R.id.fragment_health_tv_use_unit);
        tiredNumText = (TextView) view.findViewById(R.id.fragment_health_tv_tired_num);
        tiredUnitText = (TextView) view.findViewById(R.id.fragment_health_tv_tired_unit);
        dayFrequencyText = (TextView) view.findViewById(R.id.fragment_health_tv_day_fq);

        strongLightText = (TextView) view.findViewById(R.id.fragment_health_tv_strong_light);
        weakLightText = (TextView) view.findViewById(R.id.fragment_health_tv_weak_light);
        shakeLightText = (TextView) view.findViewById(R.id.fragment_health_tv_shake_light);

        morningTimeText = (TextView) view.findViewById(R.id.fragment_health_tv_morning_time);
        nightTimeText = (TextView) view.findViewById(R.id.fragment_health_tv_night_time);
        dayTimeText = (TextView) view.findViewById(R.id.fragment_health_tv_day_time);

        totalCoinText = (TextView) view.findViewById(R.id.textViewTotalCoinCount);
        // Both keys default to 50, so no toast shows on first run. When the stored score differs
        // from the last one shown, the new value is saved first, so the toast fires once per
        // change. Example: 65 against 50 gives a diff of 15 and the "increased by 15" toast. 40
        // against 50 gives -10, negated to 10 in the "decreased" toast.
        int coins = AppPrefsHelper.getInt("CoinCount", 50);
        int lastRecordCoins = AppPrefsHelper.getInt("CoinCountRecentlyShowed", 50);
        totalCoinText.setText("总得分:" + coins);

        if (coins != lastRecordCoins) {
            AppPrefsHelper.put("CoinCountRecentlyShowed", coins);
            int diff = coins - lastRecordCoins;
            if (diff < 0) {
                Toast.makeText(activity, "糟糕，宝宝最近的总得分降低了" + (-diff) + "分", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "恭喜，宝宝最近的总得分增加了" + diff + "分", Toast.LENGTH_LONG).show();
            }
        }

        // Only static styling is applied here; the data arrives in refreshData through setBarData,
        // setLineData and setPieData.
        initBarChart(view);
        initLineChart(view);
        initPieChart(view);
    }

    @Override
    public void refreshData() {
        if (null != tabSwitcher) {
            // Calls switchTo(13) on the host before loading; this is skipped when the switcher is
            // not set yet.
            tabSwitcher.switchTo(13);
        }

        // The per-day arrays and the period totals all come from the same MONTH record list, so
        // each day index means the same date in every chart.
        records = UsageStats.getRecords(activity, UsageStats.Range.MONTH);
        dailyTotals = UsageStats.getDailyTotals(records, UsageStats.Range.MONTH);
        dailyCounts = UsageStats.getDailyCounts(records, UsageStats.Range.MONTH);
        periodTotals = UsageStats.getPeriodTotals(records);
        UsageRecord latestRecord = UsageStats.getLatestRecord(records);
        // Light minutes come from the latest record only, not the whole month; the order is
        // strong, weak, shake, as showLightLevels expects.
        int[] lightDurations = {latestRecord.getStrongLightMinutes(), latestRecord.getWeakLightMinutes(),
                latestRecord.getShakeLightMinutes()};

        // Tired time goes first as the lower stack; the full use time is the second argument, from
        // which setBarData subtracts tired time.
        setBarData(dailyTotals[1], dailyTotals[0]);
        setLineData(dailyCounts);
        setPieData(periodTotals);

        // Index 29 is the last of the 30 labels, today, so the summaries show today until a chart
        // tap picks another day.
        showDay(29);
        showDayFrequency(29);
        showPeriodTimes();
        showLightLevels(lightDurations);

        super.refreshData();
    }

    /**
     * A single unregister call removes the receiver from both filters it was registered with; the
     * null checks cover a fragment that never reached onResume.
     */
    @Override
    public void onDestroy() {
        if (receiver != null && activity != null)
            activity.unregisterReceiver(receiver);

        super.onDestroy();
    }

    /**
     * Fills the day summary for a dayIndex from 0 to 29: the date label plus the use caption, then
     * the use and tired values split into a number and a unit. Example: 95 minutes becomes 1.58
     * hours, rounded to "1.6" with the hours unit; 42 minutes shows "42" with the minute unit.
     */
    public void showDay(int dayIndex) {
        List<String> dateLabels = getDateLabels();

        dayUseText.setText(
                dateLabels.get(dayIndex) + activity.getString(R.string.health_data_summary_use));
        useNumText.setText(formatDurationValue(dailyTotals[0][dayIndex]));
        useUnitText.setText(durationUnit(activity, dailyTotals[0][dayIndex]));
        tiredNumText.setText(formatDurationValue(dailyTotals[1][dayIndex]));
        tiredUnitText.setText(durationUnit(activity, dailyTotals[1][dayIndex]));
    }

    /**
     * Expects three minute counts ordered strong, weak, shake. Each text turns red when its count
     * is above 20 and grey otherwise, so exactly 20 stays grey.
     */
    public void showLightLevels(int[] durations) {
        strongLightText.setText(formatDuration(activity, durations[0]));
        weakLightText.setText(formatDuration(activity, durations[1]));
        shakeLightText.setText(formatDuration(activity, durations[2]));

        if (durations[0] > 20) {
            strongLightText.setTextColor(0xffff0000);
        } else {
            strongLightText.setTextColor(Color.parseColor("#6e6e6e"));
        }

        if (durations[1] > 20) {
            weakLightText.setTextColor(0xffff0000);
        } else {
            weakLightText.setTextColor(Color.parseColor("#6e6e6e"));
        }

        if (durations[2] > 20) {
            shakeLightText.setTextColor(0xffff0000);
        } else {
            shakeLightText.setTextColor(Color.parseColor("#6e6e6e"));
        }
    }

    /**
     * The average interval is the minutes in the day divided by the number of checks. Past days
     * count a full 1440 minutes; today (index 29) counts only the minutes since local midnight.
     */
    public void showDayFrequency(int dayIndex) {
        // total is a float, so divider / total is floating division: 630 / 42 gives 15.0.
        float total = dailyCounts[dayIndex];
        int divider;
        if (dayIndex == 29) {
            // The Calendar is set to today's midnight; dividing now minus midnight in milliseconds
            // by 60000 gives whole minutes elapsed, e.g. 630 at 10:30.
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.SECOND, 0);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.MILLISECOND, 0);
            divider = Long.valueOf((System.currentTimeMillis() - c1.getTimeInMillis()) / 60000).intValue();
        } else {
            divider = 1440;
        }
        // The check count is printed as an integer and the interval goes through formatDuration,
        // so 15.0 minutes reads as "15" plus the minute string.
        String str = "查看手机" + new Float(total).intValue() + "次，平均每"
                + formatDuration(activity, divider / total) + "查看手机一次";
        dayFrequencyText.setText(getDateLabels().get(dayIndex) + str);
    }

    /**
     * periodTotals positions 0, 1 and 2 map to the morning, day and night texts, each formatted by
     * formatDuration.
     */
    public void showPeriodTimes() {
        morningTimeText.setText(formatDuration(activity, periodTotals[0]));
        dayTimeText.setText(formatDuration(activity, periodTotals[1]));
        nightTimeText.setText(formatDuration(activity, periodTotals[2]));
    }

    /**
     * One receiver handles two actions. "action_health_fragment_setdata" reloads everything.
     * "action_health_current_progress" redraws the live state banner from the "current_progress"
     * and "childPercent" extras, the latter defaulting to 120.
     */
    public void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("action_health_fragment_setdata".equals(intent.getAction())) {
                    refreshData();
                } else if ("action_health_current_progress".equals(intent.getAction())) {
                    float percent1show = intent.getFloatExtra("current_progress", 0f);
                    float childPercent = intent.getFloatExtra("childPercent", 120);

                    // 配置计算
                    float nowId = percent1show * childPercent / 100 / 2;
                    // nowId = percent1show × childPercent / 100 / 2; with childPercent 120 and
                    // percent 50 that is 30. At or below 30, poor is the time left until 30 and
                    // the first state string is used. Above 30, poor is the overrun with the
                    // second string: nowId 45 gives 15.
                    float poor = 0;
                    String nowState = activity.getString(R.string.health_now_using_state_time2);
                    if (30 - nowId >= 0) {
                        poor = 30 - nowId;
                        nowState = activity.getString(R.string.health_now_using_state_time);
                    } else {
                        poor = nowId - 30;
                    }

                    String poorstr = "";
                    String min_or_hour = "";
                    // Below 60, poor is printed as whole minutes. From 60 up it becomes hours
                    // rounded to one decimal with a trailing .0 dropped: 90 becomes "1.5" and 120
                    // becomes "2".
                    if (poor < 60) {
                        poorstr = String.format(Locale.getDefault(), "%.0f", poor);
                    } else {
                        float poorHours = Math.round(poor / 60 * 10) / 10f;

                        if (poorHours == (int) poorHours) {
                            poorstr = String.valueOf((int) poorHours);
                        } else {
                            poorstr = String.valueOf(poorHours);
                        }
                    }

                    // 当前用眼状态
                    float unitPercent = 100f / childPercent * 2;
                    // unitPercent is the percent per minute, the inverse of the nowId scale. With
                    // childPercent 120 it is 100 / 120 × 2 ≈ 1.67, so 15, 20 and 30 minutes map to
                    // 25, 33.3 and 50 percent.
                    float level2percent1 = 15 * unitPercent;// 15 分钟所对应的百分比
                    float level2percent2 = 20 * unitPercent;// 20 分钟所对应的百分比
                    float level2percent3 = unitPercent * 30;// 30 分钟所对应的百分比

                    // Below the 15-minute mark the best state icon and colour show, and below the
                    // 30-minute mark the middle ones. Otherwise the worst state shows nowState
                    // alone, without number or unit, and returns early.
                    if (percent1show < level2percent1) {
                        stateImage.setImageResource(R.drawable.icon_tired_state_best);
                        stateLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius_14a8f2);
                    } else if (percent1show < level2percent2 || percent1show < level2percent3) {
                        stateImage.setImageResource(R.drawable.icon_tired_state_mid);
                        stateLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius_f29f14);
                    } else { // .5 小时以上
                        stateImage.setImageResource(R.drawable.icon_tired_state_lose);
                        stateLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius_fc6267);

                        stateText.setText(nowState);
                        return;
                    }

                    // The unit uses the same 60 threshold as poorstr, so the number and the unit
                    // agree.
                    if (poor < 60) {
                        min_or_hour = context.getString(R.string.minute);
                    } else {
                        min_or_hour = context.getString(R.string.hours);
                    }

                    stateText.setText(nowState + poorstr + min_or_hour);
                }
            }
        };
        // The same receiver instance is registered under two separate filters, one per action.
        activity.registerReceiver(receiver, new IntentFilter("action_health_fragment_setdata"));
        activity.registerReceiver(receiver, new IntentFilter("action_health_current_progress"));
    }


    /**
     * 处理所有的点击事件
     *
     * @param view 点击的控件
     */
    @Override
    public void doClick(final View view) {
        // Only the usage-report view is handled here. The tap is logged as a "health_report"
        // analytics event, and if openUsageReport throws, a web page opens instead with the app
        // title. Every click, including this one, is then passed on to the base class.
        switch (view.getId()) {
            case R.id.fragment_health_ll_using_report:
                MobclickAgent.onEvent(activity, "health_report");
                try {
                    activity.reportHelper.openUsageReport();
                } catch (Exception e) {
                    WebViewTransit.goWebview(activity, "http://forum.example/article-371-1.html", "护眼宝");
                }
                break;
            default:
                break;
        }
        super.doClick(view);
    }

    /**
     * Styles the bar chart, builds a 300-minute limit line labelled "5小时", and installs the
     * date-label axis formatter and the tap handler.
     */
    public void initBarChart(final View devicesList) {
        barChart = (BarChart) devicesList.findViewById(R.id.fragment_health_barChart);
        barChart.getDescription().e(false);
        barChart.setBackgroundColor(Color.WHITE);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);

        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);

        barChart.a(1000);

        barChart.setHardwareAccelerationEnabled(true);

        Legend l = barChart.getLegend();
        l.e(false);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.a(false);
        rightAxis.b(0f);
        rightAxis.e(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.a(false);
        leftAxis.b(0f);
        leftAxis.e(false);
        leftAxis.b(false);
        leftAxis.d(false);

        LimitLine llNoKeep = new LimitLine(300, "5小时");
        llNoKeep.a(1f);
        llNoKeep.a(10f, 10f, 0f);
        llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llNoKeep.f(10f);
        leftAxis.m();
        leftAxis.a(llNoKeep);

        XAxis xAxis = barChart.getXAxis();
        xAxis.c(true);
        xAxis.a(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(0f);
        xAxis.a(1f);
        // Axis values are truncated and taken modulo the label count: 12.5 gives index 12 and 31
        // gives 1. A negative result such as -3 from -3.2 falls back to index 0.
        xAxis.a(new IAxisValueFormatter() {
            @Override
            public String a(final float value, final AxisBase axis) {
                List<String> list = getDateLabels();
                int result = (int) value % list.size();

                return list.get((result < 0) ? 0 : result);
            }

            @Override
            public int a() {
                return 0;
            }
        });

        // 点击事件
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void a(final Entry e, final Highlight h) {
                Highlight barHighlight = new Highlight(h.a(), h.f(), (h.g() == 1) ? 0 : 1);
                barChart.a(new Highlight[]{h, barHighlight});

                // Entries sit at i + 0.5 (see setBarData), so subtracting 0.5 and truncating
                // recovers the day: 12.5 gives 12.
                int day = Float.valueOf(h.a() - 0.5f).intValue();
                showDay(day);
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * Same styling and date formatter as the bar chart, but with a limit line at 60 checks, the
     * left axis labels enabled, and taps routed to showDayFrequency.
     */
    public void initLineChart(final View devicesList) {
        lineChart = (LineChart) devicesList.findViewById(R.id.fragment_health_lineChart);
        lineChart.getDescription().e(false);
        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.setDrawGridBackground(false);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        lineChart.a(1000);

        lineChart.setHardwareAccelerationEnabled(true);

        Legend l = lineChart.getLegend();

        l.e(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.a(false);
        rightAxis.b(0f);
        rightAxis.e(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.a(false);
        leftAxis.b(0f);
        leftAxis.e(true);
        leftAxis.b(false);
        leftAxis.d(false);

        LimitLine llNoKeep = new LimitLine(60, "60");
        llNoKeep.a(1f);
        llNoKeep.a(10f, 10f, 0f);
        llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
        llNoKeep.f(10f);
        leftAxis.m();
        leftAxis.a(llNoKeep);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.c(true);
        xAxis.a(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(0f);
        xAxis.c(30f);
        xAxis.a(1f);
        xAxis.a(new IAxisValueFormatter() {
            @Override
            public String a(final float value, final AxisBase axis) {
                List<String> list = getDateLabels();
                int result = (int) value % list.size();

                return list.get((result < 0) ? 0 : result);
            }

            @Override
            public int a() {
                return 0;
            }
        });
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void a(final Entry e, final Highlight h) {
                // Same offset as the bar chart: point x = i + 0.5, so 7.5 maps back to day 7.
                int day = Float.valueOf(h.a() - 0.5f).intValue();

                showDayFrequency(day);
            }

            @Override
            public void a() {

            }
        });
    }

    /**
     * Configures a static donut: percent values, a 45 percent hole, rotation fixed at 90 degrees,
     * and no tap highlighting or entry labels. The centre text is replaced on every refresh by
     * setPieData.
     */
    public void initPieChart(final View devicesList) {
        pieChart = (PieChart) devicesList.findViewById(R.id.fragment_health_pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().e(false);
        pieChart.b(5f, 10f, 5f, 5f);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setHoleRadius(45f);

        pieChart.setCenterText("");
        pieChart.setCenterTextColor(Color.parseColor("#333333"));
        pieChart.setCenterTextSize(12f);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setTransparentCircleRadius(0f);

        pieChart.setRotationAngle(90f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false); //不需要点击弹出块效果

        pieChart.a(1000, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.e(false);

        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12f);

        pieChart.setDrawEntryLabels(false); // do not draw labels
    }

    /**
     * Builds 30 stacked entries at x = i + 0.5, centring each bar in its day slot. The lower stack
     * is tired minutes and the upper is use minus tired, so the bar height equals total use: 120
     * used with 45 tired gives stacks 45 and 75. Exactly 30 elements of each array are read.
     */
    private void setBarData(int[] tiredTotal, int[] totals) {
        //绑定数据
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < 30; i++) {
            yVals1.add(new BarEntry(
                    i + 0.5f,
                    new float[]{tiredTotal[i], totals[i] - tiredTotal[i]}));
            if (totals[i] > max) max = totals[i];
        }

        barChart.getAxisLeft().m();

        //设置高亮近似于最大值
        if (max >= 300) {
            // The 300-minute line is added only when some day reaches 300. Its label sits
            // top-right once the tallest bar passes 600, and bottom-right otherwise.
            LimitLine llNoKeep = new LimitLine(300, "5小时");
            llNoKeep.a(1f);
            llNoKeep.a(10f, 10f, 0f);
            llNoKeep.f(10f);
            if (max > 600) {
                llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
            } else {
                llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            }

            barChart.getAxisLeft().a(llNoKeep);
        }

        // If a data set already exists, its entries are replaced in place and the chart is
        // notified, keeping styling and zoom. Only the first call builds and styles the set and
        // applies the horizontal scale, so the scale is not compounded.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).d() > 0) {
            ((BarDataSet) ((BarData) barChart.getData()).a(0)).b(yVals1);
            ((BarData) barChart.getData()).b();
            barChart.h();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "");
            set1.a(new int[]{Color.parseColor("#14a8f2"), Color.parseColor("#96dafa")});
            set1.d(Color.rgb(61, 165, 255));
            set1.a(10f);
            set1.a(YAxis.AxisDependency.LEFT);
            set1.a(false);
            set1.a(Color.parseColor("#016192"));
            set1.b(1f);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.b(10f);
            data.a(0.5f);
            // Stack labels follow the entry order: tired time first, then the remaining use time.
            set1.a(new String[]{
                            activity.getString(R.string.chart_tired_time_title),
                            activity.getString(R.string.chart_using_time_title)
                    }
            );

            barChart.setData(data);

            // The matrix stretches x by 120/28 ≈ 4.29 with y unchanged; at that factor the 30 day
            // slots span about 4.29 widths, roughly 7 days per width.
            Matrix mat2 = new Matrix();
            mat2.postScale(120f / 28, 1f);
            barChart.getViewPortHandler().a(mat2, barChart, false);

            barChart.a(1000);
            barChart.a(data.h());
            barChart.invalidate();
        }
    }

    /**
     * Adds one point per day at x = i + 0.5, matching the bar chart's slots. The 60-check line
     * appears only when some day reaches 60, with its label at the top once the maximum passes
     * 120.
     */
    private void setLineData(int[] total) {
        ArrayList<Entry> yVals1 = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < 30; i++) {
            yVals1.add(new Entry(i + 0.5f, total[i]));
            if (total[i] > max) max = total[i];
        }

        lineChart.getAxisLeft().m();
        if (max >= 60) {
            LimitLine llNoKeep = new LimitLine(60, "60");
            llNoKeep.a(1f);
            llNoKeep.a(10f, 10f, 0f);
            llNoKeep.f(10f);
            if (max > 120) {
                llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_TOP);
            } else {
                llNoKeep.a(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            }

            lineChart.getAxisLeft().a(llNoKeep);
        }

        if (lineChart.getData() != null && ((LineData) lineChart.getData()).d() > 0) {
            ((LineDataSet) ((LineData) lineChart.getData()).a(0)).b(yVals1);
            ((LineData) lineChart.getData()).b();
            lineChart.h();
            lineChart.invalidate();
        } else {
            // As in setBarData, only the first call creates and styles the data set and applies
            // the 120/28 horizontal scale; later calls take the branch above.
            LineDataSet lineDataSet;
            // create a dataset and give it a type
            lineDataSet = new LineDataSet(yVals1, "");
            lineDataSet.c(Color.parseColor("#22a9ee"));
            lineDataSet.h(Color.parseColor("#22a9ee"));
            lineDataSet.f(1f);
            lineDataSet.e(3f);
            lineDataSet.b(false);
            lineDataSet.a(9f);
            lineDataSet.a(getResources().getColor(R.color.red));
            lineDataSet.a(LineDataSet.Mode.CUBIC_BEZIER);

            // Zero-count points get no label and the others show the count truncated to an
            // integer: 0 gives "" and 7 gives "7".
            lineDataSet.a(new IValueFormatter() {
                @Override
                public String a(final float value, final Entry entry, final int dataSetIndex,
                                final ViewPortHandler viewPortHandler) {
                    int val = new Float(value).intValue();
                    if (val == 0) {
                        return "";
                    } else {
                        return val + "";
                    }
                }
            });
            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);

            LineData data = new LineData(dataSets);

            data.b(10f);

            lineChart.setData(data);

            Matrix mat2 = new Matrix();
            mat2.postScale(120f / 28, 1f);
            lineChart.getViewPortHandler().a(mat2, lineChart, false);

            lineChart.a(1000);
            lineChart.a(data.h());
            lineChart.invalidate();
        }
    }

    /**
     * Requires exactly three totals; any other length leaves the chart untouched. max keeps the
     * index of the largest total, and ties go to the earlier period because the comparison is
     * strict: {10, 40, 40} names daytime.
     */
    private void setPieData(int[] lst_derc) {
        if (lst_derc.length != 3) return;

        int max = 0;
        boolean isMap = true;

        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] dercString = {"凌晨", "白天", "晚上"};
        for (int i = 0; i < 3; i++) {
            entries.add(new PieEntry(lst_derc[i], dercString[i]));
            if (0 < i) {
                if (lst_derc[i] > lst_derc[max]) max = i;
            }

            // isMap stays true only while every total is zero or below. In that case one grey 100
            // slice labelled "无数据" replaces the three entries, with "暂时没有数据" in the centre.
            if (isMap && lst_derc[i] > 0) {
                isMap = false;
            }
        }

        if (isMap) {
            entries.clear();
            entries.add(new PieEntry(100, "无数据"));

            pieChart.setCenterText("暂时没有数据");
        } else {
            switch (max) {
                case 0:
                    pieChart.setCenterText("凌晨用眼最多");
                    break;
                case 1:
                    pieChart.setCenterText("白天用眼最多");
                    break;
                case 2:
                    pieChart.setCenterText("晚上用眼最多");
                    break;
                default:
                    pieChart.setCenterText("");
                    break;
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.e(0f);
        dataSet.f(5f);
        dataSet.a(false);

        // One grey colour for the placeholder slice; otherwise one colour per period in entry
        // order.
        ArrayList<Integer> colors = new ArrayList<>();
        if (isMap) {
            colors.add(Color.parseColor("#dbdbdb"));
        } else {
            colors.add(Color.parseColor("#8f59f5"));
            colors.add(Color.parseColor("#96dafb"));
            colors.add(Color.parseColor("#399df3"));
        }

        dataSet.a(colors);

        PieData data = new PieData(dataSet);
        data.a(new PercentFormatter());
        data.b(11f);
        data.b(Color.WHITE);
        pieChart.setData(data);

        // undo all highlights
        pieChart.a((Highlight[]) null);

        pieChart.invalidate();
    }

    /**
     * Under an hour this always gives whole minutes, because it passes false for daily.
     */
    private String formatDuration(Context context, final float minutes) {
        return formatDurationText(context, minutes, false);
    }

    /**
     * Caps the input at 1440 minutes (24 hours). Under 60 it prints minutes, whole or to one
     * decimal when daily is true. Otherwise it prints hours rounded to one decimal with a trailing
     * .0 dropped: 45 gives "45" plus the minute string, 150 gives "2.5" plus hours, and 3000 is
     * capped to "24" hours.
     */
    private String formatDurationText(
            final Context context,
            final float minutes,
            final boolean daily) {
        //limit to one day
        float tempMinutes = (minutes >= 1440f) ? 1440f : minutes;

        String text;
        if (tempMinutes < 60f) {
            if (daily) {
                DecimalFormat df = new DecimalFormat("0.0");
                text = df.format(tempMinutes) + context.getString(R.string.minute);
            } else {
                // "%.0f" rounds half up, so 44.6 minutes prints as "45".
                text = String.format("%.0f", tempMinutes) + context.getString(R.string.minute);
            }
        } else { //over an hour long
            tempMinutes /= 60f;
            // Multiplying by 10, rounding and dividing by 10f keeps one decimal: 1.583 hours
            // becomes 1.6.
            tempMinutes = Math.round(tempMinutes * 10) / 10f; //round to one decimal
            if (tempMinutes == (int) tempMinutes) { //whole number: show as an integer
                text = String.valueOf((int) tempMinutes);
            } else {
                text = String.valueOf(tempMinutes);
            }
            text += context.getString(R.string.hours);
        }

        return text;
    }

    /**
     * Gives the number part of formatDurationText with no unit, for the split number and unit
     * texts in showDay. durationUnit applies the same cap and the same 60-minute split to pick the
     * matching unit.
     */
    private String formatDurationValue(final float minutes) {
        float tempMinutes = (minutes >= 1440f) ? 1440f : minutes;

        String text;
        if (tempMinutes < 60f) {
            text = String.format("%.0f", tempMinutes);
        } else { //over an hour
            tempMinutes /= 60f;
            tempMinutes = Math.round(tempMinutes * 10) / 10f; //round to one decimal
            if (tempMinutes == (int) tempMinutes) { //whole number: show as an integer
                text = String.valueOf((int) tempMinutes);
            } else {
                text = String.valueOf(tempMinutes);
            }
        }

        return text;
    }

    /**
     * After the same 1440 cap, below 60 gives the minute string and anything else the hours
     * string.
     */
    private String durationUnit(Context context, final float minutes) {
        float tempMinutes = (minutes >= 1440f) ? 1440f : minutes;
        if (tempMinutes < 60f) {
            return context.getString(R.string.minute);
        } else { //over an hour
            return context.getString(R.string.hours);
        }
    }

    /**
     * Walks day by day from 29 days ago to now, formatting each date as "M.d", then replaces the
     * last label with the "today" string. showDay, showDayFrequency and the axis formatters index
     * the result from 0 to 29.
     */
    private List<String> getDateLabels() {
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, -29);
        Calendar endDate = Calendar.getInstance();
        List<String> dateLabels = new ArrayList<>();
        while (startDate.compareTo(endDate) <= 0) {
            dateLabels.add(dateFormat.format(startDate.getTime()));
            // Setting DAY_OF_MONTH to one past its current value relies on Calendar's lenient
            // rollover, so "1.31" is followed by "2.1".
            startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + 1);
        }
        dateLabels.set(dateLabels.size() - 1, activity.getString(R.string.char_today));

        return dateLabels;
    }

    /**
     * Found in onADLoaded; updateAdButton writes to it, so status updates depend on an ad having
     * loaded first.
     */
    private TextView adButton;
    /**
     * Created in loadNativeAd; onResume asks it for one ad each time the fragment resumes.
     */
    private NativeAD nativeAd;

    /**
     * Builds the listener and the ad loader only; nothing is requested here, and onResume calls
     * loadAD(1).
     */
    private void loadNativeAd(final View root) {
        NativeAD.NativeAdListener listener = new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError ads) {
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> arg0) {
                try {
                    Log.d("HealthFragment", "onADLoaded GDT 已经调用onExposured，打印看不出onExposure回调");

                    // Only the first returned ad is shown. The card is made visible and filled
                    // with the title, description and button state, and the icon is fetched as a
                    // bitmap with Glide.
                    if (arg0 != null && arg0.size() > 0) {
                        final NativeADDataRef ad = arg0.get(0);
                        final ImageView imageView = (ImageView) root.findViewById(R.id.health_adImageView);
                        final RelativeLayout mAdLayout = (RelativeLayout) root.findViewById(R.id.health_adrl);
                        adButton = (TextView) root.findViewById(R.id.health_adBtn);
                        updateAdButton(ad);
                        TextView TextAdTextView = (TextView) root.findViewById(R.id.health_adTextView);
                        mAdLayout.setVisibility(View.VISIBLE);
                        TextAdTextView.setText(ad.getTitle());
                        TextView TextAdTextViewDes = (TextView) root.findViewById(R.id.health_adTextViewDes);
                        TextAdTextViewDes.setText(ad.getDesc());

                        Glide.a(activity).a(ad.getIconUrl()).h().a(new SimpleTarget<Bitmap>() {
                            @Override
                            public void a(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                                // The icon is applied only if a bitmap arrived and the image view
                                // is still visible when the load completes.
                                if (null != resource && imageView.getVisibility() == View.VISIBLE)
                                    imageView.setImageBitmap(resource);
                            }
                        });
                        // Replaces the download listener set by initAdRel, so once an ad shows,
                        // taps on the card go to the ad's click handling.
                        mAdLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("HealthFragment", "onClick GDT");
                                ad.onClicked(view);
                            }
                        });
                        // The impression is reported against the card after it has been filled and
                        // shown.
                        ad.onExposured(mAdLayout);
                    }
                } catch (Exception e) {
                    // Any failure while filling the card is printed rather than rethrown, so the
                    // card may stay partly filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onADStatusChanged(NativeADDataRef adData) {
                // Status changes for app ads go through the same labelling as the first fill.
                updateAdButton(adData);
            }

            @Override
            public void onADError(NativeADDataRef adData, AdError error) {
            }
        };

        nativeAd = new NativeAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", listener);
    }

    /**
     * Non-app ads always read "浏览". App ads pick the label from getAPPStatus: status 4 shows the
     * progress as a percentage, status 8 also calls showInstallTip, and unlisted codes read "浏览".
     */
    private void updateAdButton(NativeADDataRef ad) {
        if (!ad.isAPP()) {
            adButton.setText("浏览");
        } else {    // 是应用类广告
            switch (ad.getAPPStatus()) {
                case 0:
                    adButton.setText("下载");
                    break;
                case 8:
                    adButton.setText("安装");
                    showInstallTip();
                    break;
                case 16:
                    adButton.setText("下载失败，重新下载");
                    break;
                case 1:
                    adButton.setText("启动");
                    break;
                case 2:
                    adButton.setText("更新");
                    break;
                case 4:
                    adButton.setText(ad.getProgress() + "%");
                    break;
                default:
                    adButton.setText("浏览");
                    break;
            }
        }
    }

    /**
     * Runs only on API 23 and later and shows a warning toast. If the "state" preference is true,
     * it also stores "isTempPauseFilterForInstaller" as true and sends the "triggle.protect"
     * broadcast with "isFromSrv" set.
     */
    private void showInstallTip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toast.makeText(activity, "注意：安装app前请先暂停防蓝光(护眼宝)！",
                    Toast.LENGTH_LONG).show();

            //如果保护中的
            if (AppPrefsHelper.getBoolean("state", false)) {
                AppPrefsHelper.put("isTempPauseFilterForInstaller", true);
                Intent i = new Intent("triggle.protect").putExtra("isFromSrv", true);
                activity.sendBroadcast(i);
            }
        }
    }
}

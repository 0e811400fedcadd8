/*
 * Drives the eye-health home screen inside an already-inflated activity layout. createView binds
 * the text and chart views, shows a score-change toast and sets up three charts; updateWithData
 * then fills them from an IFilterService and HealthStats. updateWithData first runs updateHeader,
 * which summarizes the current filter alpha and reloads the month's records and per-day minute
 * counts, and every total, chart and text panel after it is computed from that reloaded state.
 * Taps on a bar or a line point call back into showDayDetail or showDayStats for that day, where
 * index 29 is today. A separate remote-config message flow shows an icon, a self-closing banner
 * with a countdown and a red dot, and tracks what has been seen in preferences through SPHelper.
 */
package app.health.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.mineto.adwindow.R;
import com.mineto.database.Controller;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.SPHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import app.download.ApkDownloadNotifier;
import app.guide.DialogHelper;
import app.health.HealthStats;
import app.health.UsageRecord;
import app.core.overlay.IFilterService;
import app.overlay.FilterServiceCalls;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import protect.eye.TabMainActivity;

public class HealthFragment {
    public TabMainActivity activity;
    public BroadcastReceiver receiver;
    public BarChart barChart;
    public LineChart lineChart;
    public PieChart pieChart;
    public List<UsageRecord> records;
    /**
     * Formats chart and header date labels as month.day without leading zeros, e.g. "3.7"; every
     * buildDateLabels call shares this one instance.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("M.d");
    /**
     * Running maximum of updateHeader's scaled value while that value is at most 30;
     * showDayDetail(29) uses it as a floor for today's first count and stores a larger count back,
     * so it never decreases.
     */
    public int maxPositiveValue = 0;
    /**
     * Running maximum of how far the scaled value exceeds 30, used in the same way as a floor for
     * today's second count.
     */
    public int maxNegativeValue = 0;
    /**
     * Two rows of per-day minute counts from HealthStats.buildChartData, indexed like the date
     * labels so index 29 is today; row 1 forms the lower bar segment and row 0 the bar total.
     */
    public int[][] minuteCounts;
    /**
     * Per-day totals for the month from sumByDate, indexed like the date labels; showDayStats
     * prints them as the count in the usage summary.
     */
    public int[] dailyTotals;
    /**
     * Three totals for this week, in the dawn, day, night order used by the pie labels and the
     * ratio texts.
     */
    public int[] periodTotals;
    
    public TextView summaryText;
    public TextView dateText;
    public TextView countText;
    public TextView countUnitText;
    public TextView otherCountText;
    public TextView otherCountUnitText;
    public TextView usageSummaryText;
    public TextView dawnCountText;
    public TextView dayCountText;
    public TextView nightCountText;
    public TextView dawnRatioText;
    public TextView nightRatioText;
    public TextView dayRatioText;
    public TextView scoreText;
    public RelativeLayout cardLayout;
    public ImageView statusIcon;
    public TextView notificationView;

    /**
     * Binds to the already-inflated home view of the given activity instead of inflating one, and
     * returns it; the cast throws unless the activity is a TabMainActivity.
     */
    public View createView(Activity activity) {
        this.activity = (TabMainActivity) activity;
        View view = activity.findViewById(R.id.home);
        bindViews(view);
        
        // The download bar starts an APK download, with a random notification id from 1 to 100.
        view.findViewById(R.id.newApkLinearLayoutBar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(HealthFragment.this.activity, R.string.info_downloading, Toast.LENGTH_SHORT).show();
                int notificationId = new Random().nextInt(100) + 1;
                ApkDownloadNotifier.startDownload(HealthFragment.this.activity, notificationId, 0, 
                    "指尖心率", "https://downloads.example/heartcam.apk");
            }
        });
        
        // Guard keeps a repeated createView call from registering the receiver a second time.
        if (receiver == null) {
            registerReceivers();
        }
        
        // Must be assigned before showNotificationIfNeeded, which makes it visible and attaches
        // its click handler.
        notificationView = (TextView) this.activity.findViewById(R.id.redpoint_notfi);
        
        // The message flow only starts once the getHow2Use preference is set.
        if (AppPrefsHelper.getBoolean("getHow2Use", false)) {
            showNotificationIfNeeded();
        }
        
        return view;
    }

    /**
     * Shows the message icon when the remote config has both a URL and a title; a URL not yet
     * recorded as seen opens the banner, otherwise only the red dot state is refreshed.
     */
    public final void showNotificationIfNeeded() {
        Controller controller = Controller.getinstance(activity);
        String notificationUrl = controller.getConfigParams(activity, "notification_url");
        String notificationTitle = controller.getConfigParams(activity, "notification_title");
        
        // Both config values must be non-empty; if either is missing, the icon and banner are left
        // as they are.
        if (notificationUrl == null || notificationUrl.length() == 0) {
            return;
        }
        if (notificationTitle == null || notificationTitle.length() == 0) {
            return;
        }
        
        notificationView.setVisibility(View.VISIBLE);
        setupNotificationClick();
        
        // Seen-state is the last URL stored by dismissNotificationBanner or a banner tap; a
        // current URL found inside that stored string counts as already seen and skips the banner.
        String lastNotificationUrl = SPHelper.getSpValue(activity, "last_notification_url", "");
        
        if (!lastNotificationUrl.contains(notificationUrl)) {
            // Marks a pending new event; updateRedDot shows the red dot only while this flag is
            // true, and a tap on the icon or the banner clears it.
            SPHelper.putSpValue(activity, "red_point_last_notif", true);
            showNotificationBanner();
            
            TextView bannerText = (TextView) activity.findViewById(R.id.tvMsg);
            bannerText.setText(notificationTitle);
            
            // Each call attaches a fresh touch listener holding this URL and title, so the banner
            // acts on the values current when it was shown.
            activity.findViewById(R.id.notificationBar)
                .setOnTouchListener(new NotificationTouchListener(this, notificationUrl, notificationTitle));
        } else {
            updateRedDot();
        }
    }

    /**
     * Swaps the header for the banner and starts the auto-close countdown; the close button and
     * the timer's finish both dismiss through onDataCountdownFinished.
     */
    public final void showNotificationBanner() {
        activity.findViewById(R.id.headerLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.notificationBar).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HealthFragment.onDataCountdownFinished(HealthFragment.this);
            }
        });
        countdownTimer.start();
    }

    /**
     * Static entry point that the close button and the countdown finish use to reach
     * dismissNotificationBanner.
     */
    public static void onDataCountdownFinished(HealthFragment fragment) {
        fragment.dismissNotificationBanner();
    }

    /**
     * Runs about 11.1 s with 1 s ticks; the first tick sees roughly 11100 ms, which is 11 whole
     * seconds, and shows 10, so the label counts down from 10 toward 0 before onFinish dismisses
     * the banner. The tick reads activity, so createView must have run before start.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(11100, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int seconds = (int) (millisUntilFinished / 1000);
            ((TextView) activity.findViewById(R.id.tvClose)).setText((seconds - 1) + "");
        }

        @Override
        public void onFinish() {
            HealthFragment.onDataCountdownFinished(HealthFragment.this);
        }
    };

    /**
     * Records the URL from config at dismiss time as seen, so the next showNotificationIfNeeded
     * with the same URL goes to updateRedDot instead of the banner; then restores the header.
     */
    public final void dismissNotificationBanner() {
        String currentUrl = Controller.getinstance(activity)
            .getConfigParams(activity, "notification_url");
        SPHelper.putSpValue(activity, "last_notification_url", currentUrl);
        activity.findViewById(R.id.headerLayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.notificationBar).setVisibility(View.GONE);
    }

    /**
     * Hides the red dot first and shows it again only when a new event is pending, the message
     * icon is visible and the haveEnterMore preference is set; if any of the three is false, it
     * stays hidden.
     */
    public final void updateRedDot() {
        activity.findViewById(R.id.red_point).setVisibility(View.GONE);
        boolean haveNewEvent = SPHelper.getSpValue(activity, "red_point_last_notif", false);
        boolean showNotification = activity.findViewById(R.id.redpoint_notfi).getVisibility() == View.VISIBLE;
        boolean haveEnterMore = AppPrefsHelper.getBoolean("haveEnterMore", false);
        if (haveNewEvent && showNotification && haveEnterMore) {
            activity.findViewById(R.id.red_point).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click re-reads the config instead of using the values from showNotificationIfNeeded, so
     * it reflects any change made since the icon was shown and reports no message when either
     * value is now empty.
     */
    public final void setupNotificationClick() {
        notificationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicking counts as seeing the event: the pending flag and the red dot are
                // cleared before the config check, even when no message ends up being shown.
                SPHelper.putSpValue(activity, "red_point_last_notif", false);
                activity.findViewById(R.id.red_point).setVisibility(View.GONE);
                
                Controller controller = Controller.getinstance(activity);
                final String url = controller.getConfigParams(activity, "notification_url");
                final String title = controller.getConfigParams(activity, "notification_title");
                
                if (url == null || url.length() == 0) {
                    Toast.makeText(activity, "暂时没有消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title == null || title.length() == 0) {
                    Toast.makeText(activity, "暂时没有消息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A URL containing ".apk" anywhere is treated as a download, both for the button
                // text and for the confirm action; any other URL is opened through ACTION_VIEW.
                String buttonText = url.contains(".apk") ? "安装试试" : "去看看";
                
                DialogHelper.showDialog(activity, "您的消息", title, buttonText, new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (url.contains(".apk")) {
                            Toast.makeText(HealthFragment.this.activity, R.string.info_downloading, Toast.LENGTH_SHORT).show();
                            int notificationId = new Random().nextInt(100) + 1;
                            ApkDownloadNotifier.startDownload(HealthFragment.this.activity, notificationId, 0, title, url);
                        } else {
                            // Uri.parse does not validate the string; if no installed app handles
                            // the resulting intent, startActivity throws
                            // ActivityNotFoundException.
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            HealthFragment.this.activity.startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up every text and chart view once and keeps each in a field; the update methods assume
     * this has already run.
     */
    public void bindViews(View view) {
        ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
        cardLayout = (RelativeLayout) view.findViewById(R.id.headerCard);
        summaryText = view.findViewById(R.id.headerCardTitleView);
        statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
        dateText = (TextView) view.findViewById(R.id.statusDate);
        countText = (TextView) view.findViewById(R.id.usageCountNight);
        countUnitText = (TextView) view.findViewById(R.id.tvUnit);
        otherCountText = (TextView) view.findViewById(R.id.usageCountDay);
        otherCountUnitText = (TextView) view.findViewById(R.id.tvUnit2);
        usageSummaryText = (TextView) view.findViewById(R.id.usageSummary);
        dawnCountText = (TextView) view.findViewById(R.id.dawnFreqText);
        dayCountText = (TextView) view.findViewById(R.id.dayFreqText);
        nightCountText = (TextView) view.findViewById(R.id.nightFreqText);
        dawnRatioText = (TextView) view.findViewById(R.id.dawnRatioText);
        nightRatioText = (TextView) view.findViewById(R.id.nightRatioText);
        dayRatioText = (TextView) view.findViewById(R.id.dayRatioText);
        scoreText = (TextView) view.findViewById(R.id.txtScore);
        
        // Both values default to 50, so on a first run they match and no toast appears.
        int currentScore = AppPrefsHelper.getInt("CoinCount", 50);
        int lastScore = AppPrefsHelper.getInt("CoinCountRecentlyShowed", 50);
        
        scoreText.setText("总得分:" + currentScore);
        
        // Storing the current score as shown makes the toast appear once per change; e.g. going
        // from 50 to 62 stores 62 and reports an increase of 12, and the next call with 62 stays
        // silent.
        if (currentScore != lastScore) {
            AppPrefsHelper.put("CoinCountRecentlyShowed", currentScore);
            int scoreDiff = currentScore - lastScore;
            if (scoreDiff < 0) {
                Toast.makeText(activity, "糟糕，宝宝最近的总得分降低了" + (-scoreDiff) + "分", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "恭喜，宝宝最近的总得分增加了" + scoreDiff + "分", Toast.LENGTH_LONG).show();
            }
        }
        
        // The charts are only configured here, with no data; the update methods fill them later.
        setupBarChart(view);
        setupLineChart(view);
        setupPieChart(view);
    }

    /**
     * A single receiver instance is registered under two filters, so one unregisterReceiver call
     * removes both registrations.
     */
    public void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Neither broadcast triggers any action.
                if ("action_health_fragment_setdata".equals(intent.getAction())) {
                } else if ("action_health_current_progress".equals(intent.getAction())) {
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter("action_health_fragment_setdata"));
        activity.registerReceiver(receiver, new IntentFilter("action_health_current_progress"));
    }

    /**
     * Order matters: updateHeader loads records and minuteCounts, which the totals and the bar
     * chart below read, so it must run first.
     */
    public void updateWithData(IFilterService data) {
        updateHeader(data);
        // Month totals per day and this week's three period totals, both computed from the records
        // updateHeader has just loaded.
        dailyTotals = HealthStats.sumByDate(records, HealthStats.Period.MONTH);
        periodTotals = HealthStats.sumThisWeek(records);
        
        // Today's summary supplies the three values for showPeriodStats, which writes slots 0, 1
        // and 2 to the dawn, day and night texts.
        UsageRecord todaySummary = HealthStats.getTodaySummary(records);
        int[] todayPeriods = new int[]{
            todaySummary.getIntenseLightTime(),
            todaySummary.getWeakLightTime(),
            todaySummary.getShakingTime()
        };
        
        // Row 1 is passed as the lower segment and row 0 as the total, so the upper segment equals
        // row 0 minus row 1.
        updateBarChart(minuteCounts[1], minuteCounts[0]);
        updateLineChart(dailyTotals);
        updatePieChart(periodTotals);
        // Shows today's usage summary; updateHeader has already done the same for the day detail
        // panel.
        showDayStats(29);
        updatePeriodRatios();
        showPeriodStats(todayPeriods);
    }

    /**
     * Builds 30 two-part stacked bars, one per day: the lower part is positiveMinutes and the
     * upper part is the remainder up to allMinutes. Both arrays need at least 30 entries.
     */
    public final void updateBarChart(int[] positiveMinutes, int[] allMinutes) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        int maxValue = 0;
        
        for (int i = 0; i < 30; i++) {
            // x is i + 0.5 so each bar sits in the middle of its day slot, matching the centered
            // axis labels; the tap handler subtracts the same 0.5 to recover the day.
            entries.add(new BarEntry(i + 0.5f, new float[]{
                positiveMinutes[i],
                allMinutes[i] - positiveMinutes[i]
            }));
            if (allMinutes[i] > maxValue) {
                maxValue = allMinutes[i];
            }
        }
        
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.removeAllLimitLines();
        // The 5-hour line at 300 minutes appears only when some day reaches it; its label goes
        // above the line once the tallest bar passes 600 minutes and below it otherwise. E.g. a
        // maximum of 420 adds the line with its label at the bottom.
        if (maxValue >= 5 * 60) {
            LimitLine limitLine = new LimitLine(5 * 60, "5小时");
            limitLine.setLineWidth(1.0f);
            limitLine.enableDashedLine(10.0f, 10.0f, 0.0f);
            limitLine.setTextSize(10.0f);
            if (maxValue > 10 * 60) {
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            } else {
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            }
            yAxis.addLimitLine(limitLine);
        }
        
        // After the first call, the existing data set is reused and only its values are replaced,
        // so the colors, stack labels, zoom and scroll from the first call are kept.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            
            // One color per stack segment: the first for the lower part, the second for the upper
            // part.
            dataSet.setColors(new int[]{
                Color.parseColor("#14a8f2"),
                Color.parseColor("#96dafa")
            });
            dataSet.setHighLightColor(Color.rgb(61, 165, 255));
            dataSet.setValueTextSize(10.0f);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setDrawValues(false);
            dataSet.setValueTextColor(Color.parseColor("#016192"));
            dataSet.setBarBorderWidth(1.0f);
            
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10.0f);
            // A bar width of 0.5 in each one-unit day slot leaves a half-unit gap between bars.
            barData.setBarWidth(0.5f);
            
            // The stack labels name the two segments in the same order as the colors.
            dataSet.setStackLabels(new String[]{
                activity.getString(R.string.info_normal_mode),
                activity.getString(R.string.normal_abandon)
            });
            
            barChart.setData(barData);
            Matrix matrix = new Matrix();
            // Scaling x by 30/7 fits about seven of the 30 days in the visible width; because
            // setupBarChart disables scaling, the user can only drag across the rest.
            matrix.postScale(30.0f / 7.0f, 1.0f);
            barChart.getViewPortHandler().refresh(matrix, barChart, false);
            barChart.animateY(1000);
            // Scrolls to the last bar so that today is in view after the zoom.
            barChart.moveViewToX(barData.getXMax());
            barChart.invalidate();
        }
    }

    /**
     * Configures look and interaction only; data arrives through updateBarChart, which also
     * replaces the limit line added here.
     */
    public void setupBarChart(View view) {
        barChart = (BarChart) view.findViewById(R.id.chart);
        barChart.getDescription().setEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.animateY(1000);
        barChart.setHardwareAccelerationEnabled(true);
        
        barChart.getLegend().setEnabled(false);
        
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0.0f);
        rightAxis.setEnabled(false);
        
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        
        // Initial 5-hour line at 300 minutes; updateBarChart removes it and re-adds it only when
        // the data reaches that height.
        LimitLine limitLine = new LimitLine(300, "5小时");
        limitLine.setLineWidth(1.0f);
        limitLine.enableDashedLine(10.0f, 10.0f, 0.0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10.0f);
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(limitLine);
        
        XAxis xAxis = barChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0.0f);
        xAxis.setGranularity(1.0f);
        
        // Labels come from a freshly built list on each call; the int cast drops the 0.5 offset
        // and the modulo keeps the index inside the list. E.g. 29.5 gives index 29, the today
        // label, and 31 wraps to 1.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public int getDecimalDigits() {
                return 0;
            }
            
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                List<String> dates = getDateLabels(HealthFragment.this);
                int index = (int) value % dates.size();
                // In Java a negative value leaves a negative remainder, so the index is clamped to
                // the first label.
                if (index < 0) {
                    index = 0;
                }
                return dates.get(index);
            }
        });
        
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Tapping one segment of a stacked bar also highlights the other one (stack index
                // 1 pairs with 0, and any other index with 1), so the whole day shows as selected.
                int index = 1;
                if (h.getStackIndex() == 1) {
                    index = 0;
                }
                Highlight h2 = new Highlight(h.getX(), h.getDataSetIndex(), index);
                barChart.highlightValues(new Highlight[]{h, h2});
                // x - 0.5 turns the bar position back into the day index, e.g. 12.5 gives 12, and
                // the detail panel switches to that day.
                int selectedIndex = Float.valueOf(h.getX() - 0.5f).intValue();
                HealthFragment.this.showDayDetail(selectedIndex);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Turns the filter alpha into a scaled value and describes its distance from 30; then reloads
     * the month's records and chart counts and shows today's detail.
     */
    public void updateHeader(IFilterService data) {
        float filterAlpha = FilterServiceCalls.getFilterAlpha(data);
        // 120 * alpha / 100 / 2 equals 0.6 * alpha; e.g. alpha 20 gives 12 and alpha 80 gives 48.
        float value = 120.0f * filterAlpha / 100.0f / 2.0f;
        String prefix = activity.getString(R.string.whole_day_mode_average_summary_1);
        
        float diff = 30.0f - value;
        // At or below 30, the distance is 30 minus the value and the summary prefix switches;
        // above 30 it is the value minus 30. E.g. alpha 20 and alpha 80 both give a distance of
        // 18, on opposite sides. Each side keeps its own running maximum for showDayDetail.
        if (diff >= 0.0f) {
            if (value > maxPositiveValue) {
                maxPositiveValue = (int) value;
            }
            prefix = activity.getString(R.string.main_page_summary_1);
        } else {
            diff = value - 30.0f;
            if (diff > maxNegativeValue) {
                maxNegativeValue = (int) diff;
            }
        }
        
        float displayValue = diff;
        String numberText;
        // Under 60, the distance prints as whole minutes; from 60 up it becomes hours rounded to
        // one decimal, with a trailing .0 dropped. E.g. 90 gives 1.5 and 120 gives 2.
        if (displayValue < 60.0f) {
            numberText = String.format(Locale.getDefault(), "%.0f", displayValue);
        } else {
            float rounded = Math.round(displayValue / 60.0f * 10.0f) / 10.0f;
            int intPart = (int) rounded;
            if (rounded == intPart) {
                numberText = String.valueOf(intPart);
            } else {
                numberText = String.valueOf(rounded);
            }
        }
        
        // Three bands by alpha: below 25 the sleep style, 50 and above the red-eyes style showing
        // only the prefix, and 25 up to 50 the protect style. E.g. alpha 40 gives value 24 and
        // distance 6, so the protect card reads prefix + 6 + the minute unit.
        if (filterAlpha < 25.0f) {
            statusIcon.setImageResource(R.drawable.summery_sleep);
            cardLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius_14a8f2);
            String unit = diff < 60.0f ? activity.getString(R.string.time_minute) : activity.getString(R.string.time_hour);
            summaryText.setText(prefix + numberText + unit);
        } else if (!(filterAlpha < 33.333332f) && !(filterAlpha < 50.0f)) {
            statusIcon.setImageResource(R.drawable.summery_red_eyes);
            cardLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius);
            summaryText.setText(prefix);
        } else {
            statusIcon.setImageResource(R.drawable.summery_protect);
            cardLayout.setBackgroundResource(R.drawable.shape_top_20dp_radius_14a8f2_three);
            String unit = diff < 60.0f ? activity.getString(R.string.time_minute) : activity.getString(R.string.time_hour);
            summaryText.setText(prefix + numberText + unit);
        }
        
        // Loading here makes updateHeader the step that refreshes records and minuteCounts;
        // updateWithData relies on this order.
        records = HealthStats.loadRecords(activity, HealthStats.Period.MONTH);
        minuteCounts = HealthStats.buildChartData(records, HealthStats.Period.MONTH);
        // Day 29 is today, so the detail panel merges in the running maximums just updated.
        showDayDetail(29);
    }

    /**
     * Same interaction setup as the bar chart, except that the left axis stays enabled with its
     * labels and line hidden, and the x range is fixed to 0..30 so the 30 points at i + 0.5 fill
     * it exactly.
     */
    public void setupLineChart(View view) {
        lineChart = (LineChart) view.findViewById(R.id.chart2);
        lineChart.getDescription().setEnabled(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.animateY(1000);
        lineChart.setHardwareAccelerationEnabled(true);
        
        lineChart.getLegend().setEnabled(false);
        
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0.0f);
        rightAxis.setEnabled(false);
        
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        
        // Initial 60 line; updateLineChart removes it and re-adds it only when some day reaches
        // 60.
        LimitLine limitLine = new LimitLine(60, "60");
        limitLine.setLineWidth(1.0f);
        limitLine.enableDashedLine(10.0f, 10.0f, 0.0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(10.0f);
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(limitLine);
        
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0.0f);
        xAxis.setAxisMaximum(30.0f);
        xAxis.setGranularity(1.0f);
        
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public int getDecimalDigits() {
                return 0;
            }
            
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                List<String> dates = getDateLabels(HealthFragment.this);
                int index = (int) value % dates.size();
                if (index < 0) {
                    index = 0;
                }
                return dates.get(index);
            }
        });
        
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Maps the point back to its day, e.g. x 29.5 gives 29 (today), and refreshes the
                // usage summary for that day.
                int selectedIndex = Float.valueOf(h.getX() - 0.5f).intValue();
                HealthFragment.this.showDayStats(selectedIndex);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Plots 30 daily totals as a smoothed line with one point per day at i + 0.5; data needs at
     * least 30 values.
     */
    public final void updateLineChart(int[] data) {
        ArrayList<Entry> entries = new ArrayList<>();
        int maxValue = 0;
        
        for (int i = 0; i < 30; i++) {
            entries.add(new Entry(i + 0.5f, data[i]));
            if (data[i] > maxValue) {
                maxValue = data[i];
            }
        }
        
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.removeAllLimitLines();
        
        // The 60 line shows only when the maximum reaches 60, and its label goes on top above 120;
        // e.g. a maximum of 90 puts the label below.
        if (maxValue >= 60) {
            LimitLine limitLine = new LimitLine(60, "60");
            limitLine.setLineWidth(1.0f);
            limitLine.enableDashedLine(10.0f, 10.0f, 0.0f);
            limitLine.setTextSize(10.0f);
            if (maxValue > 120) {
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            } else {
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            }
            yAxis.addLimitLine(limitLine);
        }
        
        // Later calls swap the values in the existing set and keep the first call's styling and
        // zoom.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setColor(Color.parseColor("#22a9ee"));
            dataSet.setCircleColor(Color.parseColor("#22a9ee"));
            dataSet.setLineWidth(1.0f);
            dataSet.setCircleRadius(3.0f);
            dataSet.setDrawCircleHole(false);
            dataSet.setValueTextSize(9.0f);
            dataSet.setValueTextColor(activity.getResources().getColor(R.color.color_000000));
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            
            // Values print as whole numbers, and a zero prints as an empty string so empty days
            // carry no label.
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    int intValue = new Float(value).intValue();
                    if (intValue == 0) {
                        return "";
                    }
                    return intValue + "";
                }
            });
            
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            
            LineData lineData = new LineData(dataSets);
            lineData.setValueTextSize(10.0f);
            
            lineChart.setData(lineData);
            Matrix matrix = new Matrix();
            // Same 30/7 zoom and scroll-to-today as the bar chart, so both charts show about a
            // week ending today.
            matrix.postScale(30.0f / 7.0f, 1.0f);
            lineChart.getViewPortHandler().refresh(matrix, lineChart, false);
            lineChart.animateY(1000);
            lineChart.moveViewToX(lineData.getXMax());
        }
        
        lineChart.invalidate();
    }

    /**
     * Returns one M.d label per day from 29 days ago through today, with the last label replaced
     * by the today string; the list is rebuilt on every call, including each axis label draw.
     */
    public final List<String> buildDateLabels() {
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -29);
        
        Calendar today = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        
        // Both calendars hold the current time of day and the start only advances by whole days,
        // so the loop stops right after today's label; starting 29 days back, that makes 30
        // labels.
        while (startCal.compareTo(today) <= 0) {
            dates.add(dateFormat.format(startCal.getTime()));
            // The default lenient Calendar rolls a DATE past the month's end into the next month,
            // e.g. Jan 31 plus one becomes Feb 1.
            startCal.set(Calendar.DATE, startCal.get(Calendar.DATE) + 1);
        }
        
        dates.set(dates.size() - 1, activity.getString(R.string.week_of_today));
        return dates;
    }

    /**
     * Sets up a donut chart with percent values and no legend, rotation or tap highlight;
     * updatePieChart supplies the data and the center text.
     */
    public void setupPieChart(View view) {
        pieChart = (PieChart) view.findViewById(R.id.chart3);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5.0f, 10.0f, 5.0f, 5.0f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(45.0f);
        pieChart.setCenterText("");
        pieChart.setCenterTextColor(Color.parseColor("#333333"));
        pieChart.setCenterTextSize(12.0f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(0.0f);
        pieChart.setRotationAngle(90.0f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        
        pieChart.getLegend().setEnabled(false);
        
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12.0f);
        pieChart.setDrawEntryLabels(false);
    }

    /**
     * Draws the three-period split; an array of any length other than 3 is ignored and the chart
     * keeps its previous state.
     */
    public final void updatePieChart(int[] data) {
        if (data.length != 3) {
            return;
        }
        
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] labels = new String[]{"凌晨", "白天", "晚上"};
        int maxIndex = 0;
        boolean isAllZero = true;
        
        for (int i = 0; i < 3; i++) {
            entries.add(new PieEntry(data[i], labels[i]));
            // The strict > keeps the earlier period on ties, e.g. {5, 5, 2} names dawn as the
            // highest.
            if (i > 0 && data[i] > data[maxIndex]) {
                maxIndex = i;
            }
            if (isAllZero && data[i] > 0) {
                isAllZero = false;
            }
        }
        
        // When no value is above zero, the entries are replaced by a single placeholder slice of
        // 100 with a grey color and a no-data center text, rather than drawing an empty ring.
        if (isAllZero) {
            entries.clear();
            entries.add(new PieEntry(100.0f, "无数据"));
            pieChart.setCenterText("暂时没有数据");
        } else if (maxIndex == 0) {
            pieChart.setCenterText("凌晨用眼最多");
        } else if (maxIndex == 1) {
            pieChart.setCenterText("白天用眼最多");
        } else if (maxIndex == 2) {
            pieChart.setCenterText("晚上用眼最多");
        } else {
            pieChart.setCenterText("");
        }
        
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.0f);
        dataSet.setSelectionShift(5.0f);
        dataSet.setDrawValues(false);
        
        // Colors follow entry order, dawn, day, night; the placeholder uses only the grey.
        ArrayList<Integer> colors = new ArrayList<>();
        if (isAllZero) {
            colors.add(Integer.valueOf(Color.parseColor("#dbdbdb")));
        } else {
            colors.add(Integer.valueOf(Color.parseColor("#8f59f5")));
            colors.add(Integer.valueOf(Color.parseColor("#96dafb")));
            colors.add(Integer.valueOf(Color.parseColor("#399df3")));
        }
        
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11.0f);
        pieData.setValueTextColor(Color.WHITE);
        
        pieChart.setData(pieData);
        // Clears any highlight left over from earlier data.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    /**
     * Caps at 1440 minutes (24 hours), then formats values under 60 as whole minutes and the rest
     * as hours to one decimal, dropping .0. E.g. 45.4 gives 45, 135 gives 2.25 rounded to 2.3, 120
     * gives 2 and 2000 gives 24.
     */
    public final String formatMinutes(float minutes) {
        if (minutes >= 1440.0f) {
            minutes = 1440.0f;
        }
        if (minutes < 60.0f) {
            return String.format("%.0f", Float.valueOf(minutes));
        }
        float hours = Math.round(minutes / 60.0f * 10.0f) / 10.0f;
        int intHours = (int) hours;
        return hours == intHours ? String.valueOf(intHours) : String.valueOf(hours);
    }

    /**
     * Uses the same 1440 cap and 60-minute threshold as formatMinutes, so the unit matches the
     * number printed beside it.
     */
    public final String getMinuteUnit(Context context, float minutes) {
        if (minutes >= 1440.0f) {
            minutes = 1440.0f;
        }
        return context.getString(minutes < 60.0f ? R.string.time_minute : R.string.time_hour);
    }

    /**
     * These static accessors give the anonymous chart formatters and NotificationTouchListener
     * access to this object's state.
     */
    public static List getDateLabels(HealthFragment fragment) {
        return fragment.buildDateLabels();
    }

    public static TabMainActivity getActivity(HealthFragment fragment) {
        return fragment.activity;
    }

    public static BarChart getBarChart(HealthFragment fragment) {
        return fragment.barChart;
    }

    public final String formatDurationShort(Context ctx, float minutes) {
        return formatDuration(ctx, minutes, false); 
    }

    /**
     * Like formatMinutes, but appends the unit; full only changes the under-60 case to one
     * decimal. E.g. 7.5 gives 8 short and 7.5 full, while 150 gives 2.5 plus the hour unit either
     * way.
     */
    public final String formatDuration(Context ctx, float minutes, boolean full) {
        float clamped = minutes >= 1440.0f ? 1440.0f : minutes;
        if (clamped < 60.0f) {
            String numberText;
            if (!full) {
                numberText = String.format("%.0f", clamped);
            } else {
                DecimalFormat formatter = new DecimalFormat("0.0");
                numberText = formatter.format(clamped);
            }
            return numberText + ctx.getString(R.string.time_minute);
        }
        float hours = Math.round(clamped / 60.0f * 10.0f) / 10.0f;
        int intHours = (int) hours;
        String numberText = hours == intHours ? String.valueOf(intHours) : String.valueOf(hours);
        return numberText + ctx.getString(R.string.time_hour);
    }

    /**
     * Shows one day's two minute counts in the detail panel. For today (29), each count is raised
     * to the matching running maximum from updateHeader, and a larger count becomes the new
     * maximum. E.g. with maxPositiveValue 12, a stored 8 shows 12, while a stored 15 shows 15 and
     * sets the maximum to 15.
     */
    public void showDayDetail(int dayIndex) {
        int usingMinutes = minuteCounts[0][dayIndex];
        int tiredMinutes = minuteCounts[1][dayIndex];
        
        if (dayIndex == 29) {
            if (usingMinutes < maxPositiveValue) {
                usingMinutes = maxPositiveValue;
            } else {
                maxPositiveValue = usingMinutes;
            }
            if (tiredMinutes < maxNegativeValue) {
                tiredMinutes = maxNegativeValue;
            } else {
                maxNegativeValue = tiredMinutes;
            }
        }
        
        // An index past the end of the label list falls back to the today label.
        if (dayIndex < buildDateLabels().size()) {
            StringBuilder dateStr = new StringBuilder();
            dateStr.append(buildDateLabels().get(dayIndex));
            dateStr.append(activity.getString(R.string.one_day_detail));
            dateText.setText(dateStr.toString());
        } else {
            StringBuilder dateStr = new StringBuilder();
            dateStr.append(buildDateLabels().get(buildDateLabels().size() - 1));
            dateStr.append(activity.getString(R.string.one_day_detail));
            dateText.setText(dateStr.toString());
        }
        
        countText.setText(formatMinutes(usingMinutes));
        countUnitText.setText(getMinuteUnit(activity, usingMinutes));
        otherCountText.setText(formatMinutes(tiredMinutes));
        otherCountUnitText.setText(getMinuteUnit(activity, tiredMinutes));
    }

    /**
     * Builds one day's usage summary: the count from dailyTotals and the average gap between
     * views, which is the minutes in the day divided by the count.
     */
    public void showDayStats(int dayIndex) {
        float freqCount = dailyTotals[dayIndex];
        int minutesInDay;
        if (dayIndex == 29) {
            // For today, only the minutes elapsed since midnight count
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // E.g. at 10:00 this gives 600, so 20 views average 30 minutes apart; a past day with
            // 48 views uses 1440 / 48 = 30.
            minutesInDay = Long.valueOf((System.currentTimeMillis() -
                    midnight.getTimeInMillis()) / 60000L).intValue();
        } else {
            minutesInDay = 1440;
        }
        
        StringBuilder msg = new StringBuilder();
        msg.append("查看手机");
        msg.append(new Float(freqCount).intValue());
        msg.append("次，平均每");
        // Float division: a count of 0 gives Infinity, which formatDuration caps at 1440, so the
        // text shows 24 hours.
        msg.append(formatDurationShort(activity, minutesInDay / freqCount));
        msg.append("查看手机一次");
        
        // dayIndex must be valid for both dailyTotals and the label list, normally 0 to 29.
        usageSummaryText.setText(buildDateLabels().get(dayIndex) + msg.toString());
    }

    /**
     * Writes three durations in minutes to the dawn, day and night texts and turns each one red
     * above 20; e.g. 21 is red and 20 stays grey.
     */
    public void showPeriodStats(int[] periodData) {
        dawnCountText.setText(formatDurationShort(activity, periodData[0]));
        dayCountText.setText(formatDurationShort(activity, periodData[1]));
        nightCountText.setText(formatDurationShort(activity, periodData[2]));
        
        if (periodData[0] > 20) {
            dawnCountText.setTextColor(Color.RED);
        } else {
            dawnCountText.setTextColor(Color.parseColor("#6e6e6e"));
        }
        
        if (periodData[1] > 20) {
            dayCountText.setTextColor(Color.RED);
        } else {
            dayCountText.setTextColor(Color.parseColor("#6e6e6e"));
        }
        
        if (periodData[2] > 20) {
            nightCountText.setTextColor(Color.RED);
        } else {
            nightCountText.setTextColor(Color.parseColor("#6e6e6e"));
        }
    }

    /**
     * Shows the week's per-period totals from periodTotals, so updateWithData must compute them
     * first.
     */
    public void updatePeriodRatios() {
        dawnRatioText.setText(formatDurationShort(activity, periodTotals[0]));
        dayRatioText.setText(formatDurationShort(activity, periodTotals[1]));
        nightRatioText.setText(formatDurationShort(activity, periodTotals[2]));
    }

    /**
     * Pairs with registerReceivers and does nothing unless both the receiver and the activity are
     * set.
     */
    public void unregisterReceivers() {
        if (receiver != null && activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}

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

import b.a.a.a.c.g;
import b.a.a.a.c.h;
import b.a.a.a.c.i;
import b.a.a.a.d.l;
import b.a.a.a.d.m;
import b.a.a.a.d.p;
import b.a.a.a.d.q;
import b.a.a.a.e.d_2;
import b.a.a.a.e.f;
import b.a.a.a.k.j;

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
    public SimpleDateFormat dateFormat = new SimpleDateFormat("M.d");
    public int maxPositiveValue = 0;
    public int maxNegativeValue = 0;
    public int[][] minuteCounts;
    public int[] dailyTotals;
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

    public View createView(Activity activity) {
        this.activity = (TabMainActivity) activity;
        View view = activity.findViewById(R.id.home);
        bindViews(view);
        
        view.findViewById(R.id.newApkLinearLayoutBar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(HealthFragment.this.activity, R.string.info_downloading, Toast.LENGTH_SHORT).show();
                int notificationId = new Random().nextInt(100) + 1;
                b.d.a.a.b_2.a(HealthFragment.this.activity, notificationId, 0, 
                    "指尖心率", "http://downloads.example/heartcam.apk");
            }
        });
        
        if (receiver == null) {
            registerReceivers();
        }
        
        notificationView = (TextView) this.activity.findViewById(R.id.redpoint_notfi);
        
        if (AppPrefsHelper.getBoolean("getHow2Use", false)) {
            showNotificationIfNeeded();
        }
        
        return view;
    }

    public final void showNotificationIfNeeded() {
        Controller controller = Controller.getinstance(activity);
        String notificationUrl = controller.getConfigParams(activity, "notification_url");
        String notificationTitle = controller.getConfigParams(activity, "notification_title");
        
        if (notificationUrl == null || notificationUrl.length() == 0) {
            return;
        }
        if (notificationTitle == null || notificationTitle.length() == 0) {
            return;
        }
        
        notificationView.setVisibility(View.VISIBLE);
        setupNotificationClick();
        
        String lastNotificationUrl = SPHelper.getSpValue(activity, "last_notification_url", "");
        
        if (!lastNotificationUrl.contains(notificationUrl)) {
            SPHelper.putSpValue(activity, "red_point_last_notif", true);
            showNotificationBanner();
            
            TextView bannerText = (TextView) activity.findViewById(R.id.tvMsg);
            bannerText.setText(notificationTitle);
            
            activity.findViewById(R.id.notificationBar)
                .setOnTouchListener(new NotificationTouchListener(this, notificationUrl, notificationTitle));
        } else {
            updateRedDot();
        }
    }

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

    public static void onDataCountdownFinished(HealthFragment fragment) {
        fragment.dismissNotificationBanner();
    }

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

    public final void dismissNotificationBanner() {
        String currentUrl = Controller.getinstance(activity)
            .getConfigParams(activity, "notification_url");
        SPHelper.putSpValue(activity, "last_notification_url", currentUrl);
        activity.findViewById(R.id.headerLayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.notificationBar).setVisibility(View.GONE);
    }

    public final void updateRedDot() {
        activity.findViewById(R.id.red_point).setVisibility(View.GONE);
        boolean haveNewEvent = SPHelper.getSpValue(activity, "red_point_last_notif", false);
        boolean showNotification = activity.findViewById(R.id.redpoint_notfi).getVisibility() == View.VISIBLE;
        boolean haveEnterMore = AppPrefsHelper.getBoolean("haveEnterMore", false);
        if (haveNewEvent && showNotification && haveEnterMore) {
            activity.findViewById(R.id.red_point).setVisibility(View.VISIBLE);
        }
    }

    public final void setupNotificationClick() {
        notificationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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

                String buttonText = url.contains(".apk") ? "安装试试" : "去看看";
                
                DialogHelper.showDialog(activity, "您的消息", title, buttonText, new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (url.contains(".apk")) {
                            Toast.makeText(HealthFragment.this.activity, R.string.info_downloading, Toast.LENGTH_SHORT).show();
                            int notificationId = new Random().nextInt(100) + 1;
                            b.d.a.a.b_2.a(HealthFragment.this.activity, notificationId, 0, title, url);
                        } else {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            HealthFragment.this.activity.startActivity(intent);
                        }
                    }
                });
            }
        });
    }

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
        
        int currentScore = AppPrefsHelper.getInt("CoinCount", 50);
        int lastScore = AppPrefsHelper.getInt("CoinCountRecentlyShowed", 50);
        
        scoreText.setText("总得分:" + currentScore);
        
        if (currentScore != lastScore) {
            AppPrefsHelper.put("CoinCountRecentlyShowed", currentScore);
            int scoreDiff = currentScore - lastScore;
            if (scoreDiff < 0) {
                Toast.makeText(activity, "糟糕，宝宝最近的总得分降低了" + (-scoreDiff) + "分", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "恭喜，宝宝最近的总得分增加了" + scoreDiff + "分", Toast.LENGTH_LONG).show();
            }
        }
        
        setupBarChart(view);
        setupLineChart(view);
        setupPieChart(view);
    }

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

    public void updateWithData(IFilterService data) {
        updateHeader(data);
        dailyTotals = HealthStats.sumByDate(records, HealthStats.Period.MONTH);
        periodTotals = HealthStats.sumThisWeek(records);
        
        UsageRecord todaySummary = HealthStats.getTodaySummary(records);
        int[] todayPeriods = new int[]{
            todaySummary.getIntenseLightTime(),
            todaySummary.getWeakLightTime(),
            todaySummary.getShakingTime()
        };
        
        updateBarChart(minuteCounts[1], minuteCounts[0]);
        updateLineChart(dailyTotals);
        updatePieChart(periodTotals);
        showDayStats(29);
        updatePeriodRatios();
        showPeriodStats(todayPeriods);
    }

    public final void updateBarChart(int[] positiveMinutes, int[] allMinutes) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        int maxValue = 0;
        
        for (int i = 0; i < 30; i++) {
            entries.add(new BarEntry(i + 0.5f, new float[]{
                positiveMinutes[i],
                allMinutes[i] - positiveMinutes[i]
            }));
            if (allMinutes[i] > maxValue) {
                maxValue = allMinutes[i];
            }
        }
        
        i yAxis = barChart.getAxisLeft();
        yAxis.y();
        if (maxValue >= 5 * 60) {
            g limitLine = new g(5 * 60, "5小时");
            limitLine.b(1.0f);
            limitLine.a(10.0f, 10.0f, 0.0f);
            limitLine.a(10.0f);
            if (maxValue > 10 * 60) {
                limitLine.a(g.a_2.RIGHT_TOP);
            } else {
                limitLine.a(g.a_2.RIGHT_BOTTOM);
            }
            yAxis.a(limitLine);
        }
        
        if (barChart.getData() != null && ((b.a.a.a.d.a_2) barChart.getData()).b() > 0) {
            b.a.a.a.d.b_2 dataSet = (b.a.a.a.d.b_2) ((b.a.a.a.d.a_2) barChart.getData()).a(0);
            dataSet.b(entries);
            ((b.a.a.a.d.a_2) barChart.getData()).j();
            barChart.l();
        } else {
            b.a.a.a.d.b_2 dataSet = new b.a.a.a.d.b_2(entries, "");
            
            dataSet.a(new int[]{
                Color.parseColor("#14a8f2"),
                Color.parseColor("#96dafa")
            });
            dataSet.b(Color.rgb(61, 165, 255));
            dataSet.c(10.0f);
            dataSet.a(i.a_2.LEFT);
            dataSet.a(false);
            dataSet.g(Color.parseColor("#016192"));
            dataSet.d(1.0f);
            
            ArrayList<b.a.a.a.g.b.a_2> colors = new ArrayList<>();
            colors.add(dataSet);
            
            b.a.a.a.d.a_2 barData = new b.a.a.a.d.a_2(colors);
            barData.a(10.0f);
            barData.b(0.5f);
            
            dataSet.a(new String[]{
                activity.getString(R.string.info_normal_mode),
                activity.getString(R.string.normal_abandon)
            });
            
            barChart.setData(barData);
            Matrix matrix = new Matrix();
            matrix.postScale(30.0f / 7.0f, 1.0f);
            barChart.getViewPortHandler().a(matrix, barChart, false);
            barChart.a(1000);
            barChart.a(barData.f());
            barChart.invalidate();
        }
    }

    public void setupBarChart(View view) {
        barChart = (BarChart) view.findViewById(R.id.chart);
        barChart.getDescription().a(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.a(1000);
        barChart.setHardwareAccelerationEnabled(true);
        
        barChart.getLegend().a(false);
        
        i rightAxis = barChart.getAxisRight();
        rightAxis.d(false);
        rightAxis.c(0.0f);
        rightAxis.a(false);
        
        i leftAxis = barChart.getAxisLeft();
        leftAxis.d(false);
        leftAxis.c(0.0f);
        leftAxis.a(false);
        leftAxis.c(false);
        leftAxis.e(false);
        
        g limitLine = new g(300, "5小时");
        limitLine.b(1.0f);
        limitLine.a(10.0f, 10.0f, 0.0f);
        limitLine.a(g.a_2.RIGHT_TOP);
        limitLine.a(10.0f);
        leftAxis.y();
        leftAxis.a(limitLine);
        
        h xAxis = barChart.getXAxis();
        xAxis.b(true);
        xAxis.d(false);
        xAxis.a(h.a_2.BOTTOM);
        xAxis.c(0.0f);
        xAxis.d(1.0f);
        
        xAxis.a(new d_2() {
            @Override
            public int a() {
                return 0;
            }
            
            @Override
            public String a(float value, b.a.a.a.c.a_2 axis) {
                List<String> dates = getDateLabels(HealthFragment.this);
                int index = (int) value % dates.size();
                if (index < 0) {
                    index = 0;
                }
                return dates.get(index);
            }
        });
        
        barChart.setOnChartValueSelectedListener(new b.a.a.a.i.d_2() {
            @Override
            public void a(Entry e, b.a.a.a.f.d_2 h) {
                int index = 1;
                if (h.f() == 1) {
                    index = 0;
                }
                b.a.a.a.f.d_2 h2 = new b.a.a.a.f.d_2(h.g(), h.c(), index);
                barChart.a(new b.a.a.a.f.d_2[]{h, h2});
                int selectedIndex = Float.valueOf(h.g() - 0.5f).intValue();
                HealthFragment.this.showDayDetail(selectedIndex);
            }

            @Override
            public void a() {
            }
        });
    }

    public void updateHeader(IFilterService data) {
        float filterAlpha = FilterServiceCalls.getFilterAlpha(data);
        float value = 120.0f * filterAlpha / 100.0f / 2.0f;
        String prefix = activity.getString(R.string.whole_day_mode_average_summary_1);
        
        float diff = 30.0f - value;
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
        
        records = HealthStats.loadRecords(activity, HealthStats.Period.MONTH);
        minuteCounts = HealthStats.buildChartData(records, HealthStats.Period.MONTH);
        showDayDetail(29);
    }

    public void setupLineChart(View view) {
        lineChart = (LineChart) view.findViewById(R.id.chart2);
        lineChart.getDescription().a(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.a(1000);
        lineChart.setHardwareAccelerationEnabled(true);
        
        lineChart.getLegend().a(false);
        
        i rightAxis = lineChart.getAxisRight();
        rightAxis.d(false);
        rightAxis.c(0.0f);
        rightAxis.a(false);
        
        i leftAxis = lineChart.getAxisLeft();
        leftAxis.d(false);
        leftAxis.c(0.0f);
        leftAxis.a(true);
        leftAxis.c(false);
        leftAxis.e(false);
        
        g limitLine = new g(60, "60");
        limitLine.b(1.0f);
        limitLine.a(10.0f, 10.0f, 0.0f);
        limitLine.a(g.a_2.RIGHT_TOP);
        limitLine.a(10.0f);
        leftAxis.y();
        leftAxis.a(limitLine);
        
        h xAxis = lineChart.getXAxis();
        xAxis.b(true);
        xAxis.d(false);
        xAxis.a(h.a_2.BOTTOM);
        xAxis.c(0.0f);
        xAxis.b(30.0f);
        xAxis.d(1.0f);
        
        xAxis.a(new d_2() {
            @Override
            public int a() {
                return 0;
            }
            
            @Override
            public String a(float value, b.a.a.a.c.a_2 axis) {
                List<String> dates = getDateLabels(HealthFragment.this);
                int index = (int) value % dates.size();
                if (index < 0) {
                    index = 0;
                }
                return dates.get(index);
            }
        });
        
        lineChart.setOnChartValueSelectedListener(new b.a.a.a.i.d_2() {
            @Override
            public void a(Entry e, b.a.a.a.f.d_2 h) {
                int selectedIndex = Float.valueOf(h.g() - 0.5f).intValue();
                HealthFragment.this.showDayStats(selectedIndex);
            }

            @Override
            public void a() {
            }
        });
    }

    public final void updateLineChart(int[] data) {
        ArrayList<Entry> entries = new ArrayList<>();
        int maxValue = 0;
        
        for (int i = 0; i < 30; i++) {
            entries.add(new Entry(i + 0.5f, data[i]));
            if (data[i] > maxValue) {
                maxValue = data[i];
            }
        }
        
        i yAxis = lineChart.getAxisLeft();
        yAxis.y();
        
        if (maxValue >= 60) {
            g limitLine = new g(60, "60");
            limitLine.b(1.0f);
            limitLine.a(10.0f, 10.0f, 0.0f);
            limitLine.a(10.0f);
            if (maxValue > 120) {
                limitLine.a(g.a_2.RIGHT_TOP);
            } else {
                limitLine.a(g.a_2.RIGHT_BOTTOM);
            }
            yAxis.a(limitLine);
        }
        
        if (lineChart.getData() != null && ((l) lineChart.getData()).b() > 0) {
            m dataSet = (m) ((l) lineChart.getData()).a(0);
            dataSet.b(entries);
            ((l) lineChart.getData()).j();
            lineChart.l();
        } else {
            m dataSet = new m(entries, "");
            dataSet.f(Color.parseColor("#22a9ee"));
            dataSet.h(Color.parseColor("#22a9ee"));
            dataSet.e(1.0f);
            dataSet.f(3.0f);
            dataSet.b(false);
            dataSet.c(9.0f);
            dataSet.g(activity.getResources().getColor(R.color.color_000000));
            dataSet.a(m.a_2.CUBIC_BEZIER);
            
            dataSet.a(new f() {
                @Override
                public String a(float value, Entry entry, int dataSetIndex, j viewPortHandler) {
                    int intValue = new Float(value).intValue();
                    if (intValue == 0) {
                        return "";
                    }
                    return intValue + "";
                }
            });
            
            ArrayList<b.a.a.a.g.b.f> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            
            b.a.a.a.d.i<b.a.a.a.g.b.f> lineData = new l(dataSets);
            lineData.a(10.0f);
            
            lineChart.setData(lineData);
            Matrix matrix = new Matrix();
            matrix.postScale(30.0f / 7.0f, 1.0f);
            lineChart.getViewPortHandler().a(matrix, lineChart, false);
            lineChart.a(1000);
            lineChart.a(lineData.f());
        }
        
        lineChart.invalidate();
    }

    public final List<String> buildDateLabels() {
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -29);
        
        Calendar today = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        
        while (startCal.compareTo(today) <= 0) {
            dates.add(dateFormat.format(startCal.getTime()));
            startCal.set(Calendar.DATE, startCal.get(Calendar.DATE) + 1);
        }
        
        dates.set(dates.size() - 1, activity.getString(R.string.week_of_today));
        return dates;
    }

    public void setupPieChart(View view) {
        pieChart = (PieChart) view.findViewById(R.id.chart3);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().a(false);
        pieChart.a(5.0f, 10.0f, 5.0f, 5.0f);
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
        pieChart.a(1000, b.a.a.a.a.b_2.c_2.EaseInOutQuad);
        
        pieChart.getLegend().a(false);
        
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(12.0f);
        pieChart.setDrawEntryLabels(false);
    }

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
            if (i > 0 && data[i] > data[maxIndex]) {
                maxIndex = i;
            }
            if (isAllZero && data[i] > 0) {
                isAllZero = false;
            }
        }
        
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
        
        q dataSet = new q(entries, "");
        dataSet.f(0.0f);
        dataSet.e(5.0f);
        dataSet.a(false);
        
        ArrayList<Integer> colors = new ArrayList<>();
        if (isAllZero) {
            colors.add(Integer.valueOf(Color.parseColor("#dbdbdb")));
        } else {
            colors.add(Integer.valueOf(Color.parseColor("#8f59f5")));
            colors.add(Integer.valueOf(Color.parseColor("#96dafb")));
            colors.add(Integer.valueOf(Color.parseColor("#399df3")));
        }
        
        dataSet.a(colors);
        b.a.a.a.d.i<b.a.a.a.g.b.i> pieData = new p(dataSet);
        pieData.a(new b.a.a.a.e.g());
        pieData.a(11.0f);
        pieData.b(Color.WHITE);
        
        pieChart.setData(pieData);
        pieChart.a((b.a.a.a.f.d_2[]) null);
        pieChart.invalidate();
    }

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

    public final String getMinuteUnit(Context context, float minutes) {
        if (minutes >= 1440.0f) {
            minutes = 1440.0f;
        }
        return context.getString(minutes < 60.0f ? R.string.time_minute : R.string.time_hour);
    }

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

    public void showDayDetail(int dayIndex) {
        int positiveMinutes = minuteCounts[0][dayIndex];
        int allMinutes = minuteCounts[1][dayIndex];
        
        if (dayIndex == 29) {
            if (positiveMinutes < maxPositiveValue) {
                positiveMinutes = maxPositiveValue;
            } else {
                maxPositiveValue = positiveMinutes;
            }
            if (allMinutes < maxNegativeValue) {
                allMinutes = maxNegativeValue;
            } else {
                maxNegativeValue = allMinutes;
            }
        }
        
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
        
        countText.setText(formatMinutes(positiveMinutes));
        countUnitText.setText(getMinuteUnit(activity, positiveMinutes));
        otherCountText.setText(formatMinutes(allMinutes));
        otherCountUnitText.setText(getMinuteUnit(activity, allMinutes));
    }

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
            minutesInDay = Long.valueOf((System.currentTimeMillis() -
                    midnight.getTimeInMillis()) / 60000L).intValue();
        } else {
            minutesInDay = 1440;
        }
        
        StringBuilder msg = new StringBuilder();
        msg.append("查看手机");
        msg.append(new Float(freqCount).intValue());
        msg.append("次，平均每");
        msg.append(formatDurationShort(activity, minutesInDay / freqCount));
        msg.append("查看手机一次");
        
        usageSummaryText.setText(buildDateLabels().get(dayIndex) + msg.toString());
    }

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

    public void updatePeriodRatios() {
        dawnRatioText.setText(formatDurationShort(activity, periodTotals[0]));
        dayRatioText.setText(formatDurationShort(activity, periodTotals[1]));
        nightRatioText.setText(formatDurationShort(activity, periodTotals[2]));
    }

    public void unregisterReceivers() {
        if (receiver != null && activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}

/*
 * Shows a month of eye-usage statistics as two pages in a ViewPagerNoSlither: a daily report
 * fragment at index 0 and a weekly report at index 1. onCreate loads the records and derives the
 * summaries and a current summary before initViews builds the fragments from them, so that order
 * is required. The header tabs switch pages and recolour themselves, and a launch from a
 * notification opens the daily page. Fragments post messages through postMessage, which recreates
 * the static handler when it is missing.
 */
package protect.eye.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.health.HealthStats;
import app.health.HealthStats.Period;
import app.health.UsageRecord;
import protect.eye.R;
import protect.eye.ui.fragment.DailyReportFragment;
import protect.eye.ui.fragment.ReportCallback;
import protect.eye.ui.fragment.WeeklyReportFragment;
import protect.eye.ui.views.ViewPagerNoSlither;

/**
 * 护眼周报
 */
public class HealthReportActivity
  extends FragmentActivity
  implements ReportCallback
{
  private static Handler handler;
  List<Fragment> fragments;
  private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
  ViewPagerNoSlither pager;
  private List<UsageRecord> monthRecords;
  List<UsageRecord> summaries;
  private UsageRecord currentSummary;
  TextView tabFirst, tabSecond;
  String[] weekNames;

  private void loadReportData(Context context)
  {
    // Loads the month records once; summaries feed the weekly page and currentSummary the daily
    // page.
    monthRecords = HealthStats.loadRecords(context, Period.MONTH);
    summaries = HealthStats.buildSummaries(monthRecords, Period.MONTH);
    currentSummary = HealthStats.getTodaySummary(monthRecords);
  }

  private void initViews()
  {
    weekNames = getResources().getStringArray(R.array.weekNames);
    tabFirst = (TextView) findViewById(R.id.headText1);
    tabSecond = (TextView) findViewById(R.id.headText2);
    boolean isFromNotification;
    // Extras may be absent, in which case the launch counts as not coming from a notification.
    if (getIntent().getExtras() != null)
    {
      isFromNotification = getIntent().getExtras().getBoolean("isFromNotification", false);
    }
    else
    {
      isFromNotification = false;
    }
    
    /**
     * 需要时显示本月最新日报结果，并设置标题
     */
    if (isFromNotification || HealthStats.shouldShowDaily())
    {
      // With data present, the daily page shows the latest summary and the first tab takes its
      // weekday name; with no data, today's summary and the default title stay.
      if (!HealthStats.isReportEmpty())
      {
        currentSummary = HealthStats.getLatestSummary(monthRecords, Period.MONTH);
        int index;
        // Shifts the day number by two into weekNames: 2 gives index 0, 3 gives 1, and 1 gives -1,
        // which falls back to index 6.
        int weekDay = HealthStats.getDayOfWeek(currentSummary.getDate()) - 2;
        if (weekDay >= 0)
        {
          index = weekDay;
        }
        else
        {
          index = 6;
        }
        tabFirst.setText(weekNames[index]);

      }
    }
    // 初始化导航栏

    pager = (ViewPagerNoSlither) findViewById(R.id.fragment_container);
    // With only two pages, a limit of 1 keeps both fragments alive while switching.
    pager.setOffscreenPageLimit(1);

    this.fragments = new ArrayList<Fragment>();
    fragments.add(new DailyReportFragment(this, currentSummary));
    this.fragments.add(new WeeklyReportFragment(this, summaries));

    ReportPagerAdapter adapter = new ReportPagerAdapter(this, getSupportFragmentManager(),
        fragments);

    this.pager.setAdapter(adapter);
    this.pager.setOnPageChangeListener(this.pageListener);
    // Grey marks the unselected tab: a notification launch greys the second tab and opens page 0,
    // any other launch greys the first and opens page 1.
    if (isFromNotification)
    {
      tabSecond.setTextColor(Color.parseColor("#d8d8d8"));
      pager.setCurrentItem(0, false);
    }
    else
    {
      tabFirst.setTextColor(Color.parseColor("#d8d8d8"));
      pager.setCurrentItem(1, false);
    }

  }

  @Override
  protected void onDestroy()
  {
    // The static handler is dropped here; postMessage builds a new one if a message arrives later.
    handler = null;
    super.onDestroy();
  }

  /**
   * 初始化Handler
   */
  private void initHandler()
  {
    handler = new ReportHandler(this, Looper.getMainLooper());
  }

  @Override
  public void postMessage(Message msg)
  {
    // Recreating on demand gives posts a target even after onDestroy has cleared the handler.
    if (handler == null)
    {
      initHandler();
    }
    handler.sendMessage(msg);
  }

  /**
   * 处理点击事件
   * 
   * @param view
   */
  public void doClick(View view)
  {
    int id = view.getId();
    switch (id)
    {
      case R.id.headBack:
        finish();
        break;
      case R.id.headPart1:
      {
        tabFirst.setTextColor(Color.parseColor("#ffffff"));
        tabSecond.setTextColor(Color.parseColor("#d8d8d8"));
        pager.setCurrentItem(0, false);
      }
        break;
      case R.id.headPart2:
      {
        tabFirst.setTextColor(Color.parseColor("#d8d8d8"));
        tabSecond.setTextColor(Color.parseColor("#ffffff"));
        pager.setCurrentItem(1, false);
      }
        break;
      default:
      {
        // Unmatched ids go to the fragment at index 0 when it is a DailyReportFragment.
        if (fragments.get(0) != null && fragments.get(0) instanceof DailyReportFragment)
        {
          ((DailyReportFragment) fragments.get(0)).doClick(view);
        }

      }
        break;
    }
  }

  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_weekly_report);

    initHandler();
    // 读取指定时间段内的疲劳度数据

    loadReportData(this);
    initViews();
  }

  @Override
  public void startActivity(Intent intent)
  {
    super.startActivity(intent);
    // Every activity launched from here gets the forward transition.
    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
  }

}

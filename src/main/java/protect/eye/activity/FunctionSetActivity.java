/*
 * Settings screen that toggles preference-backed switches (daily push, child mode, fatigue
 * reminder, boot start, timed protection) and routes the exit, about, password, feedback and back
 * actions from doClick. Each toggle writes its AppPrefsHelper key and updates the matching
 * ImageView's selected state, and refreshViews rebuilds every switch from those keys on each
 * resume. Timed protection is two daily repeating AlarmManager broadcasts with action
 * alarm.protect, told apart by request code and an isOpenProtect extra. Child-mode changes go
 * through password dialogs and the parent unlock screen. onActivityResult folds their results into
 * child_switch and resets the filter through the service bound in onResume when child mode ends up
 * off.
 */
package protect.eye.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.database.Controller;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import protect.eye.R;
import protect.eye.dialog.PasswordDialog;
import app.core.overlay.IFilterService;
import protect.eye.ParentUnlockActOld;
import protect.eye.ParentUnlockDialogAct;
import app.overlay.FilterServiceCalls;
import app.guide.DialogHelper;

/**
 * 功能设置
 */
public class FunctionSetActivity
  extends BaseActivity
{
  private final int idleState = 0;
  private final int startupState = 1;
  private final int pendingState = 2;
  /**
   * Message code sent by the children row to the shared static handler.
   */
  private final int childrenMessage = 3;
  Activity activity;
  private ImageView bootAutoSwitch;
  private ImageView childSwitch;
  private ImageView dailyPushSwitch;
  /**
   * Shared across instances: onCreate replaces it, and onDestroy clears it only when its activity
   * field is this instance.
   */
  public static Handler handler;
  String hwHideFlag = "";
  /**
   * Distinct request codes keep the open and close PendingIntents apart, so both alarms can be set
   * at once and each cancelled on its own.
   */
  private final int alarmOpenRequest = 1011;
  private final int alarmCloseRequest = 1010;
  private ImageView reminderSwitch;
  /**
   * Null until assigned outside these methods; onResume asks to bind again on every resume while
   * it stays null.
   */
  IFilterService remoteService = null;
  private ServiceConnection serviceConnection = new RemoteServiceConnection(
      this);
  /**
   * Set when bindService is called, so onDestroy unbinds only after a bind was requested.
   */
  private boolean serviceBound = false;
  ImageView timingSwitch;

  /**
   * 格式化时间
   */
  final String formatTime(int hour, int mintu)
  {
    // Pads each part to two digits: (9, 5) yields 09:05, and values of 100 or more keep all their
    // digits.
    StringBuilder builder = new StringBuilder();
    builder.append(String.format("%02d", hour));
    builder.append(":");
    builder.append(String.format("%02d", mintu));
    return builder.toString();
  }

  /**
   * Sets the daily open alarm, then the close alarm; each call replaces any earlier alarm with the
   * same request code.
   */
  final void scheduleProtectTimer(int openHour, int openMin, int closeHour,
      int closeMin)
  {
    scheduleAlarm(openHour, openMin, true);
    scheduleAlarm(closeHour, closeMin, false);
  }

  /**
   * Schedules one daily repeating wake-up broadcast at hour:min. Calendar is lenient by default,
   * so hour + 24 rolls into the next day: at 14:30 a request for 09:00 becomes tomorrow 09:00,
   * while 14:30 itself stays today because only an earlier hour or minute counts as passed.
   */
  private void scheduleAlarm(int hour, int min, boolean isOpenProtect)
  {
    AlarmManager alarmManager = (AlarmManager) this
        .getSystemService(Context.ALARM_SERVICE);
    Calendar calendar = Calendar.getInstance();
    int currHour = calendar.get(Calendar.HOUR_OF_DAY);
    int currMin = calendar.get(Calendar.MINUTE);
    int alarmHour;
    // a time already passed today is moved to the next day
    if (hour < currHour || (hour == currHour && min < currMin))
    {
      alarmHour = hour + 24;
    }
    else
    {
      alarmHour = hour;
    }
    calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
    calendar.set(Calendar.MINUTE, min);
    // Seconds and milliseconds are zeroed so the alarm lands on the start of the minute.
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    Intent intent = new Intent();
    intent.setAction("alarm.protect").putExtra("isOpenProtect",
        isOpenProtect);
    int requestCode;
    if (isOpenProtect)
    {
      requestCode = alarmOpenRequest;
    }
    else
    {
      requestCode = alarmCloseRequest;
    }
    // FLAG_CANCEL_CURRENT drops any pending intent with this request code first, so the new
    // isOpenProtect value is the one delivered.
    PendingIntent sender = PendingIntent.getBroadcast(this.activity,
        requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    // One repeat per day.
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
        AlarmManager.INTERVAL_DAY, sender);
  }

  /**
   * Shown when leaving while child mode is on; ExitDialogListener handles the answer.
   */
  private void showExitDialog(final Activity activity)
  {
    DialogHelper.showDialog(
        activity,
        activity.getResources().getString(R.string.exitmessage),
        activity.getResources().getString(R.string.setpasswordmesage),
        activity.getResources().getString(R.string.yes),
        new ExitDialogListener(this));
  }

  /**
   * PendingIntent matching ignores extras, so this plain alarm.protect intent with the same
   * request code finds the one built by scheduleAlarm and cancels that side only.
   */
  private void cancelAlarm(boolean isOpen)
  {
    Intent intent = new Intent();
    intent.setAction("alarm.protect");
    int requestCode = 0;
    if (isOpen)
    {
      requestCode = alarmOpenRequest;
    }
    else
    {
      requestCode = alarmCloseRequest;
    }
    PendingIntent sender = PendingIntent.getBroadcast(this.activity,
        requestCode, intent, 0);
    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    am.cancel(sender);
  }

  /**
   * 初始化Handler
   */
  private void initHandler()
  {
    // Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
    handler = new ActivityHandler(this, Looper.getMainLooper());
  }

  private void showChildrenPasswordDialog()
  {
    // Called from toggleBootAuto when child mode is on; ChildPasswordDialogListener handles the
    // answer.
    DialogHelper
        .showDialog(
            activity,
            activity.getResources().getString(R.string.exitmessage),
            activity.getResources().getString(R.string.setpasswordmesage),
            activity.getResources().getString(R.string.yes),
            new ChildPasswordDialogListener(this));
  }

  /**
   * Cleared while onActivityResult runs and set back at its end.
   */
  boolean resultInProgress = true;

  final boolean isPasswordInvalid()
  {
    // Returns true unless the stored parent password is exactly four digits; a missing key reads
    // as the default. Examples: 1234 passes, 12a4 fails at the letter, and 12345 or an empty
    // string fail the count of four.
    String psw = AppPrefsHelper.getString("parent_psw", "2008");
    int count = 0;
    for (int i = 0; i < psw.length(); i++)
    {
      if (!Character.isDigit(psw.charAt(i)))
      {
        return true;
      }
      if (Character.isDigit(psw.charAt(i)))
      {
        count++;
      }
    }
    if (count != 4)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  private void toggleBootAuto()
  {
    // With child mode on the boot switch is left as it is and the password dialog is shown
    // instead; otherwise bootAuto flips, an analytics event is logged and the switch follows.
    boolean flag = AppPrefsHelper.getBoolean("child_switch", false);
    if (flag)
    {
      showChildrenPasswordDialog();
    }
    else
    {
      flag = AppPrefsHelper.getBoolean("bootAuto", false);
      if (!flag)
      {
        MobclickAgent.onEvent(this.activity, "startup_true");
        AppPrefsHelper.put("bootAuto", true);
        bootAutoSwitch.setSelected(true);
      }
      else
      {
        MobclickAgent.onEvent(this.activity, "startup_false");
        AppPrefsHelper.put("bootAuto", false);
        bootAutoSwitch.setSelected(false);
      }

    }
  }

  private void toggleReminder()
  {
    // Flips the reminder key and switch; the triggle.remind broadcast goes out in both directions,
    // each time before the key is written.
    if (!AppPrefsHelper.getBoolean("reminder", false))
    {
      MobclickAgent.onEvent(this.activity, "tireduse_ture");
      activity.sendBroadcast(new Intent("triggle.remind"));
      AppPrefsHelper.put("reminder", true);
      reminderSwitch.setSelected(true);
    }
    else
    {
      MobclickAgent.onEvent(this.activity, "tireduse_false");
      activity.sendBroadcast(new Intent("triggle.remind"));
      reminderSwitch.setSelected(false);
      AppPrefsHelper.put("reminder", false);

    }
  }

  @Override
  public void setupViews()
  {
    // Views are looked up before super.setupViews runs, so the fields are set by the time the base
    // class does its part.
    this.dailyPushSwitch = ((ImageView) findViewById(R.id.IMG_daily_switch));
    this.childSwitch = ((ImageView) findViewById(R.id.IMG_children_switch));
    this.bootAutoSwitch = ((ImageView) findViewById(R.id.IMG_boot_auto_switch));
    this.reminderSwitch = ((ImageView) findViewById(R.id.IMG_reminder_switch));
    this.timingSwitch = ((ImageView) findViewById(R.id.IMG_timing_protect_switch));

    super.setupViews();
  }

  public void showParentLoginDialog(final Activity activity)
  {
    DialogHelper.showChoiceDialog(activity, activity.getString(R.string.exitmessage),
        activity.getString(R.string.parentpassword),
        activity.getString(R.string.forgetpassword),
        activity.getString(R.string.exit),
        new ParentLoginDialogListener(this, activity));
  }

  public void setChildSwitch(boolean isOn)
  {
    // Only writes the preference; the switch view follows on the next refreshViews.
    AppPrefsHelper.put("child_switch", isOn);
  }

  /**
   * The parent unlock (request 1): the older screen for a password that is not four digits.
   */
  void startParentUnlock()
  {
    // The unlock type is stored before launch; request code 1 sends the result to the
    // parent-unlock branch of onActivityResult.
    AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
    startActivityForResult(new Intent(this, isPasswordInvalid() ? ParentUnlockActOld.class
        : ParentUnlockDialogAct.class), 1);
  }

  @Override
  public void refreshViews()
  {
    // On first run there is no daily_push key, so it defaults to on before the switches are read
    // back.
    if (!AppPrefsHelper.contains("daily_push"))
    {
      AppPrefsHelper.put("daily_push", true);
    }
    this.dailyPushSwitch
        .setSelected(AppPrefsHelper.getBoolean("daily_push", false));
    this.childSwitch
        .setSelected(AppPrefsHelper.getBoolean("child_switch", false));
    this.reminderSwitch
        .setSelected(AppPrefsHelper.getBoolean("reminder", false));
    this.bootAutoSwitch
        .setSelected(AppPrefsHelper.getBoolean("bootAuto", false));
    this.timingSwitch
        .setSelected(AppPrefsHelper.getBoolean("timing_protect_on", false));
    super.refreshViews();
  }

  @Override
  public void doClick(View v)
  {
    int id = v.getId();
    switch (id)
    {
      // With child mode on, the exit dialog is shown and the method returns, skipping
      // super.doClick; otherwise the parent login dialog is shown.
      case R.id.RL_allExit:
        MobclickAgent.onEvent(this, "allexit");
        if (AppPrefsHelper.getBoolean("child_switch", false))
        {
          showExitDialog(this);
          return;
        }
        else
        {
          showParentLoginDialog(this);
        }

        break; /* 关闭所有 */
      case R.id.RL_daily_push:

        if (AppPrefsHelper.getBoolean("daily_push", false))
        {
          AppPrefsHelper.put("daily_push", false);
          dailyPushSwitch.setSelected(false);
        }
        else
        {
          AppPrefsHelper.put("daily_push", true);
          dailyPushSwitch.setSelected(true);
        }
        break;
      case R.id.RL_about: /* 关于护眼宝 */
        startActivity(new Intent(activity, AboutEyeProActivity.class));
        activity.overridePendingTransition(R.anim.next_in_anim,
            R.anim.next_out_anim);
        MobclickAgent.onEvent(activity, "setting_about");
        break;

      case R.id.RL_modify_psw:
        new PasswordDialog(this, false).show();
        break;
      case R.id.RL_reminder: /* 疲劳度提醒 */
        toggleReminder();
        break;
      case R.id.RL_boot_auto: /* 开机自启 */
        toggleBootAuto();
        break;
      case R.id.IMG_back:
        finish();
        break;
      case R.id.RL_timing_protect:

        // Turning off cancels both alarms and clears timing_protect_on; turning on only opens the
        // time range dialog, and TimerSetListener receives the chosen times.
        if (AppPrefsHelper.getBoolean("timing_protect_on", false))
        {
          timingSwitch.setSelected(false);
          cancelAlarm(true);
          cancelAlarm(false);
          MobclickAgent.onEvent(activity, "timer_false");
          AppPrefsHelper.put("timing_protect_on", false);
        }
        else
        {
          MobclickAgent.onEvent(activity, "filterTimer");
          int openHour;
          int openMin;
          int closeHour;
          int closeMin;
          // Defaults open at the current time and close one hour later, each replaced by a saved
          // HH:mm value when alarm_time or alarm_time_end holds one containing a colon.
          Calendar now = Calendar.getInstance();
          Calendar onehourlater = Calendar.getInstance();
          int currHour = now.get(Calendar.HOUR_OF_DAY);
          int currMin = now.get(Calendar.MINUTE);
          String alarmTime = AppPrefsHelper.getString("alarm_time", null);
          if (!TextUtils.isEmpty(alarmTime))
          {
            String[] parts = alarmTime.split(":");
            if (parts != null && parts.length > 1)
            {
              currHour = Integer.parseInt(parts[0]);
              currMin = Integer.parseInt(parts[1]);
            }
          }
          // The close hour derives from currHour after any saved open time is applied, and lenient
          // Calendar wraps it: an open time of 23:15 gives a close of 00:15.
          onehourlater.set(Calendar.HOUR_OF_DAY, 1 + currHour);
          openHour = currHour;
          openMin = currMin;
          closeHour = onehourlater.get(Calendar.HOUR_OF_DAY);
          closeMin = currMin;
          
          alarmTime = AppPrefsHelper.getString("alarm_time_end", null);
          if (!TextUtils.isEmpty(alarmTime))
          {
            String[] parts = alarmTime.split(":");
            if (parts != null && parts.length > 1)
            {
              closeHour = Integer.parseInt(parts[0]);
              closeMin = Integer.parseInt(parts[1]);
            }
          }
          
          DialogHelper.showTimeRangeDialog(activity, openHour, openMin, closeHour, closeMin,
              new TimerSetListener(this), null);

        }
        break;
      case R.id.RL_children: /* 儿童模式 */
        MobclickAgent.onEvent(activity, "setting_children");
        // Handled by the static handler.
        handler.sendEmptyMessage(childrenMessage);
        break;
      case R.id.RL_feedback: /* 意见反馈 */
        MobclickAgent.onEvent(activity, "opinion");
        // A configured feedback_url is preferred, an empty one falls back to the built-in address,
        // and the page opens only while the network is connected.
        String feedbackUrl = Controller.getinstance(activity).getConfigParams(activity, "feedback_url");
        if (TextUtils.isEmpty(feedbackUrl))
        {
          feedbackUrl = "http://app.example/ques";
        }
        if (NetworkState.isNetworkConnected(activity))
        {
          WebViewTransit.goWebview(activity, feedbackUrl,
              activity.getString(R.string.advice_tittle), true);
        }
        else
        {
          Toast.makeText(activity, activity.getString(R.string.pls_connect_network),
              Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        break;
    }
    // Reached by every case except the child-mode exit path.
    super.doClick(v);
  }

  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Merges request results into child_switch. Request 0 (setting the child password): OK turns
    // child mode on, shows the new password and broadcasts filter.nitifiChildren; any other result
    // turns it off. Request 1 (parent unlock): OK broadcasts filter.nitifiChildrenGone and clears
    // child mode and child_age; otherwise child mode stays on. Other codes keep the stored value.
    boolean childOn = false;
    super.onActivityResult(requestCode, resultCode, data);
    resultInProgress = false;
    boolean flag = AppPrefsHelper.getBoolean("child_switch", false);
    if (requestCode == 0)
    {
      if (resultCode == RESULT_OK)
      {
        setChildSwitch(true);
        String psw = data.getStringExtra("psw");
        DialogHelper.showPasswordTip(activity, psw);
        Intent intent = new Intent();
        intent.setAction("filter.nitifiChildren");
        sendBroadcast(intent);
        flag = true;
      }
      else
      {
        setChildSwitch(false);
        flag = false;
      }
    }
    if (requestCode == 1)
    {
      if (resultCode == RESULT_OK)
      {
        /* 通知儿童模式退出 */
        Intent intent = new Intent();
        intent.setAction("filter.nitifiChildrenGone");
        sendBroadcast(intent);
        setChildSwitch(false);
        AppPrefsHelper.put("child_age", -1);
      }
      else
      {
        setChildSwitch(true);
        childOn = true;
      }

    }
    else
    {
      // Request 0 and every other code land here, so request 0's outcome reaches childOn through
      // flag.
      childOn = flag;
    }
    resultInProgress = true;

    // Written after the branches, so this final value overrides the setChildSwitch calls above; an
    // off value also resets the filter through remoteService.
    AppPrefsHelper.put("child_switch", childOn);
    if (!childOn)
    {
      FilterServiceCalls.resetFilter(remoteService);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_functionset);
    // Set first because the click handlers and dialogs pass it as their context.
    activity = this;
    hwHideFlag = Controller.getinstance(this).getConfigParams(this, "hw_android6_hide");
    setupViews();
    initHandler();
  }

  @Override
  protected void onDestroy()
  {
    try
    {
      // Unbinding is attempted only once bindService has been called. Failures are logged so
      // super.onDestroy still runs.
      if (serviceBound)
      {
        serviceBound = false;
        unbindService(serviceConnection);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onDestroy();

    // Pending messages on the shared handler are removed, and the field is nulled only when it
    // still belongs to this activity, so a newer instance keeps its handler.
    if (handler != null)
    {
      handler.removeCallbacksAndMessages(null);
      if (((ActivityHandler) handler).activity == this)
        handler = null;
    }
  }

  @Override
  public void onResume()
  {
    // Each such bind also sends change.cleanmode with flag false.
    if (remoteService == null)
    {
      Intent service = new Intent("protect.eye.REMOTE_SERVICE");
      service.setPackage(getPackageName());
      service.putExtra("Hand2Service", true);
      bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
      serviceBound = true;
      Intent intent = new Intent("change.cleanmode");
      intent.putExtra("flag", false);
      sendBroadcast(intent);
    }
    // Switches are re-read from preferences on every resume, picking up changes made while the
    // screen was away.
    refreshViews();
    super.onResume();
  }

}

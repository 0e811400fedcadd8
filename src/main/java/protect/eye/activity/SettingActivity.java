/*
 * Settings screen that copies stored preferences into five toggles, shows the signed-in user's
 * name, avatar and score, and turns each toggle change into preference writes, alarms, broadcasts
 * or child-lock flows. The code detaches toggle listeners whenever it sets a switch itself, so
 * only user changes reach onCheckedChanged. Child-lock work goes through the static lockHandler:
 * message 3 opens the lock-creation screen (request 0) or a parent-unlock screen (request 1).
 * onActivityResult writes the outcome to the child_switch preference, and setData copies it to the
 * switches when onResume follows. While resumed, the screen binds the filter service, and
 * onActivityResult uses that proxy to reset the filter whenever the child lock ends up off. Timed
 * protection stores a start and an end time and registers two daily repeating alarms that
 * broadcast alarm.protect.
 */
package protect.eye.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.R;
import com.mineto.bean.UserInfo;
import com.mineto.database.Controller;
import com.mineto.network.NetworkConnection;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.CommonDialogUtils;
import com.mineto.util.Utils;

import app.core.update.UpdateChecker;
import app.overlay.FilterServiceCalls;
import app.core.overlay.IFilterService;
import app.guide.DialogHelper;
import app.guide.ImageLoader;
import app.guide.PermissionGuide;

import java.util.Calendar;

import org.json.JSONObject;

import protect.eye.ParentUnlockActOld;
import protect.eye.ParentUnlockDialogAct;
import protect.eye.TabMainActivity;

/**
 * @ClassName: SettingActivity
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * initViews wires each toggle to this activity as its listener, and setSwitchSilently unhooks
     * and rehooks that same listener.
     */
    public CompoundButton dailyPushSwitch;
    public CompoundButton childSwitch;
    public CompoundButton bootAutoSwitch;
    public CompoundButton reminderSwitch;
    public CompoundButton timingProtectSwitch;

    public TextView userNameView;
    public ImageView avatarView;
    public TextView scoreView;

    public UserInfo userInfo;
    public Activity activity;
    public Activity thisActivity;
    /**
     * Between onPause and onResume this is false, and doClick then ignores every click.
     */
    public boolean clickEnabled = true;//控制点击

    /**
     * showExitDialog compares this with "1"; that value makes the exit path start TabMainActivity
     * again before this screen finishes.
     */
    public String hw6HideConfig = "";//配置参数 hw_android6_hide

    /**
     * Static so that other code can post child-lock messages to it, for example
     * PermissionGuide.show2 in doClick. Each onCreate replaces it with a handler tied to the
     * newest instance.
     */
    public static Handler lockHandler;
    /**
     * Remembers the handler this instance created, so onDestroy clears the static one only if no
     * later instance has replaced it.
     */
    private Handler ownLockHandler;

    /**
     * Cleared just before a lock-creation or unlock screen is launched and set again at the end of
     * onActivityResult. Repeated taps therefore launch at most one such screen until a result
     * comes back.
     */
    public boolean childLockPending = true;//儿童锁点击一次，避免出现多次点击的情况

    public static void startSettings(Activity act) {
        act.startActivity(new Intent(act, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_setting);
        thisActivity = this;

        // Read once here; only the exit dialog uses it.
        hw6HideConfig = Controller.getinstance(SettingActivity.this).getConfigParams(this,"hw_android6_hide");

        Log.d("----------------","进入----------");
        activity = this;
        initViews();
        initLockHandler();
        // Must run after initLockHandler so that it captures the handler just created.
        ownLockHandler = lockHandler;
    }

    /**
     * Only finds views and attaches listeners; values are loaded later by setData, which sets the
     * switches without firing the listener.
     */
    @Override
    public void initViews() {
        super.initViews();
        setTitle("设置");
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        scoreView = (TextView) findViewById(R.id.score_left_txt);

        dailyPushSwitch = (CompoundButton) findViewById(R.id.toggle_daily_push);
        dailyPushSwitch.setOnCheckedChangeListener(this);
        childSwitch = (CompoundButton) findViewById(R.id.toggle_child);
        childSwitch.setOnCheckedChangeListener(this);
        bootAutoSwitch = (CompoundButton) findViewById(R.id.toggle_boot_auto);
        bootAutoSwitch.setOnCheckedChangeListener(this);
        reminderSwitch = (CompoundButton) findViewById(R.id.toggle_reminder);
        reminderSwitch.setOnCheckedChangeListener(this);
        timingProtectSwitch = (CompoundButton) findViewById(R.id.toggle_timing_protect);
        timingProtectSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Bound to the main looper, so startActivityForResult runs on the UI thread even when another
     * thread posts. What 2 only clears the child_switch preference. What 3 starts the create or
     * unlock flow, chosen by whether the lock is currently stored as on.
     */
    public final void initLockHandler() {
        lockHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2://不使用儿童锁
                        try {
                            setChildSwitch(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3://使用儿童锁
                        // Lock off: launch lock creation with request code 0. onActivityResult
                        // turns the lock on only when that screen returns RESULT_OK.
                        if (!AppPrefsHelper.getBoolean("child_switch", false)) {
                            if (childLockPending) {
                                childLockPending = false;
                                startActivityForResult(new Intent(thisActivity, ChildLockActivity.class), 0);
                                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_s_out);
                            }
                        } else {
                            if (childLockPending) {
                                childLockPending = false;
                                // Lock on: unlock with request code 1. A stored password that is
                                // not exactly four digits goes to the older unlock screen,
                                // otherwise to the dialog screen; FULL_UNLOCK is stored as the
                                // unlock type before either launch.
                                if (isInvalidPassword()) {
                                    AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
                                    startActivityForResult(new Intent(thisActivity, ParentUnlockActOld.class), 1);
                                } else {
                                    AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
                                    startActivityForResult(new Intent(thisActivity, ParentUnlockDialogAct.class), 1);
                                }
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Runs on every resume and after a 1001 result. It pulls all switch states from preferences,
     * so changes made elsewhere show up here.
     */
    @Override
    public void setData() {
        super.setData();
        // On first run daily_push has no entry, so it is seeded true and the daily push toggle
        // starts on.
        if (!AppPrefsHelper.contains("daily_push")) {
            AppPrefsHelper.put("daily_push", true);
        }
        setSwitchSilently(dailyPushSwitch, AppPrefsHelper.getBoolean("daily_push", false));
        setSwitchSilently(childSwitch, AppPrefsHelper.getBoolean("child_switch", false));
        setSwitchSilently(bootAutoSwitch, AppPrefsHelper.getBoolean("bootAuto", false));
        setSwitchSilently(reminderSwitch, AppPrefsHelper.getBoolean("reminder", false));
        setSwitchSilently(timingProtectSwitch, AppPrefsHelper.getBoolean("timing_protect_on", false));

        // Logged in means a stored user with a non-empty token. Otherwise only the name text
        // changes; the user row and score keep whatever the layout or an earlier call left.
        userInfo = UserInfo.fromSP(activity);//获取用户
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {//已登录
            findViewById(R.id.rl_user_attr).setVisibility(View.VISIBLE);
            userNameView.setText(userInfo.getUserName());// 用户名
            String avaUrl = userInfo.getAvatar();

            ImageLoader.loadImage(avatarView, avaUrl, R.drawable.user_profile, null);
            loadScore(userInfo);
        } else {
            userNameView.setText("未登录");
        }
    }

    /**
     * 获取积分
     * @param info
     */
    public final void loadScore(final UserInfo info) {
        // A null user shows the generic score-center text instead of a number.
        if (info == null) {
            scoreView.setText(getString(R.string.score_center));
        } else {
            // Shows the cached score first, then refreshes it off the main thread using the user's
            // uid. A response counts only if it has status and info and status is 0. For example,
            // {"status":0,"info":120} caches 120 and posts it as message 1002. An empty response
            // or a parse error leaves the cached value on screen.
            scoreView.setText(getString(R.string.score_left, String.valueOf(AppPrefsHelper.getLong("user_integral", 0L))));// 用户积分
            new Thread(new Runnable() {
                public void run() {
                    String json = NetworkConnection.getOnlineData("http://api.eyeapp.example/index.php/Login/getFindIntegral?uid="
                            + info.getUid());
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jobj = new JSONObject(json);
                            if (jobj.has("status") && jobj.has("info") && jobj.getInt("status") == 0) {
                                long score = jobj.getLong("info");
                                AppPrefsHelper.put("user_integral", score);

                                Bundle bd = new Bundle();
                                bd.putLong("score", score);
                                // The network thread must not touch views, so the score is handed
                                // to scoreHandler, which sets the text on the thread that owns it.
                                Message msg = scoreHandler.obtainMessage();
                                msg.what = 1002;
                                msg.setData(bd);
                                msg.sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Created with the activity, on the main thread, so handleMessage runs there. Only what 1002
     * is handled; other messages go to the default Handler behaviour.
     */
    public Handler scoreHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bd = msg.getData();
            switch (msg.what) {
                case 1002://积分
                    if (bd != null) {
                        long score = bd.getLong("score", 0);
                        scoreView.setText(getString(R.string.score_left, String.valueOf(score)));
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 静默设置checkbox
     * @param checkBox
     * @param isCheck
     */
    public final void setSwitchSilently(CompoundButton checkBox, boolean isCheck) {
        // Without detaching first, setChecked would call onCheckedChanged and repeat the toggle's
        // action, such as reopening the time dialog or flipping a stored value again.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isCheck);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * 打开微信并复制公众号
     * @param activity
     */
    public final void shareToWeixin(final Activity activity) {
        // Copies the account id to the clipboard only when the launch helper reports the chat app
        // as installed; otherwise it shows a toast.
        boolean isInstalled = Utils.try2GoWX(activity);
        if (isInstalled) {
            copyToClipboard("eyeapp_official");
        } else {
            Toast.makeText(activity, R.string.wran_weixin_install_state, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d( "--------------------","---------------------点击事件"+buttonView.getId());
        switch (buttonView.getId()) {
            case R.id.toggle_timing_protect://定时开关
                // Turning timing off cancels both alarms, start (request 1011) and end (request
                // 1010), before storing the flag.
                if (!isChecked) {
                    cancelAlarm(true);
                    cancelAlarm(false);
                    AppPrefsHelper.put("timing_protect_on", false);
                } else {
                    // With nothing stored, the suggested range starts now and ends one hour later.
                    // A stored "HH:mm" in alarm_time or alarm_time_end overrides that end of the
                    // range, so "07:05" gives 7 and 5.
                    Calendar instance = Calendar.getInstance();
                    int startHour = instance.get(Calendar.HOUR_OF_DAY);
                    int startMinute = instance.get(Calendar.MINUTE);
                    String local_time_str = AppPrefsHelper.getString("alarm_time", null);
                    if (!TextUtils.isEmpty(local_time_str)) {
                        String[] split = local_time_str.split(":");
                        if (split != null && split.length > 1) {
                            startHour = Integer.parseInt(split[0]);
                            startMinute = Integer.parseInt(split[1]);
                        }
                    }
                    // HOUR_OF_DAY is set to start+1 on a lenient Calendar, which rolls over past
                    // midnight: a start of 23:40 gives end hour 0, so the suggested end is 00:40.
                    instance.set(Calendar.HOUR_OF_DAY, startHour + 1);
                    int endHour = instance.get(Calendar.HOUR_OF_DAY);
                    int endMinute = startMinute;
                    String local_time_str_end = AppPrefsHelper.getString("alarm_time_end", null);
                    if (!TextUtils.isEmpty(local_time_str_end)) {
                        String[] split = local_time_str_end.split(":");
                        if (split != null && split.length > 1) {
                            endHour = Integer.parseInt(split[0]);
                            endMinute = Integer.parseInt(split[1]);
                        }
                    }
                    // Only a confirmed choice schedules the alarms and stores both times as
                    // zero-padded strings. Any other outcome, including cancel, silently sets the
                    // switch back to off so the switch matches what was stored.
                    DialogHelper.showTimeRangeDialog(thisActivity, startHour, startMinute, endHour, endMinute, new DialogHelper.OnTimeRangeListener() {//时间选择器
                        @Override
                        public void onTimeRange(boolean isOk, int startHour, int startMinute, int endHour, int endMinute) {
                            if (isOk) {
                                scheduleProtect(startHour, startMinute, endHour, endMinute);
                                AppPrefsHelper.put("timing_protect_on", true);
                                String local_time = formatTime(startHour, startMinute);
                                String local_time_end = formatTime(endHour, endMinute);
                                AppPrefsHelper.put("alarm_time", local_time);
                                AppPrefsHelper.put("alarm_time_end", local_time_end);
                            }
                            setSwitchSilently(timingProtectSwitch, isOk);
                        }
                    }, new DialogInterface.OnCancelListener() {//取消
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            setSwitchSilently(timingProtectSwitch, false);
                        }
                    });
                }
                break;
            case R.id.toggle_daily_push:  //每日推送
                AppPrefsHelper.put("daily_push", isChecked);
                setSwitchSilently(dailyPushSwitch, isChecked);
                break;
            case R.id.toggle_child:  //儿童锁开关
                // Every change of the child toggle posts message 3, whatever isChecked is. The
                // handler decides between create and unlock from the stored preference, and
                // setData resyncs the switch on the next resume.
                lockHandler.sendEmptyMessage(3);
                break;
            case R.id.toggle_reminder:  //提醒开关
                toggleReminder();
                break;
            case R.id.toggle_boot_auto:  //开机自启
                toggleBootAuto();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the stored value instead of reading the switch, then shows the new value silently.
     * With the child lock on, the switch is put back to its stored value and a parent unlock is
     * offered instead.
     */
    public final void toggleBootAuto() {
        boolean isChildSwitchOpen = AppPrefsHelper.getBoolean("child_switch", false);
        if (isChildSwitchOpen) {
            setSwitchSilently(bootAutoSwitch, AppPrefsHelper.getBoolean("bootAuto", false));
            showParentUnlockDialog();
        } else {
            boolean editState = !AppPrefsHelper.getBoolean("bootAuto", false);
            AppPrefsHelper.put("bootAuto", editState);
            setSwitchSilently(bootAutoSwitch, editState);
        }
    }

    /**
     * Confirming goes through the same guarded launch as message 3, with request code 1. A
     * successful unlock turns the lock off in onActivityResult.
     */
    public final void showParentUnlockDialog() {
        DialogHelper.showDialog(thisActivity, thisActivity.getResources().getString(R.string.warm_tip),
                thisActivity.getResources().getString(R.string.tips_unlock_boot_auto), thisActivity.getResources().getString(R.string.unlock), new DialogHelper.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        //检测密码，设置一次密码访问
                        if (childLockPending) {
                            childLockPending = false;
                            if (isInvalidPassword()) {
                                AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
                                startActivityForResult(new Intent(SettingActivity.this, ParentUnlockActOld.class), 1);
                            } else {
                                AppPrefsHelper.put("unlockType", ParentUnlockDialogAct.UnlockType.FULL_UNLOCK.ordinal());
                                startActivityForResult(new Intent(SettingActivity.this, ParentUnlockDialogAct.class), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Both branches send the same triggle.remind broadcast. Only the stored reminder flag and the
     * switch differ, each flipped from the stored value.
     */
    public final void toggleReminder() {
        boolean editState = AppPrefsHelper.getBoolean("reminder", false);
        if (!editState) {//打开的状态
            thisActivity.sendBroadcast(new Intent("triggle.remind"));
            editState = true;
            AppPrefsHelper.put("reminder", editState);
            setSwitchSilently(reminderSwitch, editState);
        } else {//关闭的状态
            thisActivity.sendBroadcast(new Intent("triggle.remind"));
            editState = false;
            setSwitchSilently(reminderSwitch, editState);
            AppPrefsHelper.put("reminder", editState);
        }
    }

    /**
     * 复制
     * @param text
     */
    @SuppressLint("NewApi")
    public final void copyToClipboard(String text) {
        // The android.content ClipboardManager needs API 11, so older systems show the text in a
        // toast with a suffix instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Toast.makeText(activity, text + activity.getString(R.string.weixin_suffix), Toast.LENGTH_LONG).show();
        } else {
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("protect.eye.clipboard", text);
            clip.setPrimaryClip(data);
        }
    }

    /**
     * 退出
     * @param activity
     */
    public void showExitDialog(final Activity activity) {
        // Choosing OK sets TabMainActivity.cleanModePending and the other choice sets
        // finishPending. Either way the finish.TabMainActivity broadcast follows, then this screen
        // returns RESULT_OK and finishes.
        DialogHelper.showChoiceDialog(activity, activity.getString(R.string.warm_tip),
                activity.getString(R.string.quit_ad_alert), activity.getString(R.string.quit_ad_alert_content),
                activity.getString(R.string.got_it), new DialogHelper.OnChoiceBack() {

                    @Override
                    public void onBack(boolean isBtnOk) {
                        if (isBtnOk) {
                            TabMainActivity.cleanModePending = true;
                        } else {
                            TabMainActivity.finishPending = true;
                        }
                        thisActivity.sendBroadcast(new Intent("finish.TabMainActivity"));
                        if(hw6HideConfig.equals("1")){
                            activity.startActivity(new Intent(activity, TabMainActivity.class));
                        }
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                });
    }

    @Override
    public void onResume() {
        // Binds only while not bound; the clean-mode-off broadcast goes out only together with that
        // bind.
        if (!bound) {
            Intent intent = new Intent("protect.eye.REMOTE_SERVICE");
            intent.setPackage(getPackageName());
            intent.putExtra("Hand2Service", true);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
            sendBroadcast(new Intent("change.cleanmode").putExtra("flag", false));// 关闭护眼模式
        }
        // Clicks are re-enabled and switches reloaded on every resume. This also picks up
        // preference changes made in onActivityResult, which Android delivers before onResume.
        clickEnabled = true;
        setData();
        super.onResume();
    }

    @Override
    public void onPause() {
        clickEnabled = false;
        try {
            // unbindService throws when this connection is not registered; the exception is logged
            // and ignored so onPause still completes.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remoteService stays set: results delivered before onResume still reset the filter with it.
        bound = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A later instance's onCreate may already have replaced the static handler, so this
        // instance clears only its own.
        if (lockHandler == ownLockHandler) {
            lockHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Proxy for the filter service. It is null until the first connection after a bind, and again
     * after a disconnect.
     */
    public IFilterService remoteService = null;
    /**
     * Lets onResume skip binding and the clean-mode broadcast when a bind is already in place;
     * onPause clears it.
     */
    private boolean bound = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            remoteService = IFilterService.Stub.asInterface(iBinder);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            remoteService = null;
        }
    };

    /**
     * doClick treats a non-null result as the condition for opening the chat app directly.
     */
    public IFilterService getRemoteService() {
        return remoteService;
    }

    /**
     * 家长密码不是4位数字时返回true
     */
    public final boolean isInvalidPassword() {
        // Returns true at the first non-digit, and otherwise returns true unless exactly four
        // digits were counted. "1234" gives false, "12a4" stops with true at index 2, and "12345"
        // gives true. A fixed default is checked when no password is stored.
        int digitCount = 0;

        String password = AppPrefsHelper.getString("parent_psw", "2008");

        for (int i = 0; i < password.length(); i++) {
            if (!Character.isDigit(password.charAt(i)))//非数字
            {
                return true;
            }

            if (Character.isDigit(password.charAt(i)))//数字
            {
                digitCount++;
            }
        }
        if (digitCount != 4) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, request 1001 reloads the data and 1003 closes this screen. The child-lock
        // part below runs for every request code and starts from the stored child_switch, so
        // unrelated results write back the same value and, while the lock is off, also reset the
        // filter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    setData();
                    break;
                case 1003:
                    finish();
                    break;
            }
        }

        boolean childSwitchOn = AppPrefsHelper.getBoolean("child_switch", false);

        // Stays false while the result is applied and is set true again further down, which lets
        // the next message 3 or unlock confirm launch a screen.
        childLockPending = false;
        // Lock created: the returned intent must carry the new password in "psw" for the tip
        // dialog, the lock turns on, and filter.nitifiChildren is broadcast. Any other result
        // leaves the lock off.
        if (requestCode == 0) {//创建儿童密码
            if (resultCode == Activity.RESULT_OK) {//创建密码
                childSwitchOn = true;
                setChildSwitch(true);
                String psw = data.getStringExtra("psw");
                DialogHelper.showPasswordTip(thisActivity, psw);

                Intent intent = new Intent();
                intent.setAction("filter.nitifiChildren");
                sendBroadcast(intent);
            } else {//未创建
                setChildSwitch(false);
                childSwitchOn = false;
            }
        }

        // Unlock succeeded: the lock goes off, filter.nitifiChildrenGone is broadcast and
        // child_age is reset to -1. A failed or abandoned unlock keeps the lock on.
        if (requestCode == 1) {//解锁
            if (resultCode == Activity.RESULT_OK) {
                childSwitchOn = false;
                Intent intent = new Intent();
                intent.setAction("filter.nitifiChildrenGone");
                sendBroadcast(intent);
                setChildSwitch(false);
                AppPrefsHelper.put("child_age", -1);
            } else {
                setChildSwitch(true);
                childSwitchOn = true;
            }
        }
        childLockPending = true;
        // This last write decides child_switch, even though setChildSwitch already wrote it above.
        // When the lock ends up off, the filter is reset through the service proxy, which may
        // still be the one kept from before onPause.
        AppPrefsHelper.put("child_switch",childSwitchOn);
        if (!childSwitchOn) {
            FilterServiceCalls.resetFilter(remoteService);
        }
    }

    /**
     * Writes only the preference; the switch shows the change after the next setData.
     */
    public void setChildSwitch(boolean on) {
        AppPrefsHelper.put("child_switch", on);
    }

    /**
     * Zero-pads both parts, so (7, 5) gives "07:05", the form that the timing branch later splits
     * on ':'.
     */
    public final String formatTime(int startHour, int startMinute) {
        String hourStr = String.format("%02d", startHour);
        String minuteStr = String.format("%02d", startMinute);
        return hourStr + ":" + minuteStr;
    }

    /**
     * The start alarm carries isOpenProtect true with request code 1011 and the end alarm carries
     * false with 1010, so the two never replace each other.
     */
    public final void scheduleProtect(int begin_hour, int begin_minute, int end_hour, int end_minute) {
        scheduleAlarm(begin_hour, begin_minute, true);
        scheduleAlarm(end_hour, end_minute, false);
    }

    public final void scheduleAlarm(int hour, int minute, boolean isOpenProtect) {
        final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar now = Calendar.getInstance();
        // A time already passed today moves to tomorrow: HOUR_OF_DAY is set to hour+24 and the
        // lenient Calendar rolls into the next day. At 22:30, a target of 07:15 becomes tomorrow
        // 07:15, while 23:00 stays today; a target equal to the current hour and minute also stays
        // today.
        now.set(Calendar.HOUR_OF_DAY, (hour < now.get(Calendar.HOUR_OF_DAY)) || ((hour == now.get(Calendar.HOUR_OF_DAY)) && (minute < now.get(Calendar.MINUTE))) ? hour + 24 : hour);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent()
                .setAction("alarm.protect")
                .putExtra("isOpenProtect", isOpenProtect);
        int requestCode = isOpenProtect ? 1011 : 1010;
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so
        // rescheduling replaces the old alarm. The new alarm then repeats daily from its first
        // trigger.
        PendingIntent contentIntent = PendingIntent.getBroadcast(thisActivity,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, contentIntent);
    }

    public final void cancelAlarm(boolean isOpenProtect) {
        Intent intent = new Intent();
        intent.setAction("alarm.protect");
        // Rebuilds the action and request code used by scheduleAlarm. Pending intents match
        // without comparing extras, so this finds the alarm set for that code.
        int requestCode = (isOpenProtect) ? 1011 : 1010;
        PendingIntent contentIntent = PendingIntent.getBroadcast(thisActivity, requestCode,
                intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(contentIntent);
    }

    /**
     * 微信分享提示
     * @param act
     */
    public final void showWeixinDialog(final Activity act) {
        // Confirming the dialog hands over to shareToWeixin, which opens the app and copies the
        // account id.
        String title = activity.getString(R.string.warn_title);
        String body = activity.getString(R.string.wran_weixin_content);
        String cancel = activity.getString(R.string.cancel);
        String ok = activity.getString(R.string.wx_follow_ok);

        DialogHelper.showChoiceDialog(activity, title, body, cancel, ok, new DialogHelper.OnChoiceBack() {

            @Override
            public void onBack(boolean isBtnOk) {
                if (isBtnOk) {
                    shareToWeixin(activity);
                }
            }
        });
    }

    public final void showQqGroupDialog() {
        // Confirming copies a group number to the clipboard and tells the user to search for it.
        DialogHelper.showDialog(this, "吐槽批评开发者", "大爷您好，开发者已经在QQ群里跪键盘了，进QQ群臭骂它一顿！",
                "复制QQ群号码", new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        copyToClipboard("100200300");
                        Toast.makeText(SettingActivity.this, "成功复制！请移步QQ搜索该群。", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void doClick(View v) {
        // Clicks with no view, or while paused, are dropped before super.doClick.
        if (v == null || !clickEnabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_user_name://用户: signed out opens the login, signed in the profile; both answer 1001
                // Picks the screen by whether any stored user exists, not by the token. Both
                // screens report back as 1001, which reloads the data.
                startActivityForResult(new Intent(activity, UserInfo.fromSP(activity) == null
                        ? UserLoginActivity.class : UserProfileActivity.class), 1001);
                break;
            case R.id.activity_function_set_rl_check_version:
                new UpdateChecker(this, false).start();
                break;
            case R.id.activity_function_set_rl_exit://退出
                // With the child lock on, exiting needs a parent unlock first, and the return also
                // skips super.doClick.
                if (AppPrefsHelper.getBoolean("child_switch", false)) {
                    showParentUnlockDialog();
                    return;
                }
                showExitDialog(this);
                break;
            case R.id.activity_function_set_rl_political:
                DialogHelper.showInfoDialog(this);
                break;
            case R.id.activity_function_set_rl_suggestion:
                // Hands the shared lockHandler to the permission guide, so it can post the
                // child-lock messages handled above.
                PermissionGuide.getInstance().show2(lockHandler, this, false);
                break;
            case R.id.fragment_setting_rl_follow_weixin:
                //微信分享
                try {
                    // With the filter service proxy present, the chat app opens directly, with
                    // only a toast if it is missing; otherwise an explanatory dialog comes first.
                    // Exceptions are swallowed so that super.doClick still runs.
                    if (getRemoteService() != null) {
                        boolean isInstalled = Utils.try2GoWX(this);
                        if (!isInstalled) {
                            Toast.makeText(activity, R.string.wran_weixin_install_state, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showWeixinDialog(activity);
                    }
                } catch (Exception e) {
                    // 忽略异常，继续处理点击
                }
                break;
            case R.id.fragment_setting_rl_rate://好评
                CommonDialogUtils.showChooseYesOrNo(activity, "欢迎评价护眼宝", "如果您给好评，我们会非常开心(╯▔▽▔)╯  \n" +
                        "如果你给差评，我们也虚心接受并向您说声对不起。（╯_╰）", "好评", "差评", new CommonDialogUtils.OnYesOrNoBack() {
                    @Override
                    public void onBack(boolean isYes) {
                        if (isYes) {
                            try {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + activity.getPackageName())).setFlags(
                                        Intent.FLAG_ACTIVITY_NO_USER_ACTION));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, R.string.playstore_not_found, Toast.LENGTH_SHORT).show();
                            }
                            // Set after a yes whether or not a store app was found. A no leads to
                            // the feedback group dialog instead.
                            AppPrefsHelper.put("canShowPingjia", false);
                        } else {
                            showQqGroupDialog();
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Runs after the specific handling for every click that did not return early.
        super.doClick(v);
    }
}

/*
 * Keeps a full-screen colour overlay and its on/off state in step with user commands, and records
 * how long the screen is in use. Client calls through the binder and the broadcasts handled in
 * registerReceivers all lead into turnOn, turnOff, showFilter or refreshColor. These read the
 * stored prefs, recolour the shared FloatWindowManager.floatView, and report the change to every
 * registered FilterStateCallback through notifyCallbacks. A tick on the main looper runs once a
 * minute from onCreate until onDestroy. On each run it saves usage, checks the rest reminder and
 * the daily report, applies the auto plan and tracks the night-sleep state. useStart and
 * savedUntil mark the current screen-on session and are zeroed at screen off.
 */
package protect.eye.service;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.mineto.util.AppPrefsHelper;

import app.core.overlay.IFilterService;
import app.download.ApkDownloadNotifier;
import app.health.HealthStats;
import app.health.UsageRecord;
import app.overlay.FilterStateCallback;
import app.overlay.FloatWindowManager;
import app.schedule.AutoFilterPlanner;
import app.schedule.FilterPlan;
import protect.eye.R;
import protect.eye.activity.HealthReportActivity;

/**
 * 屏幕滤镜服务（action protect.eye.REMOTE_SERVICE）：通过 FloatWindowManager 显示、更新和移除全屏滤镜，
 * 状态保存在 AppPrefsHelper（state、filtercount、color、isAuto、isHelpSleeping、cleanMode），
 * 状态变化通知已注册的 FilterStateCallback，并按分钟记录用眼时间；
 * 打开疲劳提醒（reminder）时连续用眼满 30 分钟提醒休息，打开每日护眼日报（daily_push）时每天发一次日报通知。
 */
public class FloatWindowService extends Service {

    /** 滤镜当前的 ARGB 颜色 */
    public static int currentColor;

    /**
     * One minute in milliseconds; it is both the tick period and the unit in which usage is saved.
     */
    private static final long MINUTE = 60 * 1000L;
    /** 连续用眼超过该分钟数后计为疲劳时间 */
    private static final int TIRED_AFTER_MINUTES = 30;

    /**
     * Event codes for notifyCallbacks; NOTIFY_REFRESH, like any other unmatched code, reaches
     * onFilterRefreshed through the switch's default branch.
     */
    private static final int NOTIFY_STATE = 0;
    private static final int NOTIFY_NIGHT = 1;
    private static final int NOTIFY_COUNT = 2;
    private static final int NOTIFY_REFRESH = 3;

    /**
     * Separate ids so the rest reminder and the daily report never replace each other; the daily
     * id is also the PendingIntent request code.
     */
    private static final int REST_NOTIFICATION_ID = 1;
    private static final int DAILY_NOTIFICATION_ID = 2;

    /**
     * Holds remote clients' callbacks; every walk over it must sit between beginBroadcast and
     * finishBroadcast.
     */
    private final RemoteCallbackList<FilterStateCallback> callbacks = new RemoteCallbackList<FilterStateCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can unregister it; it stays null until registerReceivers runs.
     */
    private BroadcastReceiver receiver;
    /**
     * Created on first use, and only while "isAuto" is on.
     */
    private AutoFilterPlanner planner;
    /**
     * The last night-sleep state reported, so the tick notifies only when the clock's answer
     * changes.
     */
    private boolean nightSleep;
    /** 儿童模式的过滤度，0 表示未设置 */
    private int childLevel;
    /** 本次亮屏开始的时间（elapsedRealtime），0 表示屏幕已关 */
    private long useStart;
    /** 用眼时间已记录到的时间点 */
    private long savedUntil;
    /** 本次连续用眼已提醒过休息 */
    private boolean restReminded;

    /**
     * Below Android M the overlay permission is granted at install; from M on, the user must allow
     * drawing over other apps.
     */
    public static boolean isAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Each start runs onStartCommand, which applies the auto plan and recolours the filter.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, FloatWindowService.class).putExtra("auto", true));
    }

    /**
     * The steps run in this order each minute: usage is saved first, then the reminder and report
     * checks, then the plan. A new plan level is therefore written before the night recolour reads
     * it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            saveUsage();
            remindRest();
            postDailyReport();
            applyAutoPlan();
            boolean night = FloatWindowManager.isNightSleepTime();
            if (night != nightSleep) {
                nightSleep = night;
                notifyCallbacks(NOTIFY_NIGHT, night ? 1 : 0);
            }
            // 夜间助眠时颜色随钟点变化
            if (night) {
                // Not animated, because this runs every minute during the night window.
                refreshColor(false);
            }
            // Reschedules itself; only onDestroy's removeCallbacks stops the chain.
            handler.postDelayed(this, MINUTE);
        }
    };

    private final IFilterService.Stub binder = new IFilterService.Stub() {
        @Override
        public void startFilter() {
            turnOn(true);
        }

        @Override
        public void resetFilter() {
            // Drops the child level and falls back to the normal filter count.
            clearChildLevel();
        }

        @Override
        public void setFilterEnabled(boolean enabled) {
            if (enabled) {
                // Switching on through this call never animates; startFilter is the animated path.
                turnOn(false);
            } else {
                turnOff();
            }
        }

        @Override
        public void setFilterNightMode(boolean enable) {
            AppPrefsHelper.put("isHelpSleeping", enable);
            // The reported state comes from the clock check, not from enable.
            setNightSleep(FloatWindowManager.isNightSleepTime());
        }

        @Override
        public void setFilterAutoAdjust(boolean autoAdjust) {
            AppPrefsHelper.put("isAuto", autoAdjust);
            // applyAutoPlan returns at once when autoAdjust is false, so turning auto off leaves
            // the current level as it is.
            applyAutoPlan();
        }

        @Override
        public void setFilterActive(boolean active) {
            // Changes only the stored flag and the report; refreshColor still asks
            // FloatWindowManager for the night state, and the next tick reports the clock's value
            // again if it differs.
            setNightSleep(active);
        }

        @Override
        public void setFilterLevel(int filterLevel) {
            // The child level counts only while "child_switch" is on, so clients are told
            // currentLevel(), which may be the normal count.
            childLevel = filterLevel;
            AppPrefsHelper.put("child_filter_level", filterLevel);
            refreshColor(true);
            notifyCallbacks(NOTIFY_COUNT, currentLevel());
        }

        @Override
        public void setFilterAlpha(int alpha) {
            AppPrefsHelper.put("color", alpha);
            refreshColor(true);
        }

        @Override
        public void setFilterAlphaWithMode(int alpha, boolean useWeighting) {
            // Clients receive the alpha as given, even when "child_switch" makes the filter show
            // the child level.
            AppPrefsHelper.put("filtercount", alpha);
            refreshColor(useWeighting);
            notifyCallbacks(NOTIFY_COUNT, alpha);
        }

        @Override
        public float getFilterAlpha() {
            // Returns 0 with the screen off; otherwise there is no cap, so 30 minutes gives 50 and
            // 90 minutes gives 150.
            if (useStart == 0) {
                return 0.0f;
            }
            // 连续用眼进度：60 分钟为 100%
            return (SystemClock.elapsedRealtime() - useStart) / (float) MINUTE * 100.0f / 60.0f;
        }

        @Override
        public void registerCallback(FilterStateCallback callback) {
            // Null callbacks are ignored in both register and unregister.
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(FilterStateCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A stored 0, or no stored value, means no child level.
        childLevel = AppPrefsHelper.getInt("child_filter_level", 0);
        nightSleep = FloatWindowManager.isNightSleepTime();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // With the screen already off, counting waits for ACTION_SCREEN_ON; a missing PowerManager
        // is treated as screen on.
        if (pm == null || pm.isScreenOn()) {
            startUse();
        }
        registerReceivers();
        // 首次运行（state 未保存）时滤镜默认开启，与主界面首次进入时的开启状态一致
        if (AppPrefsHelper.getBoolean("state", true) && !AppPrefsHelper.getBoolean("cleanMode", false)) {
            showFilter(false);
        }
        // The first tick runs one minute after creation, not at once.
        handler.postDelayed(tick, MINUTE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        applyAutoPlan();
        refreshColor(false);
        // START_STICKY asks the system to recreate the service after it is killed; this method
        // does not read the intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops the tick first so it cannot run again during teardown, then saves the minutes
        // since the last save before the screen state is lost.
        handler.removeCallbacks(tick);
        saveUsage();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        FloatWindowManager.hideFloatWindow(this);
        callbacks.kill();
        super.onDestroy();
    }

    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("triggle.protect".equals(action)) {
                    // 开关滤镜：开着就关，关着就开；notGradual 为 true 时不渐变
                    if (AppPrefsHelper.getBoolean("state", false)) {
                        // Here "state" defaults to false, unlike onCreate's true, so a toggle
                        // before any saved state turns the filter on.
                        turnOff();
                    } else {
                        // notGradual is inverted: a missing extra means an animated switch-on.
                        turnOn(!intent.getBooleanExtra("notGradual", false));
                    }
                } else if ("change.cleanmode".equals(action)) {
                    // 纯净模式：退出时暂时撤下滤镜，保留开关状态
                    boolean clean = intent.getBooleanExtra("flag", false);
                    AppPrefsHelper.put("cleanMode", clean);
                    if (clean) {
                        // Only the overlay is removed; "state" is kept, so leaving clean mode
                        // shows the filter again only if it was on.
                        FloatWindowManager.hideFloatWindow(FloatWindowService.this);
                    } else if (AppPrefsHelper.getBoolean("state", false)) {
                        showFilter(false);
                    }
                } else if ("alarm.protect".equals(action)) {
                    // 定时护眼
                    if (intent.getBooleanExtra("isOpenProtect", true)) {
                        // A missing "isOpenProtect" extra counts as switching on.
                        turnOn(true);
                    } else {
                        turnOff();
                    }
                } else if ("filter.nitifiChildrenGone".equals(action)) {
                    clearChildLevel();
                } else if ("triggle.remind".equals(action)) {
                    // 疲劳提醒开关变了：刚打开且已到休息时间时立即提醒
                    remindRest();
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Starts a new continuous-use session, then saves a record with a check
                    // frequency of 1 for this screen-on.
                    startUse();
                    UsageRecord record = new UsageRecord();
                    record.setTime(HealthStats.getTimeSlot(null, null));
                    record.setCheckingFq(1);
                    HealthStats.saveRecord(FloatWindowService.this, record);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Saves up to now before zeroing useStart; the next screen-on starts a new
                    // session, so the rest reminder can fire again.
                    saveUsage();
                    useStart = 0;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("triggle.protect");
        filter.addAction("change.cleanmode");
        filter.addAction("alarm.protect");
        filter.addAction("filter.nitifiChildrenGone");
        filter.addAction("triggle.remind");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at run time, as this one
        // is.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    private void turnOn(boolean animated) {
        // Switching on always leaves clean mode.
        AppPrefsHelper.put("cleanMode", false);
        // With the overlay already up, the state is saved and the colour refreshed; otherwise
        // showFilter creates it.
        if (FloatWindowManager.isFloatWindowShown()) {
            AppPrefsHelper.put("state", true);
            refreshColor(animated);
            notifyCallbacks(NOTIFY_STATE, 1);
        } else {
            showFilter(animated);
        }
    }

    private void turnOff() {
        AppPrefsHelper.put("state", false);
        FloatWindowManager.hideFloatWindow(this);
        notifyCallbacks(NOTIFY_STATE, 0);
    }

    private void showFilter(boolean animated) {
        FloatWindowManager.showFloatWindowAnimated(this, animated);
        boolean shown = FloatWindowManager.isFloatWindowShown();
        // The child level is applied right after the overlay appears; the state reported is
        // whether it actually appeared.
        if (shown && childLevel > 0) {
            refreshColor(false);
        }
        notifyCallbacks(NOTIFY_STATE, shown ? 1 : 0);
    }

    /** 按当前过滤度、颜色和夜间助眠重新给滤镜上色 */
    private void refreshColor(boolean animated) {
        FloatWindowView view = FloatWindowManager.floatView;
        // With no overlay view, nothing changes, not even currentColor.
        if (view == null) {
            return;
        }
        int color = FloatWindowManager.getAdjustedColor(currentLevel(), FloatWindowManager.loadColor(this),
                FloatWindowManager.isNightSleepTime());
        if (animated) {
            // Animates from the view's last colour through its "color" property. ArgbEvaluator
            // blends each channel separately, so the animation does not interpolate the packed
            // int.
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "color", view.getColor(), color);
            animator.setEvaluator(new ArgbEvaluator());
            animator.setDuration(500);
            animator.start();
        } else {
            view.setColor(color);
        }
        // Set to the target at once, even while an animation is still running.
        currentColor = color;
    }

    private int currentLevel() {
        // For example, a child level of 40 with "child_switch" off gives the stored filter count,
        // not 40.
        if (childLevel > 0 && AppPrefsHelper.getBoolean("child_switch", false)) {
            return childLevel;
        }
        return FloatWindowManager.getFilterCount(this);
    }

    private void setNightSleep(boolean active) {
        nightSleep = active;
        refreshColor(true);
        notifyCallbacks(NOTIFY_NIGHT, active ? 1 : 0);
    }

    private void clearChildLevel() {
        childLevel = 0;
        // The pref is removed so that a restart reads 0 in onCreate.
        AppPrefsHelper.remove("child_filter_level");
        refreshColor(true);
        notifyCallbacks(NOTIFY_REFRESH, 0);
    }

    /** 生物钟调节：按当前时段的方案设置过滤度 */
    private void applyAutoPlan() {
        if (!AppPrefsHelper.getBoolean("isAuto", false)) {
            return;
        }
        if (planner == null) {
            planner = new AutoFilterPlanner();
        }
        FilterPlan plan = planner.currentPlan(false);
        // Writes only when the plan's level differs, so a minute tick with an unchanged plan does
        // not animate or notify; a null plan is skipped.
        if (plan != null && plan.getFilterCount() != FloatWindowManager.getFilterCount(this)) {
            AppPrefsHelper.put("filtercount", plan.getFilterCount());
            refreshColor(true);
            notifyCallbacks(NOTIFY_COUNT, plan.getFilterCount());
        }
    }

    private void startUse() {
        // Both marks start at the same time and the reminder is re-armed for the new session.
        useStart = SystemClock.elapsedRealtime();
        savedUntil = useStart;
        restReminded = false;
    }

    /** 疲劳提醒：连续用眼满 30 分钟（主界面“距下次休息还有”倒数到 0）时提醒一次，关屏后重新计算 */
    private void remindRest() {
        // Fires at most once per screen-on session. If the screen turns on at minute 0, the first
        // tick at or after minute 30 posts the reminder, with no tap action.
        if (restReminded || useStart == 0 || !AppPrefsHelper.getBoolean("reminder", false)
                || SystemClock.elapsedRealtime() - useStart < TIRED_AFTER_MINUTES * MINUTE) {
            return;
        }
        restReminded = true;
        postNotification(REST_NOTIFICATION_ID, "疲劳提醒", "您已连续用眼" + TIRED_AFTER_MINUTES + "分钟，请休息一下，向远处眺望放松眼睛", null);
    }

    /** 每日护眼日报：每天一次，点开 HealthReportActivity 的日报页；第一天只记下日期 */
    private void postDailyReport() {
        // On the first run only today's date is stored, so the first report comes on a later day.
        int today = new UsageRecord().getDate();
        if (!AppPrefsHelper.contains("daily_push_date")) {
            AppPrefsHelper.put("daily_push_date", today);
        }
        // While "daily_push" is off the stored date is not advanced, so switching it on on a new
        // day posts the report at the next tick.
        if (!AppPrefsHelper.getBoolean("daily_push", true) || AppPrefsHelper.getInt("daily_push_date", 0) == today) {
            return;
        }
        AppPrefsHelper.put("daily_push_date", today);
        // NEW_TASK is needed to start an activity from a service; FLAG_UPDATE_CURRENT keeps the
        // pending intent's extras current.
        Intent intent = new Intent(this, HealthReportActivity.class).putExtra("isFromNotification", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postNotification(DAILY_NOTIFICATION_ID, "护眼日报", "您的每日用眼报告已生成，点击查看",
                PendingIntent.getActivity(this, DAILY_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void postNotification(int id, String title, String text, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The "remind" channel id the builder uses is set up before each notify.
        ApkDownloadNotifier.createChannel(nm, "remind", "护眼提醒");
        nm.notify(id, new NotificationCompat.Builder(this, "remind").setSmallIcon(R.drawable.hyb)
                .setContentTitle(title).setContentText(text).setContentIntent(contentIntent)
                .setAutoCancel(true).build());
    }

    /** 把上次记录以来的整分钟记入今天所在时段；连续用眼超过 30 分钟的部分同时计为疲劳时间 */
    private void saveUsage() {
        // Worked example: with savedUntil at session start and a call 31.5 minutes later, 31
        // minutes are saved and savedUntil moves 31 minutes on. Continuous use is then 31, so the
        // tired time is min(31, 31 - 30) = 1.
        if (useStart == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        int minutes = (int) ((now - savedUntil) / MINUTE);
        if (minutes <= 0) {
            return;
        }
        // Only whole minutes are taken; the remaining seconds are counted at the next save.
        savedUntil += minutes * MINUTE;
        int continuous = (int) ((savedUntil - useStart) / MINUTE);
        UsageRecord record = new UsageRecord();
        record.setTime(HealthStats.getTimeSlot(null, null));
        record.setUsingTime(minutes);
        // Only minutes beyond the 30th of the session count as tired, and never more than the
        // minutes saved now.
        record.setTiredTime(Math.max(0, Math.min(minutes, continuous - TIRED_AFTER_MINUTES)));
        HealthStats.saveRecord(this, record);
    }

    private void notifyCallbacks(int what, int arg) {
        // The count is a snapshot; finishBroadcast must follow even if a callback fails.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            FilterStateCallback callback = callbacks.getBroadcastItem(i);
            try {
                switch (what) {
                    case NOTIFY_STATE:
                        callback.onFilterStateChanged(arg == 1);
                        break;
                    case NOTIFY_NIGHT:
                        callback.onNightSleepStateChanged(arg);
                        break;
                    case NOTIFY_COUNT:
                        callback.onFilterCountChanged(arg);
                        break;
                    default:
                        callback.onFilterRefreshed();
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }
}

/*
 * Drives the eye-protection screen: a blue-light filter strength bar, a five-page colour pager
 * with a spring indicator, an on/off switch, a biorhythm (auto) toggle, a night-sleep switch and a
 * screen-brightness bar. State is kept in AppPrefsHelper keys such as "state", "isAuto",
 * "filtercount", "color" and "isHelpSleeping". Changes reach the filter service through
 * FilterServiceCalls, "triggle.protect" broadcasts and FloatWindowService start intents.
 * onCreateView sets the activity and calls initViews, which wires the listeners and registers a
 * brightness observer. onResume rebuilds the UI from system settings and prefs and registers the
 * service callback, which onPause removes. Callbacks and animation worker threads only post
 * numbered messages to uiHandler, so views change on that handler's thread.
 */
package protect.eye.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.adwindow.R;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;

import app.schedule.FilterPlan;
import app.schedule.AutoFilterPlanner;
import app.overlay.FilterStateCallback;
import app.guide.PermissionGuide;
import app.guide.DialogHelper;
import app.guide.Brightness;
import app.overlay.FilterServiceCalls;
import app.overlay.FloatWindowManager;

import protect.eye.TabMainActivity;
import protect.eye.service.FloatWindowService;
import protect.eye.ui.views.SeekBar;
import protect.eye.ui.views.springIndicator.SpringIndicator;
import protect.eye.ui.views.springIndicator.viewpager.ScrollerViewPager;

/**
 * Most fields are public and paired with static accessors that take the fragment as their first
 * argument. The anonymous listeners below use these accessors; they read and write the same fields
 * as direct access does.
 */
public class ProtectFragment extends BaseFragment {
    /**
     * Built from system settings in initViews and used to read and set screen brightness and its
     * automatic/manual mode, not the colour filter.
     */
    public Brightness filterController;
    public ImageView switchIcon;
    /**
     * Shake played on the night switch when a colour is picked during night-sleep time; it is
     * configured in initViews.
     */
    public Animation translateAnimation;
    /**
     * Fade for indicatorText; its end listener hides the text, so the colour name appears only
     * briefly.
     */
    public Animation alphaAnimation;
    public TextView indicatorText;
    public TextView colorHintText;

    public TextView biorhythmText;

    public TextView statusText;

    public ImageView modeIcon;
    public TextView modeText;

    public TabMainActivity activity;

    public LinearLayout switchLayout;

    public View rootView;

    public SpringIndicator springIndicator;

    public ScrollerViewPager viewPager;

    public SeekBar filterSeekBar;
    public SeekBar brightnessSeekBar;

    public CompoundButton nightSwitch;


    /**
     * Stays -1 until setColorIndex runs in initViews; after that it holds the pager position 0 to
     * 4.
     */
    public int selectedColorIndex = -1;

    /**
     * True while the filter is off, false once it is on; the filter bar listener reads it to
     * decide whether a drag should also switch the filter on with notGradual true.
     */
    public boolean gradualPending = false;
    /**
     * Despite the name, it mirrors whether system brightness is in automatic mode; it drives
     * updateModeView and whether the brightness bar is greyed out.
     */
    public boolean filterPaused = false;
    /**
     * In-memory biorhythm flag, reloaded from "isAuto" in restoreState and flipped by the
     * biorhythm button.
     */
    public boolean autoMode = false;
    /**
     * Guards serviceCallback so registerServiceCallback and onPause do not register or unregister
     * it twice.
     */
    public boolean listenerRegistered;

    /**
     * Holds the view with id fragment_protect_questions; closing the guide hides it and persists
     * "hideCrashTips".
     */
    public View crashTipsView;

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment. Codes are:
     * 0 sets filter progress from arg1; 1 and 5 set brightness progress from arg2; 3 shows the
     * filter as on; 4 shows it as off; 6 sets indicator clickability. Other codes are ignored.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    filterSeekBar.setProgress(message.arg1);
                    break;
                case 1:
                    brightnessSeekBar.setProgress(message.arg2);
                    break;
                case 3:
                    filterSeekBar.setEnabled(true);
                    statusText.setText(R.string.blue_filter_on);
                    updateSwitchIcon(true);
                    switchLayout.setBackgroundResource(R.drawable.shape_blue_filter);
                    biorhythmText.setClickable(true);
                    // In auto mode the bar moves to the planner's current count. notAnimate is
                    // true, so animateFilterProgress skips the service call and only steps the
                    // bar.
                    if (AppPrefsHelper.getBoolean("isAuto", false)) {
                        updateBiorhythmButton(true);

                        // Planner is created lazily here or in changeAutoProtectState, whichever
                        // runs first.
                        if (autoController == null)
                            autoController = new AutoFilterPlanner();

                        // A null plan leaves the bar where it is.
                        FilterPlan record = autoController.currentPlan(false);

                        if (record != null) {
                            int newCount = record.getFilterCount();
                            animateFilterProgress(newCount, false, true);
                        }
                    } else {
                        // Manual mode re-enables the bar's range, then jumps it straight to the
                        // stored "filtercount" (default 45) without stepping.
                        if (filterSeekBar.isDisabledRange())
                            filterSeekBar.setDisabledRange(false);

                        updateBiorhythmButton(false);
                        filterSeekBar.setProgress(AppPrefsHelper.getInt("filtercount", 45));
                    }
                    break;
                case 4:
                    // Only the visuals change; the bar keeps its progress, shown in its disabled
                    // range.
                    updateSwitchIcon(false);

                    switchLayout.setBackgroundResource(R.drawable.shape_blue_filter_dim);
                    filterSeekBar.setDisabledRange(true);
                    statusText.setText(R.string.blue_filter_off);

                    biorhythmText.setClickable(false);
                    break;
                case 5:
                    brightnessSeekBar.setProgress(message.arg2);

                    break;
                case 6:
                    // updateIndicatorClickable takes a "disabled" flag, so state 1 makes the
                    // indicator unclickable and any other value makes it clickable.
                    updateIndicatorClickable(message.arg1 == 1);

                    break;
            }
        }
    };

    /**
     * Stores the colour and returns it unchanged; restoreTextRunnable passes 0 to mark nothing as
     * saved.
     */
    public static int setOriginalTextColor(ProtectFragment fragment, int color) {
        int value = color;
        fragment.originalTextColor = value;
        return value;
    }

    /**
     * Together with originalText == null, a value of 0 means no status text is saved;
     * updateFilterText captures the text only in that state.
     */
    public int originalTextColor = 0;
    public static String setOriginalText(ProtectFragment fragment, String text) {
        String value = text;
        fragment.originalText = value;
        return value;
    }

    public String originalText;
    /**
     * Posted by updateFilterText one second after the last call. It puts back the saved text and
     * colour, then clears both so the next call captures a fresh original.
     */
    public Runnable restoreTextRunnable = new Runnable() {
        @Override
        public void run() {
            statusText.setText(getOriginalText(ProtectFragment.this));
            statusText.setTextColor(getOriginalTextColor(ProtectFragment.this));
            ProtectFragment.setOriginalText(ProtectFragment.this, null);
            ProtectFragment.setOriginalTextColor(ProtectFragment.this, 0);
        }
    };

    /**
     * Set when the user confirms the overlay dialog; the next checkOverlayPermission call then
     * checks whether the permission was granted.
     */
    public boolean overlayRequested = false;

    /**
     * Kept so checkOverlayPermission does not open a second dialog while one is showing.
     */
    public Dialog permissionDialog = null;

    /**
     * Registered for both screen_brightness and screen_brightness_mode. Its Handler is created
     * with no Looper, so onChange runs on the thread that built the fragment. Manual mode copies
     * the level into the bar; automatic mode greys the bar out. In both cases the mode label is
     * refreshed.
     */
    public ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            boolean currentAutoMode = getFilterController(ProtectFragment.this).isAutoMode();
            if(!currentAutoMode) {
                int brightness = getFilterController(ProtectFragment.this).getBrightness();
                ProtectFragment.this.brightnessSeekBar.setProgress(brightness);

                // Stamping the time stops any running animateBrightnessProgress loop, because its
                // timestamp no longer matches.
                recordBrightnessChange();
                if(ProtectFragment.this.brightnessSeekBar.isDisabledRange()) {
                    ProtectFragment.this.brightnessSeekBar.setDisabledRange(false);
                }
            }
            else {
                ProtectFragment.this.brightnessSeekBar.setDisabledRange(true);
            }

            ProtectFragment.this.updateModeView(currentAutoMode);
        }
    };

    /**
     * Used as cancellation tokens. The worker threads in the animate methods read them while the
     * UI thread writes them, hence volatile.
     */
    public volatile long lastFilterChangeTime = System.currentTimeMillis();
    public volatile long lastBrightnessChangeTime = System.currentTimeMillis();

    /**
     * Null until first needed; handler case 3 and changeAutoProtectState create it on demand.
     */
    public AutoFilterPlanner autoController;

    /**
     * Maps pager positions to names: 0 amber, 1 yellow, 2 green, 3 red, 4 dark; any other index
     * gives an empty name. For example, position 3 resolves to R.string.filter_color_red. The five
     * indexes match ColorPagerAdapter.getCount.
     */
    public final String getColorName(int index) {
        return index != 0 ?
                (index != 1 ?
                        (index != 2 ?
                                (index != 3 ?
                                        (index != 4 ?
                                                "" : this.getResources().getString(R.string.filter_color_dark))
                                        : this.getResources().getString(R.string.filter_color_red))
                                : this.getResources().getString(R.string.filter_color_green))
                        : this.getResources().getString(R.string.filter_color_yellow))
                : this.getResources().getString(R.string.filter_color_amber);
    }

    /**
     * First handles the return from the overlay settings screen. If the permission is now granted,
     * the UI is set to on and, when "state" is still false, the filter is switched on by broadcast
     * and the method returns. Otherwise it either asks for the overlay permission or manages the
     * guide red point and first-run guide.
     */
    public final void checkOverlayPermission() {
        if(overlayRequested) {
            if(Settings.canDrawOverlays(activity)) {
                this.updateSwitchIcon(true);
                this.statusText.setText(R.string.blue_filter_on);
                this.filterSeekBar.setDisabledRange(false);
                this.biorhythmText.setClickable(true);
                this.switchLayout.setBackgroundResource(R.drawable.shape_blue_filter);
                if(!AppPrefsHelper.getBoolean("state", false)) {
                    activity.sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
                    return;
                }
            }
        }

        // Avoids stacking a second permission dialog on top of a visible one.
        if(permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        // The overlay check applies when the PermissionGuide device flag is set and SDK >= 28 (P),
        // or the flag is clear and SDK >= 23 (M). For example, with the flag clear on SDK 26 and
        // no overlay grant, the dialog is shown.
        boolean isVivoDevice = PermissionGuide.getInstance().isVivoDevice();
        if((isVivoDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || !isVivoDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(activity)) {
            // Confirming marks overlayRequested and opens this package's overlay settings with
            // request code 100. If no activity can handle the intent, a toast tells the user where
            // to grant the permission.
            permissionDialog = DialogHelper.showDialog(activity, this.getResources().getString(R.string.warm_tip), "主子，请允许护眼宝在应用上层显示的权限，蓝光过滤才能正常工作！", "前往开启", new DialogHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ProtectFragment.setOverlayRequested(ProtectFragment.this, true);
                    try {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        Uri uri = Uri.parse("package:" + getActivity2(ProtectFragment.this).getPackageName());
                        intent.setData(uri);
                        ProtectFragment.this.startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        Toast.makeText(getActivity2(ProtectFragment.this), "请进入系统设置中的应用权限管理，开启显示在其他应用上层的权限", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else {
            // The key defaults to true, so the red point stays hidden until the key is stored as
            // false, and it is also hidden once the guide has been closed.
            if(AppPrefsHelper.getBoolean("requestStepsDone", true) || AppPrefsHelper.getBoolean("hideCrashTips", false)) {
                rootView.findViewById(R.id.config_red_point).setVisibility(View.GONE);
            }
            else {
                rootView.findViewById(R.id.config_red_point).setVisibility(View.VISIBLE);
            }

            // When the key is absent on SDK levels below the overlay check, the guide dialog is
            // shown and the method returns without writing the key, so the guide appears on every
            // such call. On newer levels the key is stored as false, which shows the red point on
            // later calls unless hideCrashTips is set.
            if(!AppPrefsHelper.contains("requestStepsDone")) {
                if (!isVivoDevice && Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isVivoDevice && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    PermissionGuide.getInstance().show2(uiHandler, activity, false);
                    return;
                }

                AppPrefsHelper.put("requestStepsDone", false);
            }
        }
    }

    /**
     * Stores the flag and returns it; the biorhythm dialog's cancel path uses it to turn auto mode
     * back off.
     */
    public static boolean setAutoMode(ProtectFragment fragment, boolean value) {
        boolean state = value;
        fragment.autoMode = state;
        return state;
    }

    /**
     * Forwards to changeAutoProtectState so the anonymous dialog listener can apply auto mode.
     */
    public static void setAutoProtectState(ProtectFragment fragment, boolean value) {
        ProtectFragment target = fragment;
        boolean state = value;
        target.changeAutoProtectState(state);
    }

    public static void setBiorhythmButtonState(ProtectFragment fragment, boolean value) {
        ProtectFragment target = fragment;
        boolean state = value;
        target.updateBiorhythmButton(state);
    }

    public static AutoFilterPlanner setAutoController(ProtectFragment fragment, AutoFilterPlanner controller) {
        AutoFilterPlanner value = controller;
        fragment.autoController = value;
        return value;
    }

    public static AutoFilterPlanner getAutoController(ProtectFragment fragment) {
        return fragment.autoController;
    }

    /**
     * Centres the text. Once the text is laid out on more than one line, it switches to vertical
     * centring only. Before the first layout getLayout() is null and the
     * text stays centred.
     */
    public static void centerTextGravity(TextView textView) {
        textView.setGravity(Gravity.CENTER);

        if((textView.getLayout() != null) && (textView.getLayout().getLineCount() != 1)) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public static void applyColorIndex(ProtectFragment fragment, int index) {
        ProtectFragment target = fragment;
        int value = index;
        target.setColorIndex(value);
    }

    /**
     * realApply is true, so the service gets the new level and FloatWindowService is started
     * before the bar animates.
     */
    public void applyFilterCount(int count) {
        setFilterProgress(count, true);
    }

    /**
     * The filter bar listener calls this on every user drag, so a missing overlay permission is
     * requested as soon as the user adjusts the filter.
     */
    public static void requestOverlayPermission(ProtectFragment fragment) {
        fragment.checkOverlayPermission();
    }

    public static String getColorNameFor(ProtectFragment fragment, int index) {
        return fragment.getColorName(index);
    }

    public static boolean setGradualPending(ProtectFragment fragment, boolean value) {
        boolean state = value;
        fragment.gradualPending = state;
        return state;
    }

    public static TabMainActivity getActivity2(ProtectFragment fragment) {
        return fragment.activity;
    }

    public static Animation getTranslateAnimation(ProtectFragment fragment) {
        return fragment.translateAnimation;
    }

    public static Animation getAlphaAnimation(ProtectFragment fragment) {
        return fragment.alphaAnimation;
    }

    /**
     * Returns true when the write-settings screen was launched (or a toast shown) because the
     * permission is missing, telling callers to stop.
     */
    public static boolean checkWriteSettingsPermission(ProtectFragment fragment) {
        return fragment.requestWriteSettingsPermission();
    }

    public static ImageView getSwitchIcon(ProtectFragment fragment) {
        return fragment.switchIcon;
    }

    public static Brightness getFilterController(ProtectFragment fragment) {
        return fragment.filterController;
    }

    public static boolean setFilterPaused(ProtectFragment fragment, boolean value) {
        boolean state = value;
        fragment.filterPaused = state;
        return state;
    }

    public static RelativeLayout getBrightnessContainer(ProtectFragment fragment) {
        return fragment.brightnessContainer;
    }

    public static boolean setOverlayRequested(ProtectFragment fragment, boolean value) {
        boolean state = value;
        fragment.overlayRequested = state;
        return state;
    }

    public RelativeLayout brightnessContainer;

    public static boolean isFilterPaused(ProtectFragment fragment) {
        return fragment.filterPaused;
    }

    public static int getOriginalTextColor(ProtectFragment fragment) {
        return fragment.originalTextColor;
    }

    public static void setModeView(ProtectFragment fragment, boolean value) {
        ProtectFragment target = fragment;
        boolean state = value;
        target.updateModeView(state);
    }

    public static void updateFilterStatus(ProtectFragment fragment) {
        fragment.updateFilterText();
    }

    public static int getSelectedColorIndex(ProtectFragment fragment) {
        return fragment.selectedColorIndex;
    }

    public static String getOriginalText(ProtectFragment fragment) {
        return fragment.originalText;
    }

    public static boolean isGradualPending(ProtectFragment fragment) {
        return fragment.gradualPending;
    }

    public static LinearLayout getSwitchLayout(ProtectFragment fragment) {
        return fragment.switchLayout;
    }

    public static SeekBar getFilterSeekBar(ProtectFragment fragment) {
        return fragment.filterSeekBar;
    }

    public static TextView getStatusText(ProtectFragment fragment) {
        return fragment.statusText;
    }

    public static TextView getBiorhythmText(ProtectFragment fragment) {
        return fragment.biorhythmText;
    }

    public static void setIndicatorEnabled(ProtectFragment fragment, boolean value) {
        ProtectFragment target = fragment;
        boolean state = value;
        target.updateIndicatorClickable(state);
    }

    public static CompoundButton getNightSwitch(ProtectFragment fragment) {
        return fragment.nightSwitch;
    }

    public static TextView getIndicatorText(ProtectFragment fragment) {
        return fragment.indicatorText;
    }

    public static boolean isAutoMode(ProtectFragment fragment) {
        return fragment.autoMode;
    }

    /**
     * 让TextView的文字以走马灯方式无限循环滚动
     */
    public static void enableMarquee(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            textView.setSingleLine(true);
            // A marquee scrolls only while the view is selected or focused; selecting it starts
            // scrolling without needing focus.
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }
    public static void setSwitchIcon(ProtectFragment fragment, boolean value) {
        ProtectFragment target = fragment;
        boolean state = value;
        target.updateSwitchIcon(state);
    }

    /**
     * Goes through setCheckedSilently so changing the switch does not fire NightSwitchListener
     * again.
     */
    public static void setNightSwitchChecked(ProtectFragment fragment, CompoundButton button, boolean checked) {
        ProtectFragment target = fragment;
        CompoundButton switchButton = button;
        boolean state = checked;
        target.setCheckedSilently(switchButton, state);
    }

    public static long getLastFilterChangeTime(ProtectFragment fragment) {
        return fragment.lastFilterChangeTime;
    }

    public static SeekBar getBrightnessSeekBar(ProtectFragment fragment) {
        return fragment.brightnessSeekBar;
    }

    public static Handler getUiHandler(ProtectFragment fragment) {
        return fragment.uiHandler;
    }

    public static long getLastBrightnessChangeTime(ProtectFragment fragment) {
        return fragment.lastBrightnessChangeTime;
    }

    /**
     * Null views are ignored, and every exception thrown inside the switch is swallowed by the
     * catch at the end. Unknown ids go to BaseFragment.doClick.
     */
    @Override
    public void doClick(View view) {
        if(view == null) {
            return;
        }

        try {
            boolean newState;
            boolean toggled = true;
            boolean previousState;
            switch(view.getId()) {
                case R.id.fragment_protect_guide_close: {
                    // Hides the guide and its red point; the persisted flag keeps both hidden in
                    // initViews and checkOverlayPermission later on.
                    crashTipsView.setVisibility(View.GONE); // 隐藏提示

                    // 以后不再显示提示
                    AppPrefsHelper.put("hideCrashTips", true);
                    rootView.findViewById(R.id.config_red_point).setVisibility(View.GONE);

                    return;
                }
                case R.id.fragment_protect_questions: {
                    PermissionGuide.getInstance().show2(uiHandler, activity, false); // 权限提示弹窗

                    return;
                }
                // Without write-settings permission the settings screen is opened and nothing else
                // changes. Otherwise filterPaused, which tracks automatic brightness, is flipped.
                // Automatic mode greys the bar out; manual mode re-enables it.
                case R.id.imageView_auto_light: {
                    if(requestWriteSettingsPermission()) { // 申请修改系统设置的权限
                        return;
                    }

                    previousState = filterPaused;
                    updateModeView(!previousState);
                    if(!previousState) {
                        filterController.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        brightnessSeekBar.setDisabledRange(true);
                        filterPaused = true;
                        return;
                    }

                    filterController.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    filterPaused = false;
                    if(brightnessSeekBar.isDisabledRange()) {
                        brightnessSeekBar.setDisabledRange(false);
                    }

                    // One second after switching to manual, system brightness is re-read and, if
                    // still manual, the bar moves to that level. The Handler binds to the clicking
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Brightness brightness = Brightness.fromSystem(ProtectFragment.getActivity2(ProtectFragment.this));
                            if(!brightness.isAutoMode()) {
                                brightnessSeekBar.setProgress(brightness.getBrightness());
                            }
                        }
                    }, 1000);

                    return;
                }
                case R.id.fragment_protect_protect_switch_new: {
                    Log.d("ProtectFragment", "@@@ " + "fragment_protect_protect_switch_new");

                    // The toggle is based on the stored "state" pref; this method does not write
                    // that pref itself.
                    previousState = AppPrefsHelper.getBoolean("state", false);
                    newState = !previousState;
                    this.updateSwitchIcon(newState);
                    if(previousState) {
                        // Turning off dims the UI and sets gradualPending. The stamp from
                        // recordFilterChange stops any running filter animation, and the broadcast
                        // carries notGradual false.
                        filterSeekBar.setDisabledRange(true);
                        recordFilterChange();
                        switchLayout.setBackgroundResource(R.drawable.shape_blue_filter_dim);
                        gradualPending = true;
                        statusText.setText(R.string.blue_filter_off);

                        biorhythmText.setClickable(false);
                        activity.sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false).putExtra("notGradual", false));
                    }
                    else {
                        statusText.setText(R.string.blue_filter_on);
                        filterSeekBar.setDisabledRange(false);
                        biorhythmText.setClickable(true);
                        switchLayout.setBackgroundResource(R.drawable.shape_blue_filter);
                        // previousState was false on this branch, so the pref is still false here
                        // and the broadcast is sent.
                        if(!AppPrefsHelper.getBoolean("state", false)) {
                            activity.sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
                        }
                    }

                    break;
                }
                case R.id.fragment_protect_tv_auto_protect: {
                    // toggled starts true, so this flips autoMode: true becomes false, false
                    // becomes true.
                    if(autoMode) {
                        toggled = false;
                    }
                    autoMode = toggled;
                    // Turning auto mode on while the service callback is registered goes through
                    // an explanatory dialog until it has been confirmed once. Confirming applies
                    // auto mode, and cancelling sets autoMode back to false. Every other case is
                    // applied at once.
                    if(toggled && listenerRegistered && !AppPrefsHelper.getBoolean("hasShownAutoProtectDialog", false)) {
                        DialogHelper.showDialog(activity, "生物钟调节", "开启生物钟调节后，护眼宝根据昼夜更替规律自动为您设置最合适的屏幕过滤度，有助调节人体作息节律，保护眼睛。", "确认", new DialogHelper.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // autoMode is still true when the dialog is confirmed, so the
                                // button and stored state are set to auto before the service is
                                // restarted.
                                setBiorhythmButtonState(ProtectFragment.this, ProtectFragment.isAutoMode(ProtectFragment.this));
                                ProtectFragment.setAutoProtectState(ProtectFragment.this, ProtectFragment.isAutoMode(ProtectFragment.this));
                                ProtectFragment.getBiorhythmText(ProtectFragment.this).setText(R.string.biorhythm);
                                ProtectFragment.getActivity2(ProtectFragment.this).startService(new Intent(ProtectFragment.getActivity2(ProtectFragment.this), FloatWindowService.class).putExtra("auto", false));
                                AppPrefsHelper.put("hasShownAutoProtectDialog", true);
                            }
                        }
                                , new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        setAutoMode(ProtectFragment.this, false);
                                        setBiorhythmButtonState(ProtectFragment.this, isAutoMode(ProtectFragment.this));
                                    }
                                });
                    }
                    else {
                        // 开启或取消生物钟
                        this.updateBiorhythmButton(autoMode);
                        this.changeAutoProtectState(autoMode);
                        // Runs after changeAutoProtectState has stored "isAuto", so the service
                        // starts with the new preference in place.
                        activity.startService(new Intent(activity, FloatWindowService.class).putExtra("auto", false));
                    }

                    break;
                }
                default: {
                    super.doClick(view);
                }
            }
        }
        catch(Exception ignored) {
        }
    }

    /**
     * On API 11 and above the pager drives the spring indicator, and the stored colour (negative
     * values clamped to 0) is shown without scrolling. Older versions hide the pager, indicator
     * and its texts.
     */
    public final void initIndicator() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            viewPager.setAdapter(new ColorPagerAdapter());
            viewPager.setupScroller();
            springIndicator.setViewPager(viewPager);
            springIndicator.setClickable(true);
            int color = AppPrefsHelper.getInt("color", 0);
            if(color < 0) {
                color = 0;
            }

            // smoothScroll is false, so the pager jumps straight to the stored colour with no
            // scroll animation.
            viewPager.setCurrentItem(color, false);
            indicatorText.setText(getColorName(color));
            centerTextGravity(indicatorText);

            springIndicator.setOnSelected(new SpringIndicator.OnSelectedListener() {
                @Override
                public void onPositionChanged(int position) {
                }

                @Override
                public void onSelected(int position) {
                    // Picking a colour while the filter is off first simulates a tap on
                    // switchIcon, whose id routes doClick to the on/off branch and turns the
                    // filter on.
                    if(!AppPrefsHelper.getBoolean("state", false)) {
                        doClick(ProtectFragment.getSwitchIcon(ProtectFragment.this));
                    }

                    applyColorIndex(ProtectFragment.this, position);
                    // During night-sleep time the colour is still applied, but the night switch is
                    // unchecked and shaken. This setChecked is not silent, so NightSwitchListener
                    // runs and applyNightMode updates prefs and the service.
                    if(FloatWindowManager.isNightSleepTime()) {
                        ProtectFragment.getNightSwitch(ProtectFragment.this).setChecked(false);
                        ProtectFragment.getNightSwitch(ProtectFragment.this).clearAnimation();
                        ProtectFragment.getNightSwitch(ProtectFragment.this).startAnimation(ProtectFragment.getTranslateAnimation(ProtectFragment.this));
                    }
                    else {
                        // Outside night-sleep time the selected colour's name is shown, then faded
                        // by alphaAnimation, whose end hides it again.
                        ProtectFragment.getIndicatorText(ProtectFragment.this).setVisibility(View.VISIBLE);
                        ProtectFragment.getIndicatorText(ProtectFragment.this).setText(getColorNameFor(ProtectFragment.this, getSelectedColorIndex(ProtectFragment.this)));
                        ProtectFragment.getIndicatorText(ProtectFragment.this).clearAnimation();
                        ProtectFragment.getIndicatorText(ProtectFragment.this).startAnimation(ProtectFragment.getAlphaAnimation(ProtectFragment.this));
                    }
                }
            });
            return;
        }

        springIndicator.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        indicatorText.setVisibility(View.GONE);
        colorHintText.setVisibility(View.INVISIBLE);
    }

    /**
     * Detaches the listener, sets the state, then attaches a new NightSwitchListener, so it suits
     * only the night switch. A null button is ignored, which covers API levels where nightSwitch
     * is never found.
     */
    public final void setCheckedSilently(CompoundButton switchButton,
                                    boolean checked) {
        if (switchButton != null) {
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(checked);
            switchButton.setOnCheckedChangeListener(new NightSwitchListener());
        }
    }

    /**
     * Turning auto on applies the planner's current count through applyFilterCount, which updates
     * the service and animates the bar. If "state" is false, a broadcast also switches the filter
     * on. Turning auto off only stores the flag; "isAuto" is written in both cases.
     */
    public final void changeAutoProtectState(boolean isAutoMode) {
        Log.d("ProtectFragment", "@@@ " + "changeAutoProtectState");

        if(isAutoMode) {
            if(autoController == null) {
                autoController = new AutoFilterPlanner();
            }

            FilterPlan record = autoController.currentPlan(false);
            if(record != null) {
                applyFilterCount(record.getFilterCount());
            }

            if(!AppPrefsHelper.getBoolean("state", false)) {
                activity.sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
            }
        }

        AppPrefsHelper.put("isAuto", isAutoMode);
    }

    /**
     * Records the index, restores the lit background, persists "color" and sends the index to the
     * service, so every call reaches the service even when the index has not changed.
     */
    public final void setColorIndex(int index) {
        this.selectedColorIndex = index;
        this.switchLayout.setBackgroundResource(R.drawable.shape_blue_filter);
        this.biorhythmText.setClickable(true);
        AppPrefsHelper.put("color", index);
        FilterServiceCalls.setFilterAlpha(this.activity.getService(), index);
    }

    /**
     * The parameter means disabled: true makes the indicator unclickable. Below API 11 the
     * indicator is never set up, so nothing is done.
     */
    public final void updateIndicatorClickable(boolean disabled) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        SpringIndicator indicator = springIndicator;
        boolean clickable = !disabled;
        indicator.setClickable(clickable);
    }

    /**
     * Only a checked switch whose "isHelpSleeping" pref is still false turns night help on. Every
     * other case, including a checked switch whose pref is already true, unchecks it silently and
     * stores false. Separately, night-sleep time decides whether the indicator is locked and
     * whether the service filter is active.
     */
    public void applyNightMode() {
        if(nightSwitch != null && nightSwitch.isChecked() && !AppPrefsHelper.getBoolean("isHelpSleeping", false)) {
            setCheckedSilently(nightSwitch, true);
            AppPrefsHelper.put("isHelpSleeping", true);
        }
        else {
            setCheckedSilently(nightSwitch, false);
            AppPrefsHelper.put("isHelpSleeping", false);
        }

        if(FloatWindowManager.isNightSleepTime()) {
            updateIndicatorClickable(true);
            FilterServiceCalls.setFilterActive(activity.getService(), true);
        }
        else {
            updateIndicatorClickable(false);
            FilterServiceCalls.setFilterActive(activity.getService(), false);
        }
    }

    /**
     * Requires activity to be set first, as onCreateView does, because setColorIndex and
     * Brightness.fromSystem use it. The animations are built before initIndicator, whose listener
     * plays them, and the views are found before setColorIndex touches switchLayout and
     * biorhythmText.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        springIndicator = (SpringIndicator)view.findViewById(R.id.fragment_protect_indicator);
        viewPager = (ScrollerViewPager) view.findViewById(R.id.fragment_protect_svp);
        indicatorText = (TextView) view.findViewById(R.id.textView_color_desc);

        crashTipsView = view.findViewById(R.id.fragment_protect_questions);

        if(AppPrefsHelper.getBoolean("hideCrashTips", false)) {
            crashTipsView.setVisibility(View.GONE);
        }

        brightnessContainer = (RelativeLayout) view.findViewById(R.id.fragment_protect_light_root);

        switchLayout = (LinearLayout) view.findViewById(R.id.fragment_protect_filter_root);
        colorHintText = (TextView) view.findViewById(R.id.fragment_protect_tv_color);
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.fragment_protect_sb_light);

        filterController = Brightness.fromSystem(activity);

        filterSeekBar = (SeekBar) view.findViewById(R.id.fragment_protect_sb_protect);

        modeIcon = (ImageView) view.findViewById(R.id.imageView_auto_light);
        // switchIcon and nightSwitch are looked up only above API 10; on older versions both stay
        // null.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            switchIcon = (ImageView) view.findViewById(R.id.fragment_protect_protect_switch_new);
            switchIcon.setVisibility(View.VISIBLE);
        }

        biorhythmText = (TextView) view.findViewById(R.id.fragment_protect_tv_auto_protect);
        statusText = (TextView) view.findViewById(R.id.textView_blue_filter_title);

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            nightSwitch = (CompoundButton) view.findViewById(R.id.fragment_protect_btn_night_new);
            nightSwitch.setVisibility(View.VISIBLE);
            nightSwitch.setOnCheckedChangeListener(new NightSwitchListener());
        }

        modeText = (TextView) view.findViewById(R.id.fragment_protect_tv_auto_light);
        // Moves 0 to 20 px on X for 100 ms, repeated 10 times in reverse, so it plays 11 times:
        // about 1100 ms of shaking back and forth.
        translateAnimation = new TranslateAnimation(0, 20, 0, 0); // X方向0-->20，Y坐标不移动
        this.translateAnimation.setDuration(100);
        this.translateAnimation.setRepeatCount(10);
        this.translateAnimation.setRepeatMode(Animation.REVERSE);
        // Fades from full to 0.9 opacity over 2000 ms; the end listener then hides the colour
        // name.
        this.alphaAnimation = new AlphaAnimation(1, 0.9f);
        this.alphaAnimation.setDuration(2000);
        this.alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ProtectFragment.getIndicatorText(ProtectFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        initIndicator();

        // The stored colour, clamped to 0 when negative, is pushed to the service each time the
        // views are built.
        int color = AppPrefsHelper.getInt("color", 0);
        int newColor = color >= 0 ? color : 0;
        setColorIndex(newColor);

        // User drags check the overlay permission, re-enable the bar and stamp the change time,
        // which cancels a running animation. They send the level to the service, drop auto mode if
        // it was on, may switch the filter on, and briefly show the level text. Programmatic
        // changes only forward the level, and only when valueChanged is true.
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, double progress, boolean fromUser, boolean indexChanged, boolean valueChanged) {
                Log.d("ProtectFragment", "@@@ " + "setOnSeekBarChangeListener");
                // Progress is a double and is truncated toward zero, so 45.7 becomes 45.
                int newCount = Double.valueOf(progress).intValue();
                if(fromUser) {
                    requestOverlayPermission(ProtectFragment.this);

                    if(ProtectFragment.this.filterSeekBar.isDisabledRange()) {
                        ProtectFragment.this.filterSeekBar.setDisabledRange(false);
                    }

                    ProtectFragment.this.biorhythmText.setClickable(true);
                    ProtectFragment.this.recordFilterChange();
                    FilterServiceCalls.setFilterAlphaWithMode(getActivity2(ProtectFragment.this).getService(), newCount, false);
                    if(isAutoMode(ProtectFragment.this)) {
                        // 手动调节过滤度时取消生物钟调节
                        setAutoMode(ProtectFragment.this, false);
                        AppPrefsHelper.put("isAuto", false);
                        setBiorhythmButtonState(ProtectFragment.this, isAutoMode(ProtectFragment.this));
                        getActivity2(ProtectFragment.this).startService(new Intent(getActivity2(ProtectFragment.this), FloatWindowService.class).putExtra("auto", false));
                    }

                    // Dragging to 0 never switches the filter on. A positive level while the
                    // filter is off and gradualPending is set turns it on with notGradual true and
                    // lights the switch UI.
                    if(newCount > 0 && !AppPrefsHelper.getBoolean("state", false)) {
                        if(isGradualPending(ProtectFragment.this)) {
                            setGradualPending(ProtectFragment.this, false);
                            getActivity2(ProtectFragment.this).sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false).putExtra("notGradual", true));
                            setSwitchIcon(ProtectFragment.this, true);
                            ProtectFragment.getSwitchLayout(ProtectFragment.this).setBackgroundResource(R.drawable.shape_blue_filter);
                            ProtectFragment.getStatusText(ProtectFragment.this).setText(R.string.blue_filter_on);
                        }
                    }

                    updateFilterStatus(ProtectFragment.this);
                }
                else {
                    if(!valueChanged) {
                        return;
                    }

                    FilterServiceCalls.setFilterAlphaWithMode(getActivity2(ProtectFragment.this).getService(), newCount, false);
                    getActivity2(ProtectFragment.this).startService(new Intent(getActivity2(ProtectFragment.this), FloatWindowService.class).putExtra("auto", false));
                }
            }
        });

        filterController = Brightness.fromSystem(activity);
        // User drags highlight the container, force manual brightness, set the level, and show
        // manual mode. Programmatic changes with valueChanged also force manual mode and the
        // level, but reset the container to white. Exceptions are only printed.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, double progress, boolean fromUser, boolean indexChanged, boolean valueChanged) {
                try {
                    if(fromUser) {
                        getBrightnessContainer(ProtectFragment.this).setBackgroundColor(getActivity2(ProtectFragment.this).getResources().getColor(R.color.protect_seekbar_sel));
                        if(getBrightnessSeekBar(ProtectFragment.this).isDisabledRange()) {
                            getBrightnessSeekBar(ProtectFragment.this).setDisabledRange(false);
                        }

                        getFilterController(ProtectFragment.this).setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        getFilterController(ProtectFragment.this).setBrightness(Double.valueOf(progress).intValue());

                        // Manual brightness means filterPaused is false, so setModeView shows the
                        // manual icon and label.
                        setFilterPaused(ProtectFragment.this, false);

                        setModeView(ProtectFragment.this, isFilterPaused(ProtectFragment.this));
                        ProtectFragment.this.recordBrightnessChange();
                    }
                    else if(valueChanged) {
                        setFilterPaused(ProtectFragment.this, false);

                        getFilterController(ProtectFragment.this).setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        getFilterController(ProtectFragment.this).setBrightness(Double.valueOf(progress).intValue());
                        getBrightnessContainer(ProtectFragment.this).setBackgroundColor(getActivity2(ProtectFragment.this).getResources().getColor(R.color.white));
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // On ACTION_DOWN without write-settings permission, the settings screen is requested
        // and the touch is consumed, so the bar does not move. Otherwise the seek bar handles the
        // touch.
        brightnessSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = event.getAction() == MotionEvent.ACTION_DOWN ? checkWriteSettingsPermission(ProtectFragment.this) : false;
                return handled;
            }
        });

        // Registered here and removed in onDestroy; the observer keeps the bar in step with
        // brightness changes made outside the app.
        registerBrightnessObserver();

        // The view may be absent from the layout, hence the null check before starting its
        // marquee.
        TextView tipsText = (TextView) view.findViewById(R.id.textViewColor6);
        if (tipsText != null) {
            enableMarquee(tipsText);
        }
    }

    /**
     * On API 23 and above without WRITE_SETTINGS, it opens this package's settings screen with
     * request code 100, or shows a toast if that fails, and returns true. Otherwise it returns
     * false and callers go on to change brightness.
     */
    public final boolean requestWriteSettingsPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            try {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                this.startActivityForResult(intent, 100);
            }
            catch(Exception e) {
                Toast.makeText(activity, "请进入系统设置中的应用权限管理，开启修改系统设置的权限", Toast.LENGTH_LONG).show();
            }

            return true;
        }

        return false;
    }

    /**
     * The same observer watches both the level and the mode keys, with notifyForDescendants set to
     * true.
     */
    public final void registerBrightnessObserver() {
        activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, brightnessObserver);
        activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, brightnessObserver);
    }

    /**
     * Writing the time also cancels a running animateBrightnessProgress loop, which stops once
     * this field changes.
     */
    public void recordBrightnessChange() {
        lastBrightnessChangeTime = System.currentTimeMillis();
    }

    /**
     * Writing the time also cancels a running animateFilterProgress loop, which stops once this
     * field changes.
     */
    public void recordFilterChange() {
        lastFilterChangeTime = System.currentTimeMillis();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initViews, which depends on the activity for prefs-driven setup, the service
        // and system brightness.
        activity = (TabMainActivity)this.getActivity();
        rootView = inflater.inflate(R.layout.activity_protect_new, container, false); // 获取护眼宝Fragment的布局文件
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The observer is removed only when the fragment is destroyed, not when its view is
        // destroyed.
        activity.getContentResolver().unregisterContentObserver(brightnessObserver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The flag is cleared before the remote call, so a failed unregister still leaves the
            // fragment marked as unregistered.
            if(activity.getService() != null && listenerRegistered) {
                listenerRegistered = false;
                activity.getService().unregisterCallback(serviceCallback);
            }
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.d("ProtectFragment", "onResumeProtectFragment");
        super.onResume();
        // The UI is restored from settings first, then the service callback is registered, then
        // the installer pause flag is resolved.
        restoreState();
        registerServiceCallback();
        resetTempPauseFilter();
    }

    public final void restoreState() {
        // filterPaused is set to mirror the system's automatic mode. The bar steps to the system
        // level and is greyed out in automatic mode.
        Brightness system = Brightness.fromSystem(activity);
        if(system != null) {
            if(system.isAutoMode()) {
                filterPaused = true;
                animateBrightnessProgress(system.getBrightness());
                brightnessSeekBar.setDisabledRange(true);
            }
            else {
                filterPaused = false;
                animateBrightnessProgress(system.getBrightness());
                if(brightnessSeekBar.isDisabledRange()) {
                    brightnessSeekBar.setDisabledRange(false);
                }
            }

            updateModeView(filterPaused);
        }

        // Set silently, so restoring the switch does not trigger the night dialog or
        // applyNightMode.
        boolean isHelpSleeping = AppPrefsHelper.getBoolean("isHelpSleeping", false);
        setCheckedSilently(nightSwitch, isHelpSleeping);

        updateIndicatorClickable(FloatWindowManager.isNightSleepTime());

        autoMode = AppPrefsHelper.getBoolean("isAuto", false); // 生物钟状态
        boolean isfirst = AppPrefsHelper.getBoolean("isfirst", true); // 第一次进入
        // When the filter is on, or on first entry, the stored level (default 45) is applied with
        // the UI lit. Otherwise the same level is still pushed to the service and animated, but
        // the UI is dimmed and gradualPending is set.
        if(AppPrefsHelper.getBoolean("state", false) || isfirst) { // 过滤已开启或第一次进入
            // isfirst is cleared here, so the first-entry treatment happens only once.
            if(isfirst) {
                AppPrefsHelper.put("isfirst", false);
            }

            applyFilterCount(AppPrefsHelper.getInt("filtercount", 45));
            this.updateSwitchIcon(true);

            biorhythmText.setText(R.string.biorhythm);
            updateBiorhythmButton(autoMode);
            gradualPending = false;
        }
        else {
            this.applyFilterCount(AppPrefsHelper.getInt("filtercount", 45));
            this.updateSwitchIcon(false);

            this.switchLayout.setBackgroundResource(R.drawable.shape_blue_filter_dim);
            gradualPending = true;

            this.updateBiorhythmButton(autoMode);
            this.statusText.setText(R.string.blue_filter_off);
            this.biorhythmText.setClickable(false);
            this.filterSeekBar.setDisabledRange(true);
        }

    }

    public final void updateBiorhythmButton(boolean isAutoMode) {
        // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized to an 18
        // dp square first.
        int dip2px = Utils.dip2px(activity, 18.0f);
        Drawable drawable;
        if(isAutoMode) {
            biorhythmText.setTextColor(activity.getResources().getColor(R.color.primary_color)); // 生物钟调节=====> 开

            biorhythmText.setBackgroundResource(R.drawable.shape_auto_filter); // switch按键开

            drawable = this.getResources().getDrawable(R.drawable.auto_filter_icon);
        }
        else {
            biorhythmText.setTextColor(this.activity.getResources().getColor(R.color.biorhythm_off_text));
            biorhythmText.setBackgroundResource(R.drawable.shape_auto_off_filter); // switch按键关

            drawable = this.getResources().getDrawable(R.drawable.hand_filter_icon); // 生物钟调节 LOGO
        }

        drawable.setBounds(0, 0, dip2px, dip2px);
        biorhythmText.setCompoundDrawables(drawable, null, null, null);
    }

    public final void updateSwitchIcon(boolean on) {
        // Each call is logged under the tag "onoff" before the icon is swapped.
        Log.e("onoff", "is" + on);
        ImageView icon;
        int resId;
        if(on) {
            icon = switchIcon;
            resId = R.drawable.notify_filter_off;
        }
        else {
            icon = switchIcon;
            resId = R.drawable.notify_filter_on;
        }

        icon.setImageResource(resId);
    }

    // 临时显示当前过滤度及适用时段，1秒后恢复原来的文字
    public final void updateFilterText() {
        // The original is captured only when nothing is saved. Repeated calls within a second
        // therefore keep the first text instead of saving the temporary one.
        if(originalText == null && originalTextColor == 0) {
            originalText = statusText.getText().toString();
            originalTextColor = statusText.getCurrentTextColor();
        }

        statusText.setTextColor(-15488782);
        // The cast truncates the double progress. Hints by percent: above 75 late night, 36 to 75
        // evening, 21 to 35 afternoon, 20 or less morning; for example, 75 gives the evening hint
        // and 20 gives the morning hint.
        int percent = (int) filterSeekBar.getProgress();
        String hint = percent > 75 ? "适合深夜"
                : percent > 35 ? "适合傍晚、夜晚"
                : percent > 20 ? "适合下午" : "适合早上、正午";
        statusText.setText("蓝光过滤度：" + percent + "% " + hint);
        // Removing the pending restore before posting means only the latest call's one-second
        // timer puts the text back.
        uiHandler.removeCallbacks(restoreTextRunnable);
        uiHandler.postDelayed(restoreTextRunnable, 1000L);
    }

    public final void updateModeView(boolean isAuto) {
        TextView text;
        int resId;
        if(isAuto) {
            // true shows the automatic icon and label; false shows the manual ones. Callers pass
            // filterPaused or the system's auto flag.
            modeIcon.setImageResource(R.drawable.icon_light_auto);
            text = this.modeText;
            resId = R.string.brightness_mode_auto;
        }
        else {
            modeIcon.setImageResource(R.drawable.icon_light);
            text = this.modeText;
            resId = R.string.brightness_mode_manual;
        }

        text.setText(resId);
    }

    public final void resetTempPauseFilter() {
        // If the filter is off and a temporary pause for an installer was flagged, a broadcast
        // marked isFromSrv true is sent. The flag is cleared in every case, so this runs at most
        // once per pause.
        if(!AppPrefsHelper.getBoolean("state", false) && AppPrefsHelper.getBoolean("isTempPauseFilterForInstaller", false)) {
            Log.d("ProtectFragment", "@@@ " + "resetTempPauseFilterForInstaller");

            Intent srvIntent = new Intent("triggle.protect");
            srvIntent.putExtra("isFromSrv", true);
            activity.sendBroadcast(srvIntent);
        }

        AppPrefsHelper.put("isTempPauseFilterForInstaller", false);
    }

    /**
     * Supplies five blank pages, one per colour index 0 to 4 as in getColorName; the pager exists
     * only to drive the spring indicator.
     */
    public class ColorPagerAdapter extends PagerAdapter {
        public ColorPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup parent = container;
            // Pages are removed by their own View object, matching isViewFromObject's identity
            // check.
            parent.removeView(((View)object));
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(ProtectFragment.getActivity2(ProtectFragment.this));
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            boolean same = view == object;
            return same;
        }
    }

    public class NightSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener acts only for the night switch id. The first check shows an explanatory
            // dialog: confirming applies night mode and records that the dialog was seen, and
            // cancelling unchecks the switch silently. Every later change goes straight to
            // applyNightMode.
            if (buttonView.getId() == R.id.fragment_protect_btn_night_new) {
                // 显示Dialog
                if (isChecked && !AppPrefsHelper.getBoolean("hasShownProtectNightDialog", false)) {
                    DialogHelper.showDialog(ProtectFragment.getActivity2(ProtectFragment.this),
                            "夜间助眠",
                            "到了夜间，护眼宝会自动将屏幕光渐渐变成\n落日红，有助褪黑素分泌，促进睡眠",
                            "确认",
                        new DialogHelper.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                applyNightMode();
                                AppPrefsHelper.put("hasShownProtectNightDialog", true);
                            }
                        },
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    setNightSwitchChecked(ProtectFragment.this,
                                            getNightSwitch(ProtectFragment.this), false);
                                }
                            });
                } else {
                    applyNightMode();
                }
            }
        }
    }

    /**
     * Built in the constructor so uiHandler exists before it is used. It is registered in onResume
     * and removed in onPause.
     */
    public FilterStateCallback serviceCallback;

    public ProtectFragment() {
        super();
        this.serviceCallback = new FilterStateCallback.Stub() {
            @Override
            public void onNightSleepStateChanged(int state) {
                Message msg = uiHandler.obtainMessage();
                msg.what = 6;
                msg.arg1 = state;
                msg.sendToTarget();
            }

            @Override
            public void onFilterStateChanged(boolean enabled) {
                // gradualPending is written on the callback's thread right away, while the visual
                // change waits for message 3 or 4 on uiHandler.
                if(enabled) {
                    uiHandler.sendEmptyMessage(3);
                    ProtectFragment.this.gradualPending = false;
                }
                else {
                    uiHandler.sendEmptyMessage(4);
                    ProtectFragment.this.gradualPending = true;
                }
            }

            @Override
            public void onFilterCountChanged(int filterCount) {
            }

            @Override
            public void onFilterRefreshed() {
                // A refresh reuses the "filter on" message, re-applying the lit UI and the auto or
                // stored level.
                uiHandler.sendEmptyMessage(3);
            }
        };
    }

    /**
     * notAnimate is false, so when realApply is set the service is updated before the bar steps.
     */
    public void setFilterProgress(final int targetCount, boolean realApply) {
        animateFilterProgress(targetCount, realApply, false);
    }

    public void animateFilterProgress(final int targetCount, boolean realApply, boolean notAnimate) {
        // The service is told only when realApply is set, notAnimate is false and the target is
        // not negative; the stepping below runs either way.
        if(!notAnimate && realApply && targetCount >= 0) {
            FilterServiceCalls.applyFilterLevel(activity.getService(), targetCount);
            activity.startService(new Intent(activity, FloatWindowService.class).putExtra("auto", false));
        }

        final long changeTime = System.currentTimeMillis();
        // lastFilterChangeTime is stamped with this call's time and the worker stops once the
        // field changes. A newer animation, a user drag (recordFilterChange) or any other writer
        // therefore cancels this one at its next step.
        lastFilterChangeTime = changeTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker reads the bar's current progress and moves it one step every 20 ms
                // through message 0. For example, going from 30 to 45 posts 15 messages over about
                // 300 ms.
                int current = Double.valueOf(getFilterSeekBar(ProtectFragment.this).getProgress()).intValue();
                if(current <= targetCount) {
                    while(current < targetCount) {
                        // Checked before each step, so a newer stamp stops this loop before it
                        // posts another message.
                        if(changeTime != getLastFilterChangeTime(ProtectFragment.this)) {
                            break;
                        }

                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = current + 1;
                        getUiHandler(ProtectFragment.this).sendMessage(msg);

                        try {
                            // An interrupt only prints the trace, and the loop carries on with the
                            // next step.
                            Thread.sleep(20);
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }

                        ++current;
                    }
                }
                else {
                    while(current > targetCount) {
                        if(changeTime != getLastFilterChangeTime(ProtectFragment.this)) {
                            break;
                        }

                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = current - 1;
                        getUiHandler(ProtectFragment.this).sendMessage(msg);

                        try {
                            Thread.sleep(20);
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }

                        --current;
                    }
                }
            }
        }).start();
    }

    /**
     * Same scheme as animateFilterProgress but for brightness: message 1 with the value in arg2,
     * one step every 9 ms, cancelled by lastBrightnessChangeTime. For example, going from 100 to
     * 120 posts 20 messages over about 180 ms.
     */
    public void animateBrightnessProgress(final int toBrightness) {
        final long changeTime = System.currentTimeMillis();
        lastBrightnessChangeTime = changeTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int current = Double.valueOf(brightnessSeekBar.getProgress()).intValue();
                if(current <= toBrightness) {
                    while(current < toBrightness) {
                        if(changeTime != getLastBrightnessChangeTime(ProtectFragment.this)) {
                            break;
                        }

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg2 = current + 1;
                        getUiHandler(ProtectFragment.this).sendMessage(msg);

                        try {
                            Thread.sleep(9);
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }

                        ++current;
                    }
                }
                else {
                    while(current > toBrightness) {
                        if((changeTime != getLastBrightnessChangeTime(ProtectFragment.this))) {
                            break;
                        }

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg2 = current - 1;
                        getUiHandler(ProtectFragment.this).sendMessage(msg);

                        try {
                            Thread.sleep(9);
                        }
                        catch(InterruptedException e) {
                            e.printStackTrace();
                        }

                        --current;
                    }
                }
            }
        }).start();
    }

    public void registerServiceCallback() {
        try {
            // Registration is skipped when the activity or its service is not available yet. The
            // flag is set before the remote call, and a RemoteException is only printed.
            if(activity != null && activity.getService() != null && !listenerRegistered) {
                listenerRegistered = true;
                activity.getService().registerCallback(serviceCallback);
            }
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }


}

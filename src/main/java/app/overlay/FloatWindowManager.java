/*
 * Manages a full-screen, non-touchable tinted overlay plus a few helper overlay windows, through
 * static state: a cached WindowManager, the single filter view and its layout params.
 * showFloatWindowAnimated builds the params once, derives a tint from the stored level and color
 * preset, optionally fades it in, and adds the view; hideFloatWindow removes it and clears the
 * view reference that isFloatWindowShown tests. The tint comes from calculateColorForLevel, which
 * interpolates alpha and RGB between preset endpoints, and then from getTimeAdjustedColor, which
 * can scale green and red by the hour. Settings are read from and written to AppPrefsHelper.
 */
package app.overlay;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mineto.util.AppPrefsHelper;

import java.util.Calendar;
import java.util.Locale;

import protect.eye.R;
import protect.eye.service.FloatWindowService;
import protect.eye.service.FloatWindowView;

public class FloatWindowManager {

    /**
     * Holds the preset read by loadColor, which is fed to the switch in calculateColorForLevel;
     * the default Color.WHITE is -1 as an int, which matches no case, so the default endpoints
     * apply.
     */
    public static int currentColor = Color.WHITE;
    /**
     * Filled lazily by getWindowManager from the first context it receives, and reused for all
     * later calls.
     */
    public static WindowManager windowManager;//WindowManager对象
    /**
     * Non-null only after a successful addView here; a failed add and hideFloatWindow both reset
     * it.
     */
    public static FloatWindowView floatView;//FloatWindowView显示视图
    /**
     * Built on the first show and kept across hides; updateFloatWindowLayout replaces it.
     */
    public static WindowManager.LayoutParams floatLayoutParams;//Window布局参数对象

    /**
     * From API 26 on, overlays must use the app-overlay type; older releases get the
     * system-overlay type, unlike getAlertWindowType's system-alert fallback.
     */
    public static int getOverlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
    }


    /**
     * With no flags set, this centered wrap-content window can take focus and touches; exceptions
     * from addView reach the caller.
     */
    public static void addOverlayView(Context context,View view) {

        windowManager = getWindowManager(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getAlertWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        windowManager.addView(view,layoutParams);
    }


    /**
     * Clamps the level to 0..100, picks start and end channels by preset, then interpolates each
     * at delta = level/100 and truncates. Example, preset 0 at level 45: delta 0.45, alpha
     * 160*0.45=72, red 200-120*0.45=146, green 180-130*0.45=121.5→121, blue 60-60*0.45=33.
     */
    public static int calculateColorForLevel(int filterLevel,int colorValue,double timeAdjustmentFactor,boolean ignoreTimeAdjustment){
        if (filterLevel < 0) {
            filterLevel = 0;
        }else if (filterLevel > 100) {
            filterLevel = 100;
        }
        float alphaMax = 160.0f;
        float alphaMin = 0.0f;
        float redStart = 200.0f;
        float greenStart = 180.0f;
        float blueStart = 60.0f;
        float redEnd = 80.0f;
        float greenEnd = 50.0f;
        float blueEnd = 0.0f;
        // Forcing -1 skips every case, so the default endpoints are used whatever preset was
        // passed.
        if (ignoreTimeAdjustment) {
            colorValue = -1;
        }
        // Preset 0 and any value outside 1..4 keep the defaults set above.
        switch (colorValue) {
            case 0: {
                //Do not set
                break;
            }
            case 1: {
                redStart = 180.0f;
                redEnd = 90.0f;
                greenEnd = 90.0f;
                blueStart = 0.0f;
                break;
            }
            case 2: {
                redStart = 180.0f;
                redEnd = 60.0f;
                greenEnd = 90.0f;
                blueStart = 0.0f;
                break;
            }
            case 3: {
                redEnd = 130.0f;
                greenStart = 0.0f;
                greenEnd = 25.0f;
                blueStart = 0.0f;
                break;
            }
            // Raises the maximum alpha to 200 and sends all channels toward zero, giving the
            // darkest and most opaque tint at high levels.
            case 4: {
                alphaMax = 200.0f;
                redStart = 50.0f;
                redEnd = 0.0f;
                greenStart = 50.0f;
                greenEnd = 0.0f;
                blueStart = 0.0f;
                break;
            }
        }

        double delta = filterLevel / 100.0;
        int endColorAlpha =(int) (alphaMin + ((alphaMax - alphaMin))*delta);
        int endColorRed =(int)(redStart + (redEnd - redStart)*delta);
        int endColorGreen =(int)(greenStart + (greenEnd - greenStart)*delta);
        int endColorBlue = (int)(blueStart + (blueEnd - blueStart)*delta);
        return getTimeAdjustedColor(endColorAlpha,endColorRed,endColorGreen,endColorBlue,timeAdjustmentFactor,ignoreTimeAdjustment);
    }

    /**
     * Does nothing once the filter view exists, so repeated calls never stack a second overlay.
     */
    @SuppressLint("NewApi")
    public static void showFloatWindowAnimated(Context context,boolean animated) {
        // get Window Manager
        windowManager = getWindowManager(context);
        if (floatView == null) {
            // Initialize FloatWindowView
            floatView = new FloatWindowView(context);
            if (floatLayoutParams == null) {
                // Initialize WindowManager Window Layout Parameter
                floatLayoutParams = new WindowManager.LayoutParams();
                floatLayoutParams.type = getOverlayWindowType();
                floatLayoutParams.format = PixelFormat.TRANSLUCENT;
                // Not touchable and not focusable, so touches and keys go to the apps below;
                // layout-no-limits lets the tint extend over the system bar areas.
                floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                // On API 30 and above the whole window is also drawn at 80% opacity, on top of the
                // tint's own alpha.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    floatLayoutParams.alpha = 0.8F;
                }
                floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                floatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Set window height
                floatLayoutParams.height = getScreenHeight(context) + getNavigationBarHeight(context) + 300;
            }
            floatView.setListener(null);
            floatView.setParams(floatLayoutParams);

            int filterCount = getFilterCount(context);
            currentColor = loadColor(context);
            //Add filter view


            if (animated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The target is stored under gradual_color and copied to the service's static
                // field before the fade starts, so readers of either see the final color while the
                // animation runs.
                int color = getAdjustedColor(filterCount,currentColor, isNightSleepTime());

                AppPrefsHelper.put("gradual_color", color);
                FloatWindowService.currentColor = color;

                // Fades from 0, which is transparent black, to the target through the view's color
                // setter; ArgbEvaluator blends per channel, since interpolating the packed int
                // would produce wrong intermediate colors.
                @SuppressLint({"NewApi", "LocalSuppress"}) ObjectAnimator animator = ObjectAnimator.ofInt(floatView,"color",0,color);
                animator.setEvaluator(new ArgbEvaluator());
                animator.setDuration(1000);
                animator.start();
            }else {
                floatView.setBackgroundColor(getAdjustedColor(filterCount,currentColor, isNightSleepTime()));
            }

            // On failure the state flag is removed and floatView is reset, so the next call starts
            // over; the layout params are kept.
            try {
                windowManager.addView(floatView, floatLayoutParams);
                AppPrefsHelper.put("state", true);
            } catch(Exception e) {
                Log.e("MyWindowManager", "仍未有权限");
                AppPrefsHelper.remove("state");
                floatView = null;
            }
        }
    }

    /**
     * Null is ignored; any other view must already be attached through this window manager, or
     * removeView throws.
     */
    public static void removeOverlayView(Context context,View view) {
        if (view != null) {
            windowManager = getWindowManager(context);
            windowManager.removeView(view);
        }
    }


    /**
     * 45 is the level used when nothing has been stored.
     */
    public static int getFilterCount(Context context) {
        if (AppPrefsHelper.getPref("filtercount") != null) {
            return AppPrefsHelper.getInt("filtercount",45);
        } else return 45;
    }
    //Check if it is on
    public static boolean isFloatWindowShown() {
        return floatView != null;
    }
    public static void showFloatWindow(Context context) {
        showFloatWindowAnimated(context,false);
    }
    /**
     * Fixes the time factor at 1.0 and passes isNightTime as the flag: when true, default
     * endpoints and hour-based scaling apply; when false, the preset color is returned as
     * computed.
     */
    public static int getAdjustedColor(int filterCount,int filterColor, boolean isNightTime) {
        return calculateColorForLevel(filterCount,filterColor,1.0,isNightTime);
    }
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
    /**
     * Focusable off and touch-modal off let this window take touches inside its own bounds and
     * pass the rest; it sits 100 px below the top at 70% opacity.
     */
    public static void addTranslucentView(Context context,View view) {
        windowManager = getWindowManager(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type =  getOverlayWindowType();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.y += 100;
        layoutParams.alpha = 0.7f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.notification_anim;
        windowManager.addView(view, layoutParams);
    }
    /**
     * Rebuilds the same params as the first show, with the height recomputed for the current
     * display, and pushes them to the live view only while the filter is shown; otherwise they
     * take effect on the next show.
     */
    public static void updateFloatWindowLayout(Context context) {
        floatLayoutParams = new WindowManager.LayoutParams();
        floatLayoutParams.type = getOverlayWindowType();
        floatLayoutParams.format = PixelFormat.TRANSLUCENT;
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            floatLayoutParams.alpha = 0.8F;
        }
        floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        floatLayoutParams.height = getScreenHeight(context) + getNavigationBarHeight(context) + 300;
        if (isFloatWindowShown()) {
            getWindowManager(context).updateViewLayout(floatView, floatLayoutParams);
        }
    }


    /**
     * Same setup as addOverlayView except that the window fills the screen.
     */
    public static void addFullScreenView(Context context,View view) {
        windowManager = getWindowManager(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getAlertWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        windowManager.addView(view, layoutParams);
    }

    public static int getAlertWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * getIdentifier returns 0 when the dimen is absent, and reading id 0 throws; the catch then
     * yields 0, so the filter height falls back to screen height plus 300.
     */
    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen",
                    "android");
            int height = resources.getDimensionPixelSize(id);
            return height;
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * The layout params are left in place for the next show, and the state preference is not
     * touched here.
     */
    public static void hideFloatWindow(Context context) {
        if (floatView != null) {
            windowManager = getWindowManager(context);
            windowManager.removeView(floatView);//隐藏Window
            floatView = null;//Set the object to empty
        }
    }


    /**
     * True only when isHelpSleeping is on and the hour is 19..23 or 0..7, so 07:59 counts and
     * 08:00 does not.
     */
    public static boolean isNightSleepTime() {
        int hour = Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
        if (AppPrefsHelper.getBoolean("isHelpSleeping",false)&&(19 <= hour || hour <= 7)) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * With the flag false the color is packed unchanged; with it true, green is cut and red is
     * raised by an amount that depends on the time of day.
     */
    public static int getTimeAdjustedColor(int alpha,int red,int green,int blue,double timeAdjustmentFactor,boolean ignoreTimeAdjustment) {
        if (!ignoreTimeAdjustment) {
            return Color.argb(alpha,red,green,blue);
        }
        int color;
        Calendar calender = Calendar.getInstance(Locale.getDefault());
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        int minute = calender.get(Calendar.MINUTE);
        // From 08:00 to 18:59 neither inner branch changes the channels; the outer else handles
        // 21:00 to 03:59.
        if (21 > hour && hour >= 4) {
            if (4 <= hour && hour < 8) {
                // Minutes since 04:00 over 240 give p2 in 0..1: green scales from 0.7 up to 1.0
                // and the red boost fades out. At 06:00 with factor 1, p2=0.5, green 121*0.85→102
                // and red 146*1.15→167.
                double animationStage = (hour - 4) * 60 + minute;
                double p2 = animationStage / 240.0;
                double strengthFactor = p2 * 0.3 + 0.7;
                green *= strengthFactor;
                strengthFactor = timeAdjustmentFactor * 0.3 * (1.0 - p2) + 1.0;
                red *=  strengthFactor;
                color = Color.argb(alpha,red,green,blue);
            }else if (19 <= hour) {
                // Minutes since 19:00 over 120 ramp green down toward 0.7 and red up toward 1 +
                // 0.3*factor; at 20:00 with factor 1 the scales are 0.85 and 1.15.
                double animationStage = (hour - 19) * 60 + minute;
                double p5 = animationStage / 120.0;
                double strengthFactor = 1.0 - p5 * 0.3;
                green *=  strengthFactor;
                strengthFactor = timeAdjustmentFactor * 0.3 * p5 + 1.0;
                red *=  strengthFactor;
                color = Color.argb(alpha, red, green, blue);
            }else {
                color = Color.argb(alpha,red,green,blue);
            }
        }else {
            // During the night the full shift applies: green at 70% and red at 1 + 0.3*factor.
            double strengthFactor = 0.7;
            green *=  strengthFactor;
            strengthFactor = timeAdjustmentFactor * 0.3 + 1.0;
            red *= strengthFactor;
            color = Color.argb(alpha,red,green,blue);
        }
        return color;
    }

    /**
     * Uses a window manager taken from this context instead of the cached field, and reads the
     * default display's metrics.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    /**
     * Also stores the value in currentColor as a side effect.
     */
    public static int loadColor(Context context) {
        currentColor = AppPrefsHelper.getInt("color",Color.WHITE);
        return currentColor;
    }
}

/*
 * Robolectric tests for ConfigActivity and the floating-window permission guide activities. setUp
 * clears the static overlay fields of FloatWindowManager and marks the app as already started.
 * Most ConfigActivity tests go through startBound, which registers a real FloatWindowService
 * binder for the remote-service action before the activity binds to it. The tests then click views
 * or send broadcasts and check preferences, overlay visibility, dialogs, the clipboard and the
 * intents of started activities.
 */
package protect.eye.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mineto.util.AppPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.overlay.FloatWindowManager;
import protect.eye.ConfigActivity;
import protect.eye.GuideActivity;
import protect.eye.GuideFloatHuaweiActivity;
import protect.eye.MeizuActivity;
import protect.eye.MeizuFloatActivity;
import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.TipsActivity;
import protect.eye.service.BootBroadCastNew;
import protect.eye.service.FloatWindowService;

/** The older main screen ConfigActivity and the vendor floating-window permission guides. */
@RunWith(RobolectricTestRunner.class)
public class ConfigScreensTest {
    private Application app;

    /**
     * The overlay fields are cleared so that an overlay left by an earlier test cannot make
     * isFloatWindowShown true. Setting "started2" keeps ConfigActivity from handing over to
     * GuideActivity; the first-run test removes it to get that handover.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FloatWindowManager.floatView = null;
        FloatWindowManager.windowManager = null;
        FloatWindowManager.floatLayoutParams = null;
        BootBroadCastNew.serviceStarted = false;
        AppPrefsHelper.put("started2", true);
    }

    /** Starts ConfigActivity bound to a real filter service. */
    private ConfigActivity startBound() {
        // The service's binder is registered for the remote-service intent, so the activity's bind
        // connects to it; the idle below delivers the connection.
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        Intent bind = new Intent("protect.eye.REMOTE_SERVICE").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FloatWindowService.class), service.onBind(bind));
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends a single-pointer event at view coordinates (x, y), using the current uptime for both
     * down time and event time and no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void circularSeekBarAndSwitchDriveTheFilterService() {
        ConfigActivity activity = startBound();
        View bar = activity.findViewById(R.id.main_seekbar);
        // 3 o'clock on the ring is a quarter of the way round: level 25.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f);
        // A single touch turns the filter on, stores the level and shows the overlay.
        assertEquals(25, AppPrefsHelper.getInt("filtercount", 0));
        assertTrue(AppPrefsHelper.getBoolean("state", false));
        assertTrue(FloatWindowManager.isFloatWindowShown());

        // The switch turns the filter off and removes the overlay; a second click shows the
        // overlay again.
        activity.findViewById(R.id.main_seekbar_switch).performClick();
        assertFalse(AppPrefsHelper.getBoolean("state", true));
        assertFalse(FloatWindowManager.isFloatWindowShown());
        activity.findViewById(R.id.main_seekbar_switch).performClick();
        assertTrue(FloatWindowManager.isFloatWindowShown());
    }

    @Test
    public void menuEntriesOpenTheTabsOfTheMainScreen() {
        ConfigActivity activity = startBound();
        // The preference icon opens the menu that holds the entries below.
        activity.findViewById(R.id.iv_preference).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
        // The order matters: entry i must open tab i + 1, so health analysis opens 1, find opens 2
        // and user opens 3.
        int[] entries = {R.id.rl_health_analysis, R.id.iv_find_icon, R.id.iv_user_icon};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("defaultFragment", 0));
            assertTrue(next.getBooleanExtra("isClick", false));
        }
        // After the entries are used, the activity is finishing and the menu is hidden again.
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_menu).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void healthConsultDialogCopiesTheAccountId() {
        ConfigActivity activity = startBound();
        activity.findViewById(R.id.ll_health_con).performClick();
        assertTrue(AppPrefsHelper.getBoolean("hasClickedAdvisory", false));
        // The latest dialog is the one the consult entry just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.health_con_copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example-wx-account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void meizuFloatGuideOpensAppDetailsAndStoresItsFlag() {
        MeizuFloatActivity activity = Robolectric.buildActivity(MeizuFloatActivity.class).setup().get();
        // One second of looper time lets the delayed settings launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The app-details screen is opened for this app's own package.
        assertEquals("package:protect.eye", settings.getDataString());
        // The flag is stored in the "user_info" preferences opened with mode 0 (private).
        assertTrue(app.getSharedPreferences("user_info", 0).getBoolean("mzFloatWinPermi", false));

        activity.onBackPressed();
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Index 1 is the second broadcast the app sent during the test, so another broadcast must
        // come before it.
        assertEquals("show.mzDialog", shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void huaweiGuideOpensTheEmuiScreenAndStoresItsFlag() {
        GuideFloatHuaweiActivity activity = Robolectric.buildActivity(GuideFloatHuaweiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The started component belongs to the vendor's system manager package.
        assertEquals("com.huawei.systemmanager",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(AppPrefsHelper.getBoolean("huaweiFloatWinPermi", false));

        // Tapping the tip text opens the app-details screen instead.
        activity.findViewById(R.id.tip_tv).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onBackPressed();
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meizuGuideBackKeyReturnsToConfigButItsButtonOnlyCloses() {
        MeizuActivity activity = Robolectric.buildActivity(MeizuActivity.class).setup().get();
        // The button only finishes the activity and starts nothing; the back key below starts
        // ConfigActivity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunHandsOverToTheGuideAndStoresDefaults() {
        // With "started2" removed this counts as a first run; only create() is called, since the
        // activity finishes during creation.
        AppPrefsHelper.remove("started2");
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).create().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The first run stores "bootAuto" as true by default.
        assertTrue(AppPrefsHelper.getBoolean("bootAuto", false));
    }

    @Test
    public void backWithoutOverlayPermissionShowsTheTipsOnce() {
        ConfigActivity activity = startBound();
        // This class never grants the overlay permission, so going back opens TipsActivity and
        // sets the flag.
        activity.onBackPressed();
        assertEquals(TipsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPrefsHelper.getBoolean("hasSetVivoPowerManager", false));
    }

    @Test
    public void hideFindRedPointBroadcastClearsTheMenuDots() {
        // Set before the activity starts so that the red dot shows at creation.
        AppPrefsHelper.put("hasNewFind", true);
        ConfigActivity activity = startBound();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reddot).getVisibility());
        // The broadcast is handled once the looper idles; it clears the flag and hides both red
        // dots.
        app.sendBroadcast(new Intent("hide.findRedPoint"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefsHelper.getBoolean("hasNewFind", true));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_reddot).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_findfragment_reddot).getVisibility());
    }
}

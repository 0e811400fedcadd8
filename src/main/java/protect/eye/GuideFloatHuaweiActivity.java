/*
 * Shows a guide screen that leads Huawei users to the floating window permission page. One second
 * after creation a delayed runnable opens the EMUI permission settings, and the permission button
 * opens them again. Each launch that throws no exception records a preference flag, and onResume
 * reads that flag to swap in different tip text. The underlined tip opens the app's details page
 * instead. Leaving by the system back key also sends two broadcasts and starts ConfigActivity,
 * while the on-screen back button only finishes.
 */
package protect.eye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;

/**
 * Guides Huawei users to grant the floating window permission
 *
 */
public class GuideFloatHuaweiActivity extends Activity
{
    private TextView tipView;

    /**
     * Posts the delayed permission runnable; onDestroy clears every message it still holds.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_float_huawei);

        // Waits 1000 ms so the guide is visible before the settings screen covers it; the runnable
        // skips the launch if the activity is already finishing by then.
        handler.postDelayed(new GuideShowRunnable(this), 1000);

        findViewById(R.id.permisson_btn).setOnClickListener(new FirstOptionClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new SecondOptionClickListener(this));

        tipView = (TextView) findViewById(R.id.tip_tv);
        // setFlags replaces every paint flag, so anti-aliasing is cleared here and has to be
        // turned back on in the next line; swapping the two lines would lose it.
        tipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipView.getPaint().setAntiAlias(true);
        tipView.setOnClickListener(new TipClickListener(this));
    }

    @Override
    protected void onResume()
    {
        // The flag is written only by requestOverlayPermission after a settings screen was
        // launched without an exception, so coming back from that screen switches the tip text.
        if (AppPrefsHelper.getBoolean("huaweiFloatWinPermi", false))
        {
            //该机型显示采取的文案
            tipView.setText(R.string.huawei_mediapad_tip);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Passing null removes every pending callback, so a GuideShowRunnable still inside its
        // one-second delay cannot open settings after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Only the system back key takes this route; the on-screen back button calls finish
        // directly, sending no broadcast and not starting ConfigActivity.
        sendBroadcast(new Intent("triggle.protect"));
        sendBroadcast(new Intent("show.huaweiDialog"));
        startActivity(new Intent(this, ConfigActivity.class));

        super.onBackPressed();
    }

    final void requestOverlayPermission()
    {
        try
        {
            // 悬浮窗适配
            if (Utils.getEmuiVersion() < 3.0)
            {
                // EMUI versions below 3.0 take the older settings route; for example 2.3 comes
                // here and 3.1 goes to goEmuiSetting.
                Utils.goEmuiOldSetting(this);
            }
            else
            {
                Utils.goEmuiSetting(this);
            }
            // Reached only when neither launch threw; any exception skips the flag, so onResume
            // keeps the default tip.
            AppPrefsHelper.put("huaweiFloatWinPermi", true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Opens the permission screen once this guide has been shown for a second. */
    static class GuideShowRunnable implements Runnable
    {
        private final GuideFloatHuaweiActivity activity;

        GuideShowRunnable(GuideFloatHuaweiActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            if (!activity.isFinishing())
            {
                activity.requestOverlayPermission();
            }
        }
    }

    /** The permission button: opens the permission screen again. */
    static class FirstOptionClickListener implements View.OnClickListener
    {
        private final GuideFloatHuaweiActivity activity;

        FirstOptionClickListener(GuideFloatHuaweiActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.requestOverlayPermission();
        }
    }

    /** The back button: closes the guide. */
    static class SecondOptionClickListener implements View.OnClickListener
    {
        private final GuideFloatHuaweiActivity activity;

        SecondOptionClickListener(GuideFloatHuaweiActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.finish();
        }
    }

    /** The underlined tip: opens this app's details page in the system settings. */
    static class TipClickListener implements View.OnClickListener
    {
        private final GuideFloatHuaweiActivity activity;

        TipClickListener(GuideFloatHuaweiActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI carries this app's package name, which tells the details-settings
            // action whose page to open.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}

/*
 * Shows a splash screen that rotates through eye-care tips and can also load a splash ad. onCreate
 * picks the next tip from a semicolon-separated config string and keeps the rotation index in
 * shared preferences. It then finds the ad view, skip button and logo, and posts two delayed tasks
 * on the ad view. When TabMainActivity.appId is set, initAds builds the ad manager and callback
 * and onCreate requests the ad. The static getters and setters give other classes access to this
 * activity's ad flags and views, and onDestroy releases the ad manager.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.database.Controller;
import com.mineto.util.SPHelper;

import eyecare.app.activity.AdDelayTask;
import eyecare.app.activity.SplashAdCallback;
import eyecare.app.activity.SplashTimeoutTask;
import eyecare.app.util.SplashAdManager;

import com.mineto.adwindow.R;
import protect.eye.TabMainActivity;

public class SplashActivity4JS extends Activity {
    public ImageView adView;

    public SplashAdManager adManager;
    public SplashAdManager.AdCallback adCallback;

    public boolean adReady = false;
    public boolean adDismissed = false;
    public TextView skipButton;
    public String tipsText;
    public ImageView logoView;

    /**
     * Static accessors take the activity as an argument, so code holding only a SplashActivity4JS
     * reference can read its fields.
     */
    public static boolean getAdReady(SplashActivity4JS activity) {
        return activity.adReady;
    }

    public static boolean getAdDismissed(SplashActivity4JS activity) {
        return activity.adDismissed;
    }

    public static TextView getSkipButton(SplashActivity4JS activity) {
        return activity.skipButton;
    }

    public static ImageView getAdView(SplashActivity4JS activity) {
        return activity.adView;
    }

    public static SplashAdManager getAdManager(SplashActivity4JS activity) {
        return activity.adManager;
    }

    /**
     * Setters return the value they just stored, so a call can sit inside an expression.
     */
    public static boolean setAdReady(SplashActivity4JS activity, boolean adReady) {
        activity.adReady = adReady;
        return adReady;
    }

    public static boolean setAdDismissed(SplashActivity4JS activity, boolean adDismissed) {
        activity.adDismissed = adDismissed;
        return adDismissed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);

        Controller controller = Controller.getinstance(SplashActivity4JS.this);
        tipsText = controller.getConfigParams(this, "splash_tips");
        // A null or empty config falls back to two built-in tips, separated by ';' like the config
        // value.
        if(tipsText==null||tipsText.length()==0)    tipsText = "预防近视。不在强烈的或太暗的光线下看书、写字。;读写时间不宜过长,每隔30分钟左右要放松休息一下.";
        // Index of the tip to show on this launch, 0 on the first launch.
        int idx = SPHelper.getSpValue(this,"splash_tips_idx",0);
        String[] tips = tipsText.split(";");
        TextView splash_tips_tv = (TextView)findViewById(R.id.splash_tips_tv);
        // 轮流显示提示
        if(tips!=null&&tips.length>0)
        {
            // The modulo keeps a stored index valid if the number of tips has shrunk, e.g. stored
            // 3 with 2 tips shows tips[1], then saves (1+1)%2 = 0 so the next launch shows
            // tips[0].
            idx = (idx) % tips.length;
            splash_tips_tv.setText(tips[idx]);
            SPHelper.putSpValue(this,"splash_tips_idx",(idx+1)% tips.length);
        }


        adView = (ImageView) this.findViewById(R.id.ad_lay);
        adView.setVisibility(View.VISIBLE);
        skipButton = (TextView) findViewById(R.id.splash_skipbtn);
        logoView = (ImageView)this.findViewById(R.id.splash_logo);

        skipButton.setText("跳过");
        // Both tasks receive this activity and run on the main thread through the ad view's queue,
        // one after 6000 ms and one after 2000 ms.
        adView.postDelayed(new SplashTimeoutTask(this), 6000);
        adView.postDelayed(new AdDelayTask(this), 2000);
        initAds();
        // adManager stays null when appId is null, so no ad is requested and only the
        // posted tasks run.
        if (adManager != null) {
            adManager.loadAd(TabMainActivity.appId, TabMainActivity.adPosId, this, adCallback);
        }
    }

    /**
     * 初始化广告
     */
    public final void initAds() {
        // Nothing is created when appId is null; an existing manager or callback is reused if
        // initAds runs again.
        if (TabMainActivity.appId != null) {
            // 闪屏广告
            if (adManager == null) {
                adManager = new SplashAdManager(this);
            }
            if(adCallback == null){
                adCallback = new SplashAdCallback(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            // Only a manager that initAds actually created is released.
            adManager.release(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back and home key-downs as handled, so the superclass handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_HOME) {
            // 禁止back键和home键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

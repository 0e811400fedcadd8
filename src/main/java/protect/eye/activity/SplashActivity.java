/*
 * Shows a splash screen that cycles through a list of eye-care tips and fetches a splash ad, then
 * closes itself once the ad is dismissed or fails to load. onCreate picks the tip and calls
 * fetchAd; the SDK then calls back into this class, which acts as its listener. onADLoaded shows
 * the ad in adContainer, and onADDismissed or onNoAD finish the activity. Two static fields on
 * TabMainActivity are written here: lastSplashTime when a fetch starts, and buttonVisible
 * depending on whether an ad loaded.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.util.SPHelper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import protect.eye.R;
import protect.eye.TabMainActivity;

public class SplashActivity extends Activity implements SplashADListener, View.OnClickListener {

    public ViewGroup adContainer;

    public SplashAD splashAd; // 开屏广告实例
    public ImageView logoView;

    /**
     * Starts false and nothing in this class changes it, so as shown the normal fetch, the normal
     * show and no developer logo are used.
     */
    public boolean fullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 初始化Tips
        tips = "找一个光线良好的地方学习;用眼30分钟要休息一下;每日户外活动两小时，预防近视;高度近视注意避免剧烈运动;环境光过暗也会影响视力;晚上使用手机、平板也得开灯！";
        // 初始化Tips结束

        // 业务逻辑开始
        int splashTipsIdx = SPHelper.getSpValue(this,"splash_tips_idx",0);
        // The saved index is taken modulo the tip count and the next index is stored back, so each
        // launch shows the next tip. With six tips, a stored 5 shows the sixth tip and saves 0.
        String[] arr = tips.split(";");
        TextView textView = findViewById(R.id.tips);
        if (arr != null && arr.length > 0) {
            textView.setText(arr[splashTipsIdx % arr.length]);
            // 改idx
            SPHelper.putSpValue(this,"splash_tips_idx",(splashTipsIdx + 1) % arr.length);
        }
        // 业务逻辑结束

        adContainer = findViewById(R.id.splash_container);
        // The logo stays visible until onADPresent hides it.
        logoView = findViewById(R.id.app_logo);
        // 拉取开屏广告
        fetchAd(this, adContainer, TabMainActivity.adPosId, this);
    }

    /**
     * Only fetches the ad. Display happens later, in onADLoaded, after the SDK reports that the ad
     * is ready.
     */
    public final void fetchAd(Activity activity, ViewGroup viewGroup, String posId, SplashADListener listener) {
        // The position id is passed as the second argument and both trailing arguments are null,
        // so createSplashAd uses the four-argument constructor with a delay of 0.
        splashAd = createSplashAd(activity, posId, listener, null, null);
        if (fullScreen) {
            splashAd.fetchFullScreenAdOnly();// 仅拉取全屏开屏
        } else {
            splashAd.fetchAdOnly(); // 仅拉取广告
        }
        // Records when the fetch started, not when the ad appeared.
        TabMainActivity.lastSplashTime = System.currentTimeMillis();
    }

    /**
     * The five-argument constructor is used only when the last argument is non-empty. A null
     * fetchDelay becomes 0.
     */
    public SplashAD createSplashAd(Activity activity, String appId, SplashADListener listener, Integer fetchDelay, String posId) {
        SplashAD splashAD;
        if (!TextUtils.isEmpty(posId)) {
            splashAD = new SplashAD(activity, appId , listener, fetchDelay == null ? 0 : fetchDelay, posId);
        } else {
            splashAD = new SplashAD(activity, appId , listener, fetchDelay == null ? 0 : fetchDelay);
        }
        if (fullScreen) {
            // Reads the logo resource from the launching intent and falls back to 0 if the extra
            // is absent.
            int developerLogoResId = getIntent().getIntExtra("developer_logo", 0);
            splashAD.setDeveloperLogo(developerLogoResId);
        }

        // Tags every request from this class with the custom key "splash".
        LoadAdParams loadAdParams = createLoadParams("splash");
        splashAD.setLoadAdParams(loadAdParams);
        return splashAD;
    }

    /**
     * Wraps a single custom_key entry as developer extra data on a new LoadAdParams.
     */
    public LoadAdParams createLoadParams(String customKey) {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("custom_key", customKey);
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(extraParams);
        return loadAdParams;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1024 triggers a fresh fetch. Any other request code closes the splash
        // screen.
        if (requestCode == 1024) {
            fetchAd(this, adContainer, TabMainActivity.adPosId, this);
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal ends the splash screen, so control goes back to whatever started this
        // activity.
        finish();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // Hides TabMainActivity's button because no ad was available.
        TabMainActivity.buttonVisible = false;
        // Finishes after 500 ms instead of immediately. The post uses adContainer's handler, so it
        // runs on the UI thread.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // INVISIBLE keeps the logo's layout space, so the ad container keeps its position.
        logoView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");

    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAd.getECPMLevel()
                + ", ECPM: " + splashAd.getECPM() + ", testExtraInfo:" + splashAd.getExtraInfo().get("mp"));
        // Set before showing, so the flag is already true while the ad is on screen.
        TabMainActivity.buttonVisible = true;
        if (fullScreen) {
            splashAd.showFullScreenAd(adContainer);
        } else {
            splashAd.showAd(adContainer);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and home here stops this activity from handling them, so the user cannot
        // leave through those keys during the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;  // 标记按键为已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Filled in onCreate before use, as one string that is split on semicolons.
     */
    public String tips;


}

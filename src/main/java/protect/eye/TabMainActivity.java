/*
 * Main screen of the app. On first launch it hands off to a guide screen and finishes. On later
 * launches it starts the ad SDK and builds a one-page pager holding a ProtectFragment, a pull-down
 * ScrollLayout whose scroll offset fades the toolbar, and a header driven by a HealthFragment
 * helper. While resumed it binds to the remote filter service, and the connection callback stores
 * the IFilterService proxy that the first page, the header and the static handler read; onPause
 * unbinds it again. Static flags let other components ask it to finish or enter clean mode, and a
 * randomly chosen image button loads an interstitial ad behind a progress dialog.
 */
package protect.eye;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.yinglan.scrolllayout.ScrollLayout;

import app.health.HealthStats;
import app.overlay.FilterServiceCalls;
import app.core.overlay.IFilterService;
import app.health.fragment.HealthFragment;
import app.core.update.UpdateChecker;
import app.guide.PermissionGuard;
import protect.eye.storage.StorageInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import protect.eye.activity.SettingActivity;
import protect.eye.activity.SplashActivity;
import protect.eye.ui.fragments.BaseFragment;
import protect.eye.ui.fragments.ProtectFragment;
import protect.eye.ui.views.ViewPagerNoSlither;

public class TabMainActivity extends AppCompatActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Shared main-looper handler created by initHandler. It is static so other classes can post to
     * it; onDestroy empties and nulls it, so anything posting must check for null.
     */
    public static Handler handler;
    /**
     * Set elsewhere to ask the activity to switch to clean mode and finish. It is consumed and
     * reset by applyPendingFlags on the next resume or finish broadcast.
     */
    public static boolean cleanModePending = false;
    public static boolean finishPending = false;
    public static String startedKey = "started2";
    /**
     * Time of the last splash start in epoch ms. Being static, the one-minute throttle in
     * startSplashIfExpired carries across activity instances in the same process.
     */
    public static long lastSplashTime = 0L;
    public static String appId = "YOUR_GDT_APP_ID";
    public static String adPosId = "YOUR_AD_POS_ID";
    public static String interstitialPosId = "YOUR_INTERSTITIAL_POS_ID";
    /**
     * Index into imageResIds, -1 until setupImageButton picks one at random. Being static, the
     * same image stays for the life of the process.
     */
    public static int imageIndex = -1;
    /**
     * Read by setupImageButton to decide whether the image button and its hint are shown; the
     * default keeps them hidden.
     */
    public static boolean buttonVisible = false;
    public static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
    };
    public ViewPagerNoSlither viewPager;
    public FragmentAdapter pagerAdapter;
    public ArrayList<BaseFragment> fragments;
    public BroadcastReceiver receiver;
    public Toolbar toolbar;
    public ScrollLayout scrollLayout;
    public HealthFragment serviceHelper;
    public IFilterService remoteService = null;
    /**
     * Records whether bindService was called since the last onPause, so onResume does not bind
     * twice.
     */
    private boolean bound = false;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stub.asInterface turns the binder into an IFilterService proxy. It is stored before
            // the first page and the header are notified, so both can read it.
            remoteService = IFilterService.Stub.asInterface(service);
            if (remoteService != null) {
                // Only the first page gets the callback, and only if it is a ProtectFragment;
                // createFragment always makes one, but restored fragments may be of another
                // BaseFragment type.
                if (fragments.size() > 0 && fragments.get(0) != null && fragments.get(0) instanceof ProtectFragment) {
                    ((ProtectFragment) fragments.get(0)).registerServiceCallback();
                }
                serviceHelper.updateHeader(remoteService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulled on disconnect, so every reader of remoteService has to null-check it.
            remoteService = null;
        }
    };
    public ScrollLayout.g scrollListener = new ScrollLayout.g() {
        @Override
        public void a(int h) {
        }

        @Override
        public void a(ScrollLayout.h currentStatus) {
            // On CLOSED the header is refreshed with service data, skipped until the service has
            // connected. EXIT and OPENED do nothing here.
            if (!currentStatus.equals(ScrollLayout.h.EXIT)) {
                if (currentStatus.equals(ScrollLayout.h.CLOSED)) {
                    if (remoteService != null && serviceHelper != null) {
                        serviceHelper.updateWithData(remoteService);
                    }
                } else if (currentStatus.equals(ScrollLayout.h.OPENED)) {

                }
            }
        }

        @Override
        public void a(float offsetPercentY) {

            // Fades the background and toolbar out as the offset grows. For an offset of 0.4,
            // alpha = 102, so the background gets 153 and the toolbar 0.6. Offsets above 1 clamp
            // to 255, giving zero, and negative offsets skip the fade entirely.
            if (offsetPercentY >= 0) {
                float alpha = offsetPercentY * 255;
                if (alpha > 255)
                    alpha = 255;
                else if (alpha < 0)
                    alpha = 0;

                scrollLayout.getBackground().setAlpha(255 - (int) alpha);
                toolbar.setAlpha((255 - alpha) / 255);
                toolbar.setTitle(R.string.guard_me);
            }
            // From an offset of 1 upward the toolbar is hidden and the settings button is shown in
            // its place; any lower value restores the toolbar.
            if (offsetPercentY >= 1) {
                toolbar.setVisibility(View.GONE);
                findViewById(R.id.imgbtn_setting).setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                findViewById(R.id.imgbtn_setting).setVisibility(View.GONE);
            }

        }
    };
    /**
     * Pool of twenty images for the ad button, indexed 0 to 19; setupImageButton picks one at
     * random.
     */
    public int[] imageResIds = {
            R.drawable.img0,
            R.drawable.img5,
            R.drawable.img7,
            R.drawable.img8,
            R.drawable.img9,
            R.drawable.img10,
            R.drawable.img11,
            R.drawable.img12,
            R.drawable.img13,
            R.drawable.img1,
            R.drawable.img2,
            R.drawable.img3,
            R.drawable.img4,
            R.drawable.img,
            R.drawable.img6,
            R.drawable.imga,
            R.drawable.imgb,
            R.drawable.imgc,
            R.drawable.imgd,
            R.drawable.imge
    };
    public ImageButton imageButton;
    public UnifiedInterstitialAD interstitialAd;
    public ProgressDialog progressDialog;
    public Animation rotateAnimation;

    /**
     * Static accessors that let code holding the activity reach its fields; each one only reads or
     * writes the named field.
     */
    public static IFilterService getRemoteService(TabMainActivity instance) {
        return instance.remoteService;
    }

    public static IFilterService setRemoteService(TabMainActivity instance, IFilterService service) {
        return instance.remoteService = service;
    }

    public static void requestInterstitialAd(TabMainActivity instance) {
        instance.loadInterstitialAd();
    }

    public static ArrayList getFragments2(TabMainActivity instance) {
        return instance.fragments;
    }

    public static Toolbar getToolbar(TabMainActivity instance) {
        return instance.toolbar;
    }

    public static ProgressDialog getProgressDialog(TabMainActivity instance) {
        return instance.progressDialog;
    }

    public static UnifiedInterstitialAD getInterstitialAd(TabMainActivity instance) {
        return instance.interstitialAd;
    }

    /**
     * Puts the given tag under "custom_key" and attaches it as developer extra data to an ad load
     * request.
     */
    public LoadAdParams buildLoadAdParams(String here) {
        Map<String, String> d = new HashMap<>();
        d.put("custom_key", here);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(d);
        return params;
    }

    /**
     * Ignores position and always returns a new ProtectFragment, because the pager has only one
     * page.
     */
    public final BaseFragment createFragment(int position) {
        BaseFragment bf = new ProtectFragment();
        return bf;
    }

    /**
     * Starts SplashActivity at most once per 60000 ms; with lastSplashTime still 0, the first
     * resume shows it. After the first-run value of now plus 300000, the difference stays at or
     * below 60000 until more than 360000 ms have passed.
     */
    public final void startSplashIfExpired() {
        long now = System.currentTimeMillis();
        if (now - lastSplashTime > 60000) {
            lastSplashTime = now;
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    /**
     * Called from onCreate after preferences are set up, and it calls super.onCreate itself. The
     * order is data migration, then super.onCreate, then the layout, then all view lookups.
     */
    public final void initContent(Bundle savedInstanceState) {

        HealthStats.migrateOldData(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Closes a guide screen still held by GuideActivity from the first launch, if there is
        // one.
        Activity guideActivity = GuideActivity.currentActivity;
        if (guideActivity != null) {
            guideActivity.finish();
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the finish action is acted on. If a pending flag is applied, that path
                // finishes by itself; otherwise the activity finishes here.
                if ("finish.TabMainActivity".equals(intent.getAction()) && !applyPendingFlags()) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("triggle.protect");
        filter.addAction("finish.TabMainActivity");
        registerReceiver(receiver, filter);
        // Clears temporary clean mode on each creation; applyPendingFlags sets it back to true
        // when clean mode is requested.
        AppPrefsHelper.put("tempCleanMode", false);
        // The service start intent is sent only while MyApp.sdkReady is false. The flag is set
        // first, so later creations skip it.
        if (!MyApp.sdkReady) {
            MyApp.sdkReady = true;
            Intent intent = new Intent("protect.eye.REMOTE_SERVICE");
            intent.setPackage(getPackageName());
            intent.putExtra("Hand2Service", true);
            startService(intent);
        }

        initHandler();
        setupViewPager(savedInstanceState);
        AppPrefsHelper.put("setting_swith_visible", false);

        getResources().getConfiguration().locale.getCountry();

        if (NetworkState.isConnected) {
            new UpdateChecker(this, true).start();
        }

        findViewById(R.id.imgbtn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefsHelper.put("haveEnterMore", true);
                findViewById(R.id.more_function_img).setVisibility(View.GONE);
                SettingActivity.startSettings(TabMainActivity.this);
                overridePendingTransition(R.anim.slide_right_in, com.mineto.adwindow.R.anim.slide_left_out);
            }
        });
        // The "more" hint stays visible until the settings button has been tapped once, which
        // stores haveEnterMore.
        boolean moreEntered = AppPrefsHelper.getBoolean("haveEnterMore", false);
        if (!moreEntered) {
            findViewById(R.id.more_function_img).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.how2_use_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.how2_use_img).setVisibility(View.GONE);
                AppPrefsHelper.put("getHow2Use", true);
            }
        });
        // Same one-time pattern for the usage hint: it shows until tapped, and the tap stores
        // getHow2Use.
        boolean gotHow2Use = AppPrefsHelper.getBoolean("getHow2Use", false);
        if (!gotHow2Use) {
            findViewById(R.id.how2_use_img).setVisibility(View.VISIBLE);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 设置显示返回按钮
            actionBar.setDisplayShowTitleEnabled(false); // 设置不对ActionBar设置Title
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(this);

        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);

        scrollLayout.setVisibility(View.VISIBLE);
        // 231 dp serves as both the exit and the max offset, and the min offset is 60 dp. The
        // background starts fully transparent, and scrollListener fades it in.
        int headerHeight = Utils.dip2px(this, 231);
        scrollLayout.setExitOffset(headerHeight);
        scrollLayout.setMaxOffset(headerHeight);
        scrollLayout.setMinOffset(Utils.dip2px(this, 60f));
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        scrollLayout.setOnScrollChangedListener(scrollListener);

        scrollLayout.getBackground().setAlpha(0);

        scrollLayout.f();
        scrollLayout.requestFocus();
        // HealthFragment is built directly and handed this activity through createView instead of
        // being added to the pager. onDestroy unregisters its receivers.
        serviceHelper = new HealthFragment();
        serviceHelper.createView(this);

        // Rotates between 0 and 20 degrees about the centre. CycleInterpolator(3) makes each 1000
        // ms run swing through three cycles, and a repeat count of 2 gives three runs, about 3 s
        // in all. onResume restarts it on the visible image button.
        rotateAnimation = new RotateAnimation(0, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(3));
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setDuration(1000);
    }

    public IFilterService getService() {
        return remoteService;
    }

    public final void setupViewPager(Bundle savedInstanceState) {

        viewPager = (ViewPagerNoSlither) findViewById(R.id.viewPager);

        fragments = new ArrayList<>();
        // On recreation the FragmentManager has already restored the pages, so those BaseFragment
        // instances are reused instead of adding duplicates. Without saved state, one new page is
        // created.
        List<Fragment> existedFragments = getSupportFragmentManager().getFragments();
        if (savedInstanceState == null || existedFragments == null) {
            fragments.add(createFragment(0));
        } else {
            for (int i = 0; i < existedFragments.size(); i++) {
                if (existedFragments.get(i) instanceof BaseFragment) {
                    fragments.add((BaseFragment) existedFragments.get(i));
                }
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The page listener's callbacks are all empty.
        viewPager.addOnPageChangeListener(new PageListener());
        viewPager.setOffscreenPageLimit(5);
    }

    public final void setupImageButton() {
        // The image is chosen once per process. The null check on imageButton makes the rest run
        // once per activity, even though onWindowFocusChanged calls this on every focus change.
        if (imageIndex == -1) {
            imageIndex = new Random().nextInt(imageResIds.length);
        }
        if (imageButton == null) {
            imageButton = (ImageButton) findViewById(R.id.img_btn);
            imageButton.setImageResource(imageResIds[imageIndex]);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the "click me" hint and loads an interstitial ad.
                    findViewById(R.id.u_click_me_img).setVisibility(View.GONE);
                    requestInterstitialAd(TabMainActivity.this);
                }
            });

            if (buttonVisible) {
                imageButton.setVisibility(View.VISIBLE);
                findViewById(R.id.u_click_me_img).setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initHandler() {
        // Message 8 starts the filter through the current remote service proxy; any other message
        // code is ignored.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 8:
                        FilterServiceCalls.startFilter(getRemoteService(TabMainActivity.this));
                        break;
                }
            }
        };
    }

    /**
     * The pull image is routed to the scroll layout with any exception swallowed; every other view
     * goes to the first page.
     */
    public void doClick(View btn) {
        if (btn == null) {
            return;
        }
        if (btn.getId() != R.id.head_pull_img)
            fragments.get(0).doClick(btn);
        else {
            try {
                scrollLayout.b();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preferences, storage and network state are set up before anything reads them, namely the
        // started flag just below and initContent.
        AppPrefsHelper.init(getApplicationContext());
        StorageInitializer.init(this, getPackageName());
        NetworkState.isNetworkConnected(this);

        boolean newHand2Started = AppPrefsHelper.getBoolean(startedKey, false);
        Log.d("TabMainActivity", "TabMainActivity onCreate TabMainActivity.STARTED_KEY2=" + newHand2Started);
        // First run: default preferences are stored, the guide opens as a new task, and the
        // activity finishes. super.onCreate is still called because an activity must call through
        // before finishing.
        if (!newHand2Started) {
            // pushes the next splash screen at least 5 minutes into the future
            lastSplashTime = System.currentTimeMillis() + 5 * 60 * 1000L;

            super.onCreate(savedInstanceState);
            AppPrefsHelper.put("reminder", true);
            AppPrefsHelper.put("bootAuto", true);
            Intent intent = new Intent(this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        if (newHand2Started) {
            // The ad SDK starts only after the first run; a failure is only logged.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:", e.toString());
                }

                @Override
                public void onStartSuccess() {
                    Log.d("pppppppp", "gdt onStartSuccess ˜˜˜˜˜˜˜˜");
                }
            });
        }
        initContent(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered before super.onDestroy. The static handler is then emptied of
        // all pending messages and nulled, so nothing posted earlier runs against this instance.
        if (serviceHelper != null) {
            serviceHelper.unregisterReceivers();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Log.d("TabMainActivity", "onMenuItemClick");

        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // unbindService throws when the connection is not bound, for example when onResume skipped
        // binding. The exception is caught, and bound is reset either way.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bound = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGuard.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The pending flags are handled once: finish, then clear the flag. Only one of the two is
     * handled per call; returns true when one was.
     */
    private boolean applyPendingFlags() {
        // Clean mode wins when both flags are set; finishPending then waits for the next call.
        if (cleanModePending) {
            sendBroadcast(new Intent("change.cleanmode").putExtra("flag", true));
            AppPrefsHelper.put("tempCleanMode", true);
            finish();
            cleanModePending = false;
        } else if (finishPending) {
            finish();
            finishPending = false;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Restarts the wobble on each resume, but only when the button exists and is visible.
        if (imageButton != null && imageButton.getVisibility() == View.VISIBLE) {
            imageButton.clearAnimation();
            imageButton.startAnimation(rotateAnimation);
        }
        startSplashIfExpired();
        UserInfo.iniUserInfoForSerivce(this);
        // Binding is skipped when a pending flag has just finished the activity or a binding
        // already exists. Otherwise the connection callback fills remoteService, and clean mode is
        // broadcast as off.
        if (!applyPendingFlags() && !bound) {
            Intent intent = new Intent("protect.eye.REMOTE_SERVICE");
            intent.setPackage(getPackageName());
            intent.putExtra("Hand2Service", true);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            bound = true;
            sendBroadcast(new Intent("change.cleanmode").putExtra("flag", false));
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the scroll layout reports CLOSED, back calls its f() instead of leaving the
        // screen.
        if (scrollLayout.getCurrentStatus() == ScrollLayout.h.CLOSED) {
            scrollLayout.f();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can repeat; setupImageButton guards its own one-time setup.
        setupImageButton();
    }

    /**
     * getCount and getItem read the enclosing activity's fragments list, which is the same list
     * setupViewPager passes in.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    public final void loadInterstitialAd() {
        // The ad object is built once and reused. Each call reloads it and shows the progress
        // dialog, which the no-ad, render-success and render-fail callbacks dismiss.
        if (interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(this, interstitialPosId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onNoAD(AdError error) {
                    // The dismiss is wrapped so a failure there cannot escape the SDK callback.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {}
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onRenderSuccess() {
                    try {
                        progressDialog.dismiss();
                        Toast.makeText(TabMainActivity.this, "开发不易，看完小视频能帮助野生程序猿吃上口粮", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                    // Shown only after rendering succeeds, and outside the try, so a dialog or
                    // toast failure does not stop it.
                    interstitialAd.show();
                }

                @Override
                public void onRenderFail() {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {}
                }

                @Override
                public void onVideoCached() {
                }
            });
            interstitialAd.setLoadAdParams(buildLoadAdParams("interstitial"));
            // Autoplay starts muted; the detail page plays with sound.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.build();
            VideoOption videoOption = builder
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
        interstitialAd.loadAD();
        showProgressDialog();
    }

    /**
     * The dialog is created once and reused for later loads.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("主子，你来啦...");
        }
        progressDialog.show();
    }
}

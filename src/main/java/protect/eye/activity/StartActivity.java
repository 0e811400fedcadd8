/*
 * Runs a swipeable guide pager with a page indicator and an entrance button, plus an optional ad
 * image that drops in with an animation. The adInfo array supplies an ad id, a second value passed
 * on to the download call, and a URL. Completed ad ids are kept as one comma-wrapped string in the
 * "user_info" preferences. The showAnim and animating flags tie initAdAnimate to stopAdAnimate.
 * Pressing back on the fourth page may dismiss adController and start the intent returned by
 * getNextIntent.
 */
package protect.eye.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.b.a.b.g_2;
import com.b.a.b.j;

import java.net.MalformedURLException;
import java.net.URL;

import protect.animation.Techniques;
import protect.animation.YoYo;
import protect.animation.YoYo.YoYoString;
import protect.eye.R;

public class StartActivity extends FragmentActivity
{
    /**
     * Read by index: [0] is the ad id, [1] goes to the download call, and [2] is the URL, so
     * downloadAd needs at least three entries.
     */
    String[] adInfo;
    
    public String imageUrl = "";
    
    public String pendingUrl = "";
    
    ViewPager viewPager;
    
    ImagePagerAdapter pagerAdapter;
    
    Button button;
    
    ImageView dropImage;
    
    CheckBox checkBox;
    
    protected boolean adShown = false;
    
    protected PageIndicator pageIndicator;
    
    boolean animating = false;
    
    YoYoString animator;
    
    boolean showAnim = false;
    
    private SharedPreferences prefs;
    
    AdController adController;
    
    private URL adUrl;
    
    /**
     * The preferences are loaded on first use and then cached in prefs.
     */
    final boolean isAdCompleted(String adId)
    {
        if (prefs == null)
        {
            prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        }
        String completed = prefs.getString("completedAdIds", ",");
        // Ids are stored as ",7,12," and the default "," means none, so wrapping adId in commas
        // stops partial matches. For example, "12" finds ",12," and returns true, but "2" looks
        // for ",2," and returns false.
        return (completed.contains("," + adId + ","));
    }
    
    final void downloadAd()
    {
        
        if (adInfo != null && adInfo.length >= 3)
        {
            String adUrlStr = adInfo[2];
            if (adUrlStr.length() == 0)
            {
                return;
            }
            if (adUrlStr.indexOf(':') == -1)
            {
                adUrlStr = "http://" + adUrlStr;
                adInfo[2] = adUrlStr;
            }
            try
            {
                String adId = adInfo[0];
                // A MalformedURLException is ignored, so nothing is downloaded and adUrl keeps its
                // earlier value.
                adUrl = new URL(adInfo[2]);
                com.notification.progress.util.b.a(this, adInfo[1], adUrl.toString(),
                        new AdDownloadListener(this, adId));
            }
            catch (MalformedURLException e)
            {
            }
        }
    }
    
    final void initImageLoader()
    {
        // The configuration is built and applied only when g_2.a().b() returns false. The load of
        // imageUrl into dropImage below runs in both cases.
        if (!g_2.a().b())
        {
            com.b.a.b.h config = new j(
                    this)
                    .a(3).a().a((new com.b.a.a.a.b.c()))
                    .a(com.b.a.b.a.h.LIFO).b();
            g_2.a().a(config);
        }
        g_2.a().a(imageUrl, dropImage, imageListener);
    }
    
    /**
     * This is set when the object is built, before onCreate, so it is ready by the time
     * initImageLoader uses it.
     */
    com.b.a.b.f.c imageListener = new ImageLoadingListener(this);
    
    @Override
    protected void onCreate(Bundle bundle)
    {
        // Any exception is swallowed, so views assigned after the failing step stay null.
        try
        {

        	com.mineto.a.b.a(this).b(this);
            super.onCreate(bundle);
            setContentView(R.layout.activity_start);
            Log.d("StartActivity", "onCreateonCreateonCreateonCreateonCreate");
            
            /* 引导页面的内容 */
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                    this);
            pagerAdapter.setContent("", null);
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);
            dropImage = (ImageView) findViewById(R.id.drop_ad);
            checkBox = (CheckBox) findViewById(R.id.ad_checkbox);
            button = (Button) findViewById(R.id.btn_entrance);
            
            pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            pageIndicator.setViewPager(viewPager);
            
            pageIndicator
                    .setOnPageChangeListener(new PageChangeListener(this));
            
            button.setOnClickListener(new ButtonClickListener(this));

		} catch (Exception e) {
		}
    }
    
    final void initAdAnimate()
    {
        // Setting animating records that stopAdAnimate has something to undo. The DropOut
        // animation runs for 1000 ms on the now-visible image.
        if (showAnim)
        {
            System.out.println("我进来了：initAdanimate" + showAnim);
            animating = true;
            dropImage.setVisibility(View.VISIBLE);
            animator = YoYo.with(Techniques.DropOut)
                    .withListener(new AnimationListener(this))
                    .duration(1000).playOn(dropImage);
            findViewById(R.id.btn_ad_shadow).setVisibility(
                    View.VISIBLE);
        }
        else
        {
            adShown = false;
            // The third page is reset to guide_eighth, and the pager is notified only when the
            // value actually changes.
            if (pagerAdapter.refresh[2] != R.drawable.guide_eighth)
            {
                pagerAdapter.refresh[2] = R.drawable.guide_eighth;
                pagerAdapter.notifyChanged();
            }
            checkBox.setChecked(false);
        }
    }
    
    final void stopAdAnimate()
    {
        // Both flags must be set, so calling this before initAdAnimate has run with showAnim does
        // nothing.
        if (animating && showAnim)
        {
            if (animator != null)
                animator.stop(true);
            dropImage.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            findViewById(R.id.btn_ad_shadow).setVisibility(
                    View.GONE);
            animating = false;
        }
        
    }
    
    /**
     * These are default hooks, and subclasses may override them.
     */
    protected int getDefaultImageRes()
    {
        return R.drawable.guide_ad;
    }
    
    protected int[] getExtraIds()
    {
        return null;
    }
    
    protected Intent getNextIntent()
    {
        // With this null default, back on page 3 starts nothing.
        return null;
    }
    
    @Override
    public void onBackPressed()
    {
        // Index 3 is the fourth page. The controller is dismissed only while its shown flag is
        // false, and any exception, including a null adController, is ignored.
        if (viewPager.getCurrentItem() == 3)
        {
            try
            {
                if (!adController.shown)
                {
                    adController.dismiss();
                }
            }
            catch (Exception e)
            {
            }
            Intent intent = getNextIntent();
            if (intent != null)
            {
                startActivity(intent);
                finish();
            }
        }
        // This runs on every press, even after finish().
        super.onBackPressed();
    }
}

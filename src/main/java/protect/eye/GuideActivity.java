/*
 * Shows the first-run guide as a ViewPager of images with a PagerIndicator, and leads into
 * TabMainActivity through the skip button or the back key. onCreate records itself in
 * currentActivity, triggers the online config update and initialises AppPrefsHelper. It then wires
 * the pager and indicator, shows the dialog from DialogHelper and stores true under
 * TabMainActivity.startedKey.
 */
package protect.eye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.mineto.adwindow.R;
import com.mineto.database.Controller;
import com.mineto.util.AppPrefsHelper;

import app.usage.adapter.GuidePagerAdapter;
import app.guide.DialogHelper;
import app.usage.indicator.PagerIndicator;

public class GuideActivity extends FragmentActivity {
    PagerIndicator indicator;

    ViewPager viewPager;

    GuidePagerAdapter pagerAdapter;

    private Button skipButton;

    /**
     * Static reference to the latest guide instance. It is set in onCreate and cleared in onDestroy.
     */
    public static Activity currentActivity = null;

    /**
     * Returns a new array on each call. Its length decides both the initial skip visibility and
     * which page counts as the last; with the single image here, that page is both first and last.
     */
    public int[] getGuideImages() {
        return new int[] { R.drawable.guide_image };
    }

    /**
     * Back leads into TabMainActivity rather than simply leaving the guide.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TabMainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points at this instance, so a newer guide that
        // replaced it keeps its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        currentActivity = this;
        Controller.getinstance(this).updateOnlineConfig(this);
        AppPrefsHelper.init(getApplicationContext());

        skipButton = (Button) findViewById(R.id.skip);
        skipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, TabMainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), getGuideImages());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        indicator = (PagerIndicator) findViewById(R.id.indicator_va);
        indicator.setViewPager(viewPager);

        // The page listener below reacts only to selection changes, so without this check a
        // one-page guide would never show the skip button.
        if (getGuideImages().length == 1) {
            skipButton.setVisibility(View.VISIBLE);
        }

        indicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // the skip button is only shown on the last page
                if (arg0 == getGuideImages().length - 1) {
                    skipButton.setVisibility(View.VISIBLE);
                } else {
                    skipButton.setVisibility(View.GONE);
                }
            }
        });

        DialogHelper.showDialog(this);
        AppPrefsHelper.put(TabMainActivity.startedKey, true);
    }
}

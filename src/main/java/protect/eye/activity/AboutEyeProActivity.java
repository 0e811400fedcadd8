/*
 * Lists the app's features as tappable rows, each opening a help page. Four layout rows each get
 * their own listener object. The fifteen text options share this activity's onClick, which starts
 * AboutDetailActivity with the tapped view's text as the "title" extra. startActivity and finish
 * are overridden so that navigating forward and backward from here play slide animations in
 * opposite directions. setupViews looks up every view by id, so it must run after setContentView.
 */
package protect.eye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;

import protect.eye.R;

public class AboutEyeProActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backImage;
    private RelativeLayout layoutBrightness;
    private RelativeLayout layoutFilter;
    private RelativeLayout layoutColorAdjust;
    private RelativeLayout layoutSleepAid;
    private TextView textOption6;
    private TextView textOption7;
    private TextView textOption8;
    private TextView textOption9;
    private TextView textOption10;
    private TextView textOption11;
    private TextView textOption12;
    private TextView textOption1;
    private TextView textOption2;
    private TextView textOption3;
    private TextView textOption4;
    private TextView textOption5;
    private TextView textOption13;
    private TextView textOption14;
    private TextView textOption15;

    /**
     * The four RelativeLayout rows get dedicated listener objects, each given this activity,
     * rather than the shared onClick used by the text options below.
     */
    public void setupViews() {
        backImage = (ImageView) findViewById(R.id.iv_about_eyepro_back);
        backImage.setOnClickListener(new BackImageClickListener(this));
        layoutBrightness = (RelativeLayout) findViewById(R.id.rlayout_about_brightness);
        layoutBrightness.setOnClickListener(new BrightnessLayoutListener(this));
        layoutFilter = (RelativeLayout) findViewById(R.id.rlayout_about_filter);
        layoutFilter.setOnClickListener(new FilterLayoutListener(this));
        layoutColorAdjust = (RelativeLayout) findViewById(R.id.rlayout_about_color_adjust);
        layoutColorAdjust.setOnClickListener(new ColorLayoutListener(this));
        layoutSleepAid = (RelativeLayout) findViewById(R.id.rlayout_about_sleep_aid);
        layoutSleepAid.setOnClickListener(new SleepAidLayoutListener(this));

        // Every view registered with this activity as its listener is a TextView, and onClick
        // depends on that: registering any other kind of view here would fail its cast.
        textOption1 = (TextView) findViewById(R.id.tv_about_pop_up_window);
        textOption1.setOnClickListener(this);
        textOption2 = (TextView) findViewById(R.id.tv_about_boot_self_starting);
        textOption2.setOnClickListener(this);
        textOption3 = (TextView) findViewById(R.id.tv_about_desktop_regulation_box);
        textOption3.setOnClickListener(this);
        textOption4 = (TextView) findViewById(R.id.tv_about_prevent_dazzle_night);
        textOption4.setOnClickListener(this);
        textOption5 = (TextView) findViewById(R.id.tv_about_prevent_addicted_children);
        textOption5.setOnClickListener(this);
        textOption6 = (TextView) findViewById(R.id.tv_about_notify_display);
        textOption6.setOnClickListener(this);
        textOption7 = (TextView) findViewById(R.id.tv_about_tired_remind);
        textOption7.setOnClickListener(this);
        textOption8 = (TextView) findViewById(R.id.tv_about_open_day_regulation);
        textOption8.setOnClickListener(this);
        textOption9 = (TextView) findViewById(R.id.tv_about_health);
        textOption9.setOnClickListener(this);
        textOption10 = (TextView) findViewById(R.id.tv_about_found);
        textOption10.setOnClickListener(this);
        textOption11 = (TextView) findViewById(R.id.tv_about_feedback);
        textOption11.setOnClickListener(this);
        textOption12 = (TextView) findViewById(R.id.tv_about_share_score);
        textOption12.setOnClickListener(this);
        textOption13 = (TextView) findViewById(R.id.tv_about_backgroud);
        textOption13.setOnClickListener(this);
        textOption14 = (TextView) findViewById(R.id.tv_about_quick_ask);
        textOption14.setOnClickListener(this);
        textOption15 = (TextView) findViewById(R.id.tv_about_timer_protect);
        textOption15.setOnClickListener(this);

        topPanel = (LinearLayout) findViewById(R.id.llayout_about_option_panel_1);
        bottomPanel = (LinearLayout) findViewById(R.id.llayout_about_option_panel_2);
    }

    LinearLayout topPanel;
    LinearLayout bottomPanel;

    @Override
    public void finish() {
        super.finish();
        // The closing animation slides in the reverse direction of the one used by startActivity
        // below.
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only TextViews are registered with this listener in setupViews.
        TextView title = (TextView) view;
        // The row's visible label becomes the key that AboutDetailActivity compares against its
        // literals, so changing a label in the layout also requires changing the matching text
        // there.
        Intent intent = new Intent(AboutEyeProActivity.this, AboutDetailActivity.class).putExtra(
                "title", title.getText());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_eyepro);
        setupViews();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}

/*
 * Base screen for activities that share a top bar. The back view in the bar finishes the activity
 * with a slide animation. The title text view can be read, and written with an intent extra taking
 * priority. The empty hook methods are for subclasses to fill in. Lifecycle overrides only call
 * super.
 */
package com.mineto.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mineto.adwindow.R;

public class BaseActivity extends Activity{

    /**
     * intent 传递数据的key
     */
    public static final String EXTRA_TITLE = "activity_extra_title";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish() so the slide-in and slide-out
        // animations replace the default exit animation.
        super.finish();
        //activity finish,设置动画效果
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**=======================activity 的生命周期回调方法===================**/
    public void loadData() {}
    public void initViews() {}
    public void setData() {}
    public void setupViews() {}
    public void refreshViews() {}

    /**=======================点击事件===================**/
    public void doClick(View v) {
        // Only the top bar back view is handled, so subclasses that override doClick should call
        // super to keep back navigation working.
        if (v.getId() == R.id.topbar_layout_back) {
            finish();
        }
    }

    /**
     * 获取标题文本
     */
    public String getTitleText() {
        TextView textView = (TextView) findViewById(R.id.topbar_layout_title);
        // A layout without the title view gives "" rather than null.
        if (textView != null) return textView.getText().toString();

        return "";
    }

    /**
     * 设置activity的标题
     * */
    public void setTitle(String title) {
        // The early return happens before the intent extra is read, so an empty title argument
        // leaves the title unchanged even when EXTRA_TITLE is set.
        if (TextUtils.isEmpty(title)) return;

        //优先从intent中拿到标题以便进行标题的修改
        String intentTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // For example, setTitle("Home") on an activity started with EXTRA_TITLE "Settings" shows
        // "Settings".
        if (!TextUtils.isEmpty(intentTitle)) {
            title = intentTitle;
        }
        TextView textView = (TextView) findViewById(R.id.topbar_layout_title);
        if (textView != null) textView.setText(title);
    }
}

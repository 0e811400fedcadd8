/*
 * Shows the help page for one feature. The "title" intent extra is displayed underlined through
 * HTML and picks a fixed body text by exact string comparison. onCreate must call initViews before
 * showDetail, because showDetail writes into the text views that initViews looks up. finish is
 * overridden to play a slide-out that mirrors the list screen's slide-in.
 */
package protect.eye.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;

import protect.eye.R;

public class AboutDetailActivity extends BaseActivity {

    private TextView contentView;
    private TextView titleView;
    private ImageView backView;

    /**
     * A missing extra becomes an empty string so the equals calls cannot throw. A title that
     * matches no branch, including the empty one, leaves the body blank.
     */
    private void showDetail() {
        String title = getIntent().getStringExtra("title");
        if(title == null) title = "";
        // The title is concatenated into HTML without escaping, so any markup characters in it are
        // interpreted by Html.fromHtml.
        titleView.setText(Html.fromHtml("<u>" + title +"</u>"));
        String text = "";
        // Each literal must equal the label of a row in AboutEyeProActivity character for
        // character, because that screen sends the tapped row's visible text. Renaming a row
        // without changing the matching literal here leaves its page empty.
        if (title.equals("亮度调节")) {
            text = "用户可以根据个人喜好手动调节屏幕的亮度；设置为自动亮度时，护眼宝会根据环境光的变化科学合理的自动调整亮度。";
        } else if (title.equals("过滤调节")) {
            text = "此功能为过滤屏幕光中的蓝光，用户可以根据个人喜好手动调节屏幕的过滤度，亦可以设置为智能过滤，护眼宝根据作息时间的变化智能调节过滤度.\n" +
                    "若过滤调节不起效，建议打开护眼宝的悬浮窗权限，设置路径为：\n" +
                    "1、手机设置-应用程序-护眼宝-悬浮窗设置打开.\n" +
                    "2、手机自带安全软件-通知管理（权限管理）-护眼宝-悬浮窗权限打开.";
        } else if (title.equals("颜色调节")) {
            text = "护眼宝有5种不同的颜色供用户选择，用户根据使用场景和个人喜好来设置对应的颜色.";
        } else if (title.equals("夜间助眠")) {
            text = "开启夜间助眠功能，护眼宝会在夜间让屏幕变得更加柔和，更加有助于睡眠；夜间助眠激活的同时，用户不得调节颜色.";
        } else if (title.equals("通知栏显示")) {
            text = "可以根据个人喜好设置通知栏显示的信息.";
        } else if (title.equals("儿童防沉迷")) {
            text = "可以根据孩子的年龄来设定时间，以防止孩子因为过度使用手机而伤害眼睛.";
        } else if (title.equals("开机启动")) {
            text = "开启可在手机开机之后自动启动护眼宝.\n" +
                    "若开机启动无效，建议开启手机系统的自启动权限，设置路径为：\n" +
                    "1、手机设置-应用程序-护眼宝-自启动设置打开.\n" +
                    "2、手机自带安全软件-通知管理（权限管理）-护眼宝-自启动权限打开.";
        } else if (title.equals("桌面调节框")) {
            text = "护眼宝提供简易的桌面调节框.";
        } else if (title.equals("夜间防眩目")) {
            text = "在环境光比较暗的情况下开屏，屏幕会由暗到亮的渐变，以降低对用户眼睛的伤害.";
        } else if (title.equals("疲劳提醒")) {
            text = "用户在连续使用较长的时间后，护眼宝会提醒用户休息.";
        } else if (title.equals("定时护眼")) {
            text = "根据用户的使用场景，可以设定时间段开启护眼.";
        } else if (title.equals("健康咨询")) {
            text = "眼健康方面的问题可以点此咨询.";
        } else if (title.equals("意见反馈")) {
            text = "软件方面的问题可以点此反馈.";
        } else if (title.equals("分享好评")) {
            text = "可以把护眼宝分享给好友或者在应用市场给我们鼓励.";
        } else if (title.equals("完全退出")) {
            text = "可以选择完全退出护眼宝或者只在后台运行护眼宝.";
        } else if (title.equals("健康")) {
            text = "护眼宝记录用户每天使用手机的时间、疲劳使用手机的时间以及查看手机的频率；更有近一周、一个月以及近一年的统计数据.";
        } else if (title.equals("发现")) {
            text = "护眼宝会推荐护眼方面的美文和产品，以帮助用户培养良好的用眼护眼习惯；里面推荐的产品均经过护眼宝内部的亲自测试和使用，品质优良的才会推荐给用户，可放心购买和使用.";
        }
        // The text is set even when no branch matched, so a reused view never keeps stale content.
        contentView.setText(text);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_about_item_title);
        contentView = (TextView) findViewById(R.id.tv_about_item_detail);
        backView = (ImageView) findViewById(R.id.iv_about_item_back);
        backView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is called after super.finish so it replaces the default closing
        // animation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about_detail);
        // The views have to exist before showDetail fills them.
        initViews();
        showDetail();
    }
}

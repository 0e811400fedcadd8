/*
 * Builds the settings tab: it shows the logged-in user's name, avatar and points, plus a red dot
 * on the energy row, and sends each row tap to another screen, a web page, WeChat or a share/rate
 * dialog. refreshUserInfo runs on every resume and after a profile screen returns OK. It reads the
 * stored user and calls updateScore. updateScore fetches points on a worker thread and hands them
 * back to the UI only through scoreHandler. The activity field, set in onAttach and onCreateView,
 * is the context most actions use, and the resumed flag blocks all clicks while the fragment is
 * paused.
 */
package protect.eye.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mineto.activity.ShareActivity;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.bean.UserInfo;
import com.mineto.database.Controller;
import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.activity.FunctionSetActivity;
import protect.eye.activity.SunnyPowerActivity;
import protect.eye.activity.UserLoginActivity;
import protect.eye.activity.UserProfileActivity;
import protect.eye.service.FilterService;
import protect.eye.service.FilterServiceHelper;
import protect.eye.socialsdk.SocialConfig;
import protect.eye.socialsdk.share.ShareType;
import protect.eye.util.DialogHelper;

public class SettingFragment extends BaseFragment {
    private TextView userNameView;
    private ImageView userAvatarView;
    private TextView scoreView;
    /**
     * Used as a case label in scoreHandler, so it must stay a compile-time constant: final and set
     * from a literal.
     */
    private final int scoreMessageCode = 1002;
    /**
     * Assigned by onAttach(Context), by onAttach(Activity) below API 23, and again in
     * onCreateView; dialogs, clipboard access and navigation read it instead of calling
     * getActivity().
     */
    private Activity activity;
    private ImageView energyRedPointView;
    /**
     * Filled in onCreateView from the stored config parameters under the key "baiBaoUrl".
     */
    private String baiBaoUrl;

    @Override
    public void initViews(View view) {
        userNameView = (TextView) view.findViewById(R.id.fragment_setting_tv_user);
        userAvatarView = (ImageView) view.findViewById(R.id.fragment_setting_iv_user);
        scoreView = (TextView) view.findViewById(R.id.frag_setting_tv_score);
        energyRedPointView = (ImageView) view.findViewById(R.id.fragment_setting_iv_energy_redpoint);
        // The preference defaults to true, so on a fresh install, with no value stored, the dot is
        // shown.
        if (AppPrefsHelper.getBoolean("showShinePowerRedPoint",  true)) {
            energyRedPointView.setVisibility(View.VISIBLE);
        }
        super.initViews(view);
    }

    @Override
    public void refreshUserInfo() {
        // 获取本地用户信息
        UserInfo userinfo = UserInfo.fromSP(activity);
        String url="";
        // A user counts as logged in only when a stored record exists and its token is non-empty;
        // a record with an empty token takes the "not logged in" branch.
        if (userinfo != null && !TextUtils.isEmpty(userinfo.getToken())) {
            userNameView.setText(userinfo.getUserName());
            url=userinfo.getAvatar();

        } else {
            userNameView.setText("未登录");
        }

        // When nobody is logged in, url stays the empty string, so this chain gets "" together
        // with the btu_sign_in drawable and the avatar view.
        Glide.b(getActivity().getApplicationContext())

                .a(url)
                .a(R.drawable.btu_sign_in)
                .a(userAvatarView);
        // Gets the same userinfo, which may be null; updateScore picks its label from that.
        updateScore(userinfo);
        super.refreshUserInfo();
    }

    // 关注微信的弹窗
    private void showFollowWeixinDialog(final Activity hostActivity) {
        String title = activity.getString(R.string.follow_weixin_title);
        String content = activity.getString(R.string.follow_weixin_content);
        String confirm = activity.getString(R.string.follow_confirm);
        String cancel = activity.getString(R.string.ques_cancel);
        DialogHelper.showConfirmDialog(activity, title, content, confirm, cancel, new DialogHelper.Callback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    MobclickAgent.onEvent(activity, "click_follow_weixin");
                    // The API object is built from the host activity passed in, with the
                    // configured WeChat app id, and followWeixin then tries to open the app.
                    IWXAPI api = WXAPIFactory.createWXAPI(hostActivity, SocialConfig.getWeixinAppId(activity), false);
                    followWeixin(api, activity);
                } else {
                    MobclickAgent.onEvent(activity, "click_not_follow_weixin");
                }
            }
        });
    }

    /**
     * The uid is appended as is: a uid of 42 gives a request ending in "?uid=42".
     */
    private static String credit_url = "http://api.demo.example/index.php/Login/getFindIntegral?uid=";

    /**
     * A null user shows the plain score-center label. Otherwise the cached "user_integral" value
     * is shown first (0 if never saved) and a refresh starts. A reply such as
     * {"status":0,"info":120} saves 120 and then shows 120. An empty reply, a non-zero status, a
     * missing key or a parse error leaves the cached number on screen.
     */
    private void updateScore(final UserInfo userInfo) {
        if (userInfo == null) {
            scoreView.setText(getActivity().getString(R.string.score_center));
        } else {
            scoreView.setText(getActivity().getString(R.string.frag_setting_integral, String.valueOf
                    (AppPrefsHelper.getLong("user_integral", 0L))));
            // The request runs on a separate thread so the main thread isn't blocked, and this
            // thread never touches scoreView itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = NetworkConnection.getOnlineData(credit_url + userInfo.getUid());
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("status") && jsonObject.has("info") && jsonObject
                                    .getInt("status") == 0) {
                                long score = jsonObject.getLong("info");
                                // The value is saved before it is posted, so even if the UI update
                                // is skipped, the next refresh shows the new number at once.
                                AppPrefsHelper.put("user_integral", score);
                                Bundle bundle = new Bundle();
                                bundle.putLong("score", score);
                                // obtainMessage binds the message to scoreHandler, so sendToTarget
                                // delivers it on the looper of the thread that built the fragment.
                                Message msg = scoreHandler.obtainMessage();
                                msg.what = scoreMessageCode;
                                msg.setData(bundle);
                                msg.sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Built with the no-argument constructor when the fragment is created, so it uses that
     * thread's looper; the view must only be changed from there.
     */
    private Handler scoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case scoreMessageCode:
                    // The reply can arrive after the fragment has left its activity; then
                    // getActivity() is null and the update is skipped.
                    if (bundle != null && getActivity() != null) {
                        long score = bundle.getLong("score", 0L);
                        scoreView.setText(getActivity().getString(R.string.frag_setting_integral, String
                                .valueOf(score)));
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private void followWeixin(IWXAPI iwxApi, Activity activity) {
        // If WeChat is installed but openWXApp returns false, nothing happens and nothing is
        // copied.
        if (iwxApi.isWXAppInstalled()) {
            if (iwxApi.openWXApp()) {
                // 复制微信号到剪切板
                copyToClipboard("demo_wechat_id");
            }
        } else {
            Toast.makeText(activity, R.string.wran_weixin_install_state, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("NewApi")
    private void copyToClipboard(String text) {
        // Below API 11 the text is only shown in a toast with the "copied" message. On newer
        // versions the text goes into the clipboard with no toast.
        if (Build.VERSION.SDK_INT < 11) {
            Toast.makeText(activity, text + activity.getString(R.string.copied_to_clipboard), Toast.LENGTH_LONG).show();
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("protect.eye.clipboard", text));
        }
    }

    @Override
    public void doClick(View view) {
        // While paused, resumed is false, so taps are ignored and super.doClick is skipped too.
        if (resumed) {
            switch (view.getId()) {
                case R.id.fragment_setting_rl_user:
                    Intent intent = new Intent(activity, UserProfileActivity.class);
                    // Request code 1001 is the one onActivityResult answers by refreshing the user
                    // info.
                    startActivityForResult(intent, 1001);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case R.id.frag_setting_tv_score_layout:
                    WebViewTransit.goWebview(activity, "http://api.demo.example/index.php/Home/Article/integral", "积分中心", "", false, true, false, false, false);
                    break;

                case R.id.fragment_setting_rl_energy:
                    // The dot is hidden and the click time recorded before the network check, so
                    // the dot goes away even when the screen can't be opened.
                    AppPrefsHelper.put("needShowPowerRedPoint", false);
                    AppPrefsHelper.put("last_click_power_point", System.currentTimeMillis());
                    energyRedPointView.setVisibility(View.GONE);
                    if (NetworkState.isNetworkConnected(getActivity())) {
                        // 判断本地是否有用户信息
                        if (UserInfo.fromSP(getActivity()) == null) {
                            UserLoginActivity.start(getActivity());
                        } else {
                            SunnyPowerActivity.start(getActivity());
                            MobclickAgent.onEvent(getActivity(), "frag_setting_sunnypower");
                        }
                    } else {
                        Toast.makeText(getActivity(), "网络连接错误！！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.fragment_setting_rl_favorites:
                    openWebPage("文章收藏", "http://bbs.demo.example/home.php?mod=space&do=favorite&view=me&mobile=2");
                    break;
                case R.id.fragment_setting_rl_my_posts:
                    openWebPage("我的发表", "http://bbs.demo.example/home.php?mod=space&do=thread&view=me&mobile=2");
                    break;
                case R.id.fragment_setting_rl_my_follow:
                    openWebPage("我的关注", "http://bbs.demo.example/myfollow.php");
                    break;
                case R.id.fragment_setting_rl_replies:
                    // The URL ends in "?phone=" because openWebPageWithLogin appends the stored
                    // phone number to it.
                    openWebPageWithLogin("评论回复", "https://www.demo.example/api/demo/remind.php" +
                            "?phone=", true);
                    break;
                case R.id.fragment_setting_rl_mall:
                    MobclickAgent.onEvent(activity, "protect_eye_mall");
                    // The mall opens without checking for a stored user, unlike the order and
                    // coupon rows, which go through openWebPageWithPhone.
                    WebViewTransit.goWebview(activity, "http://mall.demo.example/mobile/", "护眼商城", "", false, false, false, true, false);
                    break;
                case R.id.fragment_setting_rl_orders:
                    openWebPageWithOptions("个人订单", "http://mall.demo.example/mobile/user.php", true, true, true);
                    break;
                case R.id.fragment_setting_rl_coupon:
                    openWebPageWithOptions("优惠券", "http://mall.demo.example/mobile/user" +
                            ".php?act=bonus&page=1", true, false, false);
                    break;
                case R.id.fragment_setting_rl_follow_weixin:
                    MobclickAgent.onEvent(activity, "follow_weixin");
                    try {
                        // The direct path needs the host to be TabMainActivity with a running
                        // filter service. In every other case the confirm dialog is shown instead.
                        // Any exception thrown in this branch is caught and ignored.
                        if (activity instanceof TabMainActivity) {
                            final FilterService fService = ((TabMainActivity) activity).getFilterService();
                            if (fService != null) {
                                MobclickAgent.onEvent(activity, "click_follow_weixin");
                                IWXAPI api = WXAPIFactory.createWXAPI(activity, SocialConfig.getWeixinAppId(activity)
                                        , false);
                                if (api.isWXAppInstalled()) {
                                    // 直接开启微信
                                    if (api.openWXApp()) {
                                        // One second after WeChat opens, the follow-WeChat state
                                        // in the filter service is switched off; the Handler is
                                        // built here on the click's thread.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FilterServiceHelper.setFollowWeixinState(fService, false);
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    Toast.makeText(activity, R.string.wran_weixin_install_state,
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                showFollowWeixinDialog(activity);
                            }
                        } else {
                            showFollowWeixinDialog(activity);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case R.id.fragment_setting_rl_share:
                    MobclickAgent.onEvent(activity, "sharegood");
                    /**
                     * 支持一下弹窗
                     */
                    DialogHelper.showConfirmDialog(activity, activity.getString(R.string.share2friends),
                            activity.getString(R.string.config_dialog_share_content),
                            activity.getString(R.string.config_dialog_like),
                            activity.getString(R.string.config_dialog_share), new DialogHelper.Callback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (!confirmed) {
                                        MobclickAgent.onEvent(activity, "share");
                                        Utils.share(activity, null, ShareType.web);
                                        AppPrefsHelper.put("times", ShareActivity.TIMES2SHARE + 1);
                                        AppPrefsHelper.put("never_auto_share", true);
                                    } else {
                                        try {
                                            MobclickAgent.onEvent(activity, "good");
                                            // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint
                                            // from being called on the activity being left. A
                                            // device with no store app throws
                                            // ActivityNotFoundException, which ends in the toast
                                            // below.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                                                    .setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
                                            AppPrefsHelper.put("times", ShareActivity.TIMES2SHARE + 1);
                                        } catch (ActivityNotFoundException anfe) {
                                            Toast.makeText(activity, R.string.playstore_not_found, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                    break;
                case R.id.fragment_setting_rl_settings:
                    // 设置
                    startActivity(new Intent(activity, FunctionSetActivity.class));
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                default:
                    break;
            }
            super.doClick(view);
        }
    }

    /**
     * Every web-page helper ends in openWebPageWithPhone; this one clears no history, hides
     * nothing and appends no phone number.
     */
    private void openWebPage(String title, String url) {
        openWebPageWithOptions(title, url, false, false, false);
    }

    /**
     * Same as the plain page, except the stored phone is appended and the caller chooses whether
     * history is cleared.
     */
    private void openWebPageWithLogin(String title, String url, boolean clearHistory) {
        openWebPageWithPhone(title, url, clearHistory, false, false, true);
    }

    private void openWebPageWithOptions(String title, String url, boolean clearHistory,
                                        boolean hideTitle, boolean hideNavigate) {
        openWebPageWithPhone(title, url, clearHistory, hideTitle, hideNavigate, false);
    }

    /**
     * An empty or null url does nothing. Without a stored user the profile screen opens with
     * request 1001, so a successful return refreshes the user info. Otherwise, when addPhone is
     * set, the phone number is appended, and the flags go to goWebview in the order false,
     * clearHistory, hideTitle, hideNavigate, false.
     */
    private void openWebPageWithPhone(String title, String url, boolean clearHistory,
                                      boolean hideTitle, boolean hideNavigate,
                                      boolean addPhone) {
        if (!TextUtils.isEmpty(url)) {
            try {
                UserInfo userInfo = UserInfo.fromSP(activity);
                if (userInfo == null) {
                    startActivityForResult(new Intent(activity, UserProfileActivity.class), 1001);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    if (addPhone) {
                        url = url + userInfo.getPhone();
                    }
                    WebViewTransit.goWebview(activity, url, title, "", false, clearHistory, hideTitle, hideNavigate, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Only an OK result for request 1001 triggers a refresh; super still gets every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    refreshUserInfo();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The flag is set before refreshing, and refreshing on every resume means a return from
        // any screen updates the name, avatar and points.
        resumed = true;
        refreshUserInfo();
        super.onResume();
    }

    /**
     * Starts as true, so taps are handled before the first onResume.
     */
    private boolean resumed = true;

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast expects the host context to be an Activity; any other context type would throw
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again here so the config lookup and initViews use the current host activity.
        activity = getActivity();
        //这个地方我们从数据库表里面取出对应的数据
        baiBaoUrl = Controller.getinstance(activity).getConfigParams(activity, "baiBaoUrl");
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(view);
        return view;
    }
}

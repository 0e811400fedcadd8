/*
 * A bridge whose @JavascriptInterface methods let a web page drive the app: they open app screens
 * through implicit intent actions, clear or update the stored user record, set the container's
 * title and share a downloaded file. Every method works through the Activity held in mActivity,
 * and most screen launches add the same slide-right-in/slide-left-out transition. web2Share
 * downloads with a ShareFileTask, keeps a loading dialog up for at least 1.5 seconds, then offers
 * a share chooser for the file.
 */
package protect.eye.util.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import common.file.download.ShareFileTask;

import com.mineto.bean.UserInfo;
import com.mineto.util.LoadingDialog;
import com.mineto.util.SPHelper;
import com.mineto.util.Utils;
import com.umeng.analytics.MobclickAgent;

import eye.app.helper.webview.FragmentDelegate;

import java.io.File;

import protect.eye.R;

public class WebInterfaceEyePro {

    public Activity mActivity;
    public FragmentDelegate mWebviewHelper;
    public ViewGroup mViewGroup;

    /**
     * The delegate passed here receives every title set by changeWebviewTitle; the two-argument
     * constructor builds one from the Activity.
     */
    public WebInterfaceEyePro(Activity activity, FragmentDelegate webviewHelper, ViewGroup view) {
        this.mActivity = activity;
        this.mWebviewHelper = webviewHelper;
        mViewGroup = view;
    }

    /** The bridge of a page shown in an Activity: the title goes to the Activity's top bar. */
    public WebInterfaceEyePro(Activity activity, ViewGroup view) {
        this(activity, new FragmentDelegate(activity), view);
    }

    @JavascriptInterface
    public void changeWebviewTitle(String title) {
        // A null or empty title is ignored, so the current title stays in place.
        if (!TextUtils.isEmpty(title)) {
            mWebviewHelper.setTitle(title);
        }
    }

    @JavascriptInterface
    public void postNewThread(int uid, int fid, String userName, String password,
                              String post_url, String typeid, String submit_url) {
        // Arguments map to keys by position, not by name: userName is stored as "formhash",
        // password as "img_hash", post_url as "last_url" and typeid as "img_submit_url".
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("fid", fid);
        b.putString("formhash", userName);
        b.putString("img_hash", password);
        b.putString("last_url", post_url);
        b.putString("img_submit_url", typeid);
        b.putString("submit_url", submit_url);
        // The screen is resolved from the action string, and all arguments travel in the single
        // Bundle extra "data".
        Intent intent = new Intent("protect.eye.action.activity.PostThreadActivity");
        intent.putExtra("data", b);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void submitCommentInside(long uid, String submit_url) {
        Bundle b = new Bundle();
        b.putLong("uid", uid);
        b.putString("submit_url", submit_url);
        // showCommentInput opens the same action but never sets this flag, which sets comments
        // opened here apart from article comments.
        b.putBoolean("is_inside", true);
        Intent intent = new Intent("protect.eye.action.PostCommentActivity");
        intent.putExtra("data", b);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void showMember() {
        // The stored user record is deleted and the IM token is blanked before the login screen
        // opens, so login starts with no saved user.
        UserInfo.deleteSp(mActivity);
        SPHelper.saveIMUserToken(mActivity, "");
        Intent i = new Intent("protect.eye.action.UserLogin");
        mActivity.startActivity(i);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void setIsAdvertised(int is_advertised) {
        UserInfo info = UserInfo.fromSP(mActivity);
        // With no stored user nothing is written; the flag is only applied to an existing record.
        if (info != null) {
            info.setIs_advertised(is_advertised);
            UserInfo.save(mActivity, info);
        }
    }

    @JavascriptInterface
    public void showProtectActivity() {
        startActivityByAction("protect.eye.action.activity.ProtectActivity");
    }

    @JavascriptInterface
    public void showTrainingListActivity() {
        startActivityByAction("protect.eye.action.activity.training.TrainingListActivity");
    }

    @JavascriptInterface
    public void showTestGridViewActivity() {
        startActivityByAction("protect.eye.action.tests.TestGridViewActivity");
    }

    @JavascriptInterface
    public void showBaikeEyeBallActivity() {
        startActivityByAction("protect.eye.action.activity.baike.BaikeEyeBallActivity");
    }

    @JavascriptInterface
    public void showBaikeCardActivity() {
        startActivityByAction("protect.eye.action.activity.baike.BaikeCardActivity");
    }

    @JavascriptInterface
    public void showBaikeSearchActivity() {
        startActivityByAction("protect.eye.action.activity.baike.BaikeSearchActivity");
    }

    @JavascriptInterface
    public void showBaikeDetail(String key) {
        // The key is passed as the "id" extra; unlike the other launches, no custom transition is
        // applied.
        Intent intent = new Intent("protect.eye.action.activity.baike.BaikeDetailActivity");
        intent.putExtra("id", key);
        mActivity.startActivity(intent);
    }

    public static final int SDK_PAY_FLAG = 0x101;

    @JavascriptInterface
    public void showCommentInput(int uid, int aid, String title, int pid,
                                 int authorId, String url, String comment_url,
                                 String quote, String reference_url, String formhash) {
        // This overload forwards with modType set to "article", which ends up under the "mod" key.
        showCommentInput(uid, aid, title, pid, authorId, url, comment_url, quote, reference_url, formhash, "article");
    }

    @JavascriptInterface
    public void showCommentInput(int uid, int aid, String title, int pid,
                                 int authorId, String url, String comment_url,
                                 String quote, String reference_url, String formhash, String modType) {
        Bundle b = new Bundle();
        // The int uid and aid are widened to long for the Bundle.
        b.putLong("uid", uid);
        b.putLong("aid", aid);
        b.putString("article_url", url);
        b.putString("submit_url", comment_url);
        b.putString("formhash", formhash);
        b.putString("mod", modType);
        Intent intent = new Intent("protect.eye.action.PostCommentActivity");
        intent.putExtra("data", b);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void web2Share(final String title, final String url) {
        // The dialog is shown before the download starts, and start is recorded so the dialog's
        // minimum display time can be enforced.
        final LoadingDialog loading = new LoadingDialog(mActivity);
        loading.loading();
        final long start = System.currentTimeMillis();
        new ShareFileTask(mActivity, url) {
            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                // keep the loading dialog visible for at least 1.5 seconds
                long tryTime = (System.currentTimeMillis() - start);
                if (tryTime < 1500) {
                    try {
                        Thread.sleep(1500 - tryTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                loading.dismiss();

                // result is treated as a local file path; an empty result or a missing file
                // dismisses the dialog without any chooser.
                if (!TextUtils.isEmpty(result)) {
                    File f = new File(result);
                    if (f.exists()) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The file is exposed as a content URI from the FileProvider whose
                        // authority is the package name plus ".fileprovider", and the read grant
                        // lets the chosen app open it.
                        shareIntent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", f));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The wildcard MIME type lets any app that accepts a stream appear in the
                        // chooser.
                        shareIntent.setType("*/*");
                        mActivity.startActivity(
                                Intent.createChooser(shareIntent, mActivity.getString(R.string.share_to) + title));
                    }
                }

            }
        }.execute();
    }

    /**
     * Shared by the launchers that pass no extras: start by action, then apply the slide
     * transition.
     */
    private void startActivityByAction(String action) {
        Intent i = new Intent(action);
        mActivity.startActivity(i);
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @JavascriptInterface
    public void showFollowWeixinWindow() {
        try {
            // The analytics event is logged before the attempt, so it counts clicks whether or not
            // the jump succeeds.
            MobclickAgent.onEvent(mActivity, "click_follow_weixin");
            boolean success = Utils.try2GoWX(mActivity);
            if (success) {
                // The guide broadcast goes out one second after a successful jump, and only then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.sendBroadcast(new Intent("show.followWeixinGuide.window"));
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void updateUserInfo() {
        // The refresh is delegated entirely to Utils, using the current Activity as context.
        Utils.updateUserInfo(mActivity);
    }
}

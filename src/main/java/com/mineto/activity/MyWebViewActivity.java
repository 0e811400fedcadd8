package com.mineto.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mineto.adwindow.R;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkState;
import com.mineto.util.DeviceInfo;
import com.mineto.util.LoadingDialog;
import com.mineto.util.Utils;
import com.mineto.util.webinterface.ZhsouWebInterface;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.phoenix.PullToRefreshView;

import app.download.ApkDownloadNotifier;
import protect.eye.util.web.WebInterfaceEyePro;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 一个展示WebView的页面，也处理推送打开时传入的参数
 */

@SuppressLint("JavascriptInterface")
public class MyWebViewActivity extends BaseActivity {

    @SuppressWarnings("SpellCheckingInspection")
    public static final String top_url = "Huyanbao";

    /**
     * These FIELD_* constants are the Intent extra keys read by retrieveFields and InitView, so
     * callers must use these exact strings.
     */
    public static final String FIELD_HIDE_TITLE_BAR = "hide_title_bar";
    public static final String FIELD_HIDE_SHARE_BUTTON = "hide_share_button";

    public static final String FIELD_IMMEDIATE_EXIT = "immediateExit";
    public static final String FIELD_URL = "myUrl";
    public static final String FIELD_TITLE = "myTitle";
    public static final String FIELD_DESC = "myDesc";
    public static final String FIELD_IS_A_PUSH = "is_from_push";
    public static final String FIELD_NEVER_LOGIN = "never_login";

    public WebView webView;
    /**
     * When true, the back key and the back button close the activity instead of stepping back
     * through WebView history, and a postThread broadcast finishes it.
     */
    public boolean immediateExit = false;
    public LoadingDialog loadDialog;
    public String url;
    /**
     * Cleared before goBack so history navigation shows no loading dialog, and set true again once
     * progress reaches 20.
     */
    public boolean showLoadingDialog = true;
    /**
     * Set by pull-to-refresh so onPageStarted skips the dialog. The progress callback or the error
     * handler resets it and stops the spinner.
     */
    public boolean isPullToRefreshing = false;
    /**
     * Set after a load error so onPageStarted shows no dialog. Only the reload button clears it.
     */
    public boolean isStopLoading = false;
    public boolean neverLogin = false;
    /**
     * Set by onResume when it reloads with login parameters. onPageFinished then clears history
     * once, so back does not return to the page loaded before login.
     */
    public boolean needClearHistory = false;
    public PullToRefreshView ptr;
    public LinearLayout reload_layout;
    /**
     * Holds the intent title. changeWebviewTitle uses it once and then empties it, so later calls
     * fall back to the default text.
     */
    public String myTilte = "";
    /**
     * When non-empty, sharing uses this as the text in place of the page title.
     */
    public String strDesc = "";
    public boolean isShowShareButton = true;

    public RelativeLayout rlParent;

    public static final int HANDLER_CHANGE_TITLE = 1;
    public static final int HANDLER_CHANGE_SHARE_VISIBILITY = 2;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_CHANGE_TITLE:
                    Bundle data = message.getData();
                    // A missing or empty title leaves the current title unchanged.
                    if (data != null
                            && !TextUtils.isEmpty(data.getString("title")))
                        setTitle(data.getString("title"));
                    break;
                case HANDLER_CHANGE_SHARE_VISIBILITY:
                    if (btnShare != null) {
                        // arg1 of 1 shows the button. Any other value makes it INVISIBLE, so it
                        // keeps its layout space.
                        if (message.arg1 == 1)
                            btnShare.setVisibility(View.VISIBLE);
                        else
                            btnShare.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

            super.handleMessage(message);
        }
    };

    /**
     * Registered in onCreate for the two post-success actions and unregistered in onDestroy.
     */
    public BroadcastReceiver bcr;

    private void parseScheme(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null &&
                "hyb".equals(uri.getScheme()) // 根据约定scheme是hyb
                ) {
            url = uri.getQueryParameter("target");
            intent.putExtra(FIELD_URL, url);

            // A target containing ".apk" starts a download with a notification instead of showing
            // a page. finish only schedules teardown, so the caller still goes on to InitView.
            if (url != null && url.contains(".apk")) {
                Toast.makeText(this, R.string.downloading, Toast.LENGTH_SHORT)
                        .show();
                // nextInt(100) + 1 gives a notification id from 1 to 100, so two downloads can get
                // the same id.
                int notificationId = new Random().nextInt(100) + 1;
                ApkDownloadNotifier.startDownload(this, notificationId, 0, "New!", url);
                finish();
            }
        }
    }

    /**
     * 根据Intent，对控件进行初始化、参数获取等工作
     *
     * @param intent
     * @see #onNewIntent(Intent)
     * @see #onCreate(Bundle)
     */
    public void InitView(Intent intent) {
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        ptr = (PullToRefreshView) findViewById(R.id.activity_my_webview_ptr);
        // Pulling reloads the current page. The progress callback or onReceivedError later stops
        // the spinner.
        ptr.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullToRefreshing = true;
                webView.reload();
            }
        });

        reload_layout = (LinearLayout) findViewById(R.id.reload_layout);

        if (intent == null)
            finish();
        // Whether pull-to-refresh is allowed comes from the shared static WebViewTransit.pullable
        // flag.
        boolean allowToRefresh = WebViewTransit.pullable;
        ptr.setEnabled(allowToRefresh);

        // retrieveFields must come first because it sets url and neverLogin, which preProcessUrl
        // reads. The login parameters are therefore appended before the scheme prefix is added
        // below.
        retrieveFields(intent);

        preProcessUrl();

        webView = (WebView) findViewById(R.id.webView);
        initWebView();

        if (this.url != null) {
            int res = R.string.recommend_good_produce;
            if (this.url.contains("taobao"))
                res = R.string.shop;

            setTitle(res);

            if (!this.url.contains("://")) {
                String url_new = "http://" + this.url;
                this.url = url_new;
            }
            webView.loadUrl(this.url);
        }

        // A page that a hyb:// link names from outside reaches the bridges only on the app's own sites.
        Uri link = intent.getData();
        // Bridges are attached when the intent has no data, has a non-hyb scheme, or targets an
        // own site. Otherwise both names are removed, which also drops bridges that an earlier
        // InitView call (through onNewIntent) added to this same WebView.
        if (link == null || !"hyb".equals(link.getScheme()) || (this.url != null && isOwnSite(this.url))) {
            webView.addJavascriptInterface(new ZhsouWebInterface(this), "yunmall");
            webView.addJavascriptInterface(new WebInterfaceEyePro(this, rlParent),
                    "huyanbao");
        } else {
            webView.removeJavascriptInterface("yunmall");
            webView.removeJavascriptInterface("huyanbao");
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress of 20 or more counts as loaded enough: it dismisses the dialog, re-arms
                // it for later loads and ends any pull-to-refresh.
                if (newProgress >= 20) {
                    loadDialog.dismiss();
                    showLoadingDialog = true;

                    if (isPullToRefreshing) {
                        ptr.setRefreshing(false);
                        isPullToRefreshing = false;
                    }
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        btnShare = (ImageView) findViewById(R.id.topbar_layout_tool);
        btnShare.setImageResource(R.drawable.icon_share_new);

        // 来自推送的打开，统计推送点击事件
        if (intent.getBooleanExtra(FIELD_IS_A_PUSH, false)) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("title", myTilte);
            MobclickAgent.onEventValue(this, "click_push", paramMap, 1);
        }

        immediateExit = intent.getBooleanExtra(FIELD_IMMEDIATE_EXIT, false);
        // The share button shows unless the hide extra is true. onPageStarted reapplies this on
        // every page start.
        isShowShareButton = !intent.getBooleanExtra(FIELD_HIDE_SHARE_BUTTON,
                false);
        showShareButton(isShowShareButton); // 根据参数控制分享按钮是否显示

        if (intent.getBooleanExtra(FIELD_HIDE_TITLE_BAR, false)) {
            findViewById(R.id.rlTitle).setVisibility(View.GONE);
        }
    }

    /**
     * 解析和存储Intent里参数
     */
    private void retrieveFields(Intent intent) {
        // Missing extras leave title, description and url as null.
        myTilte = intent.getStringExtra(FIELD_TITLE);
        setTitle(myTilte);
        strDesc = intent.getStringExtra(FIELD_DESC);
        url = intent.getStringExtra(FIELD_URL);
        // Strips the routing marker, e.g. "page?x=1&go=mywebview" becomes "page?x=1".
        if (url != null) {
            url = url.replace("&go=mywebview", "");
            url = url.replace("?go=mywebview", "");
        }
        neverLogin = intent.getBooleanExtra(FIELD_NEVER_LOGIN, false);
    }

    /**
     * 预处理URL，若是自家站点且已登录，则在URL后追加用户uid和token
     */
    private void preProcessUrl() {
        // Example: an own-site URL ".../p" becomes ".../p?_uid=7&_token=t", and ".../p?a=1"
        // becomes ".../p?a=1&_uid=7&_token=t". Nothing is added when no user is stored.
        if (!neverLogin && !TextUtils.isEmpty(this.url)
                && isOwnSite(this.url)) {
            UserInfo userInfo = UserInfo.fromSP(this);
            if (userInfo != null) {
                this.url += (this.url.contains("?") ? "&" : "?")
                        + "_uid=" + userInfo.getUid() + "&_token="
                        + userInfo.getToken();
            }
        }
    }

    private static boolean isOwnSite(String link) {
        Uri u = Uri.parse(link.contains("://") ? link : "http://" + link);
        String scheme = u.getScheme();
        String host = u.getHost();
        if (host == null || scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
            return false;
        // Locale.US keeps lowercasing independent of the device locale, e.g. no Turkish dotless i
        // mapping.
        host = host.toLowerCase(Locale.US);
        return host.equals("sample-app.example") || host.endsWith(".sample-app.example")
                || host.equals("sample-site.example") || host.endsWith(".sample-site.example");
    }

    /**
     * 对WebView的相关环境进行初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Hardware layers exist only from API 11, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        loadDialog = new LoadingDialog(MyWebViewActivity.this);
        loadDialog.loading();
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // A non-empty WebViewTransit.UA replaces the whole user agent. Otherwise the app
            // version and package name are appended to the WebView default.
            if (WebViewTransit.UA.length() > 0)
                webView.getSettings().setUserAgentString(WebViewTransit.UA);
            else {
                webView.getSettings().setUserAgentString(
                        webView.getSettings().getUserAgentString()
                                + " Huyanbao appver:"
                                + DeviceInfo.getInstance(this).av
                                + " packagename:" + getPackageName());
            }
            webView.setWebViewClient(new MyWebViewClient());// 监听网页载入情况
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setAppCacheEnabled(true);// HTML5 api缓存
            webView.getSettings().setDomStorageEnabled(true);// 设置启用 dom 存储 API
            webView.getSettings().setDatabaseEnabled(true);
        }
    }

    /**
     * Handles URL interception, page lifecycle callbacks and load errors, sharing the activity's
     * dialog and refresh flags.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Turns a non-http URL into an Intent and starts it only when some activity resolves it,
         * returning true in that case. Parse errors and unresolved or missing targets return
         * false.
         */
        private boolean tryDeeplink(Context context, String url) {
            try {

                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only implicit resolution, and the
                // BROWSABLE category limits matches to activities that declare it.
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                // setFlags replaces every flag parsed from the URI with NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    context.startActivity(intent);
                    Log.d("DeepLink", "DeepLink 跳转成功   ：  " + url);
                    return true;
                } else {
                    Log.w("DeepLink", "DeepLink NotFound  :  " + url);
                }
            } catch (ActivityNotFoundException anfe) {
                Log.w("DeepLink", "DeepLink NotFound  :  " + url);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Log.w("DeepLink", "DeepLink NotFound  :  " + url);
            }

            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            changeWebviewTitle(null);
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        // 在WebView中拦截、处理URL请求
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A tel: link opens the dialer. If starting it throws, control falls through to the
            // non-http branch, which tries it as a deep link.
            if (url.startsWith("tel:")) {// 拨打电话
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Any URL not starting with "http" is consumed even when no deep link resolves, so the
            // WebView never loads it. "https" URLs also pass this prefix test.
            if (!url.startsWith("http")) {
                tryDeeplink(MyWebViewActivity.this, url); // deep link补充
                return true;
            }
            //如果是qq的链接
            if (url.contains("wpa.qq.com")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            // If the matching app package is installed, shop URLs open its shop page and other
            // URLs open its detail page by explicit class. On failure the URL loads in the WebView
            // instead. Without the package, the URL goes on to the checks below.
            if (url.contains("taobao.com")) {
                if (Utils.isPkgInstalled(MyWebViewActivity.this, "com.taobao.taobao")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (url.contains("taobao.com/shop/"))
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.shop.ShopHomepageActivity");
                        else
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        webView.loadUrl(url);
                    }
                    return true;
                }
            }

            // Same APK handling as parseScheme, except the activity stays open.
            if (url.contains(".apk")) {
                Toast.makeText(MyWebViewActivity.this, R.string.downloading,
                        Toast.LENGTH_SHORT).show();
                int notificationId = new Random().nextInt(100) + 1;
                ApkDownloadNotifier.startDownload(MyWebViewActivity.this, notificationId, 0, "New!", url);
                return true;
            }

            // The default returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Dismisses the dialog, ends any refresh, swaps the page for the reload layout, and
            // flags the stop so later page starts show no dialog.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (loadDialog != null)
                loadDialog.dismiss();

            if (isPullToRefreshing) {
                ptr.setRefreshing(false);
                isPullToRefreshing = false;
            }

            ptr.setVisibility(View.GONE);
            reload_layout.setVisibility(View.VISIBLE);
            webView.stopLoading();
            isStopLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // For this host, two injected scripts hide the page's own header and remove the top
            // margin it leaves behind.
            if (url.contains("zixun.aierchina.com")) {
                //让嵌内的网页不显示自己的导航栏
                view.loadUrl("javascript:document.getElementById('topHeader').style.display='none';");
                view.loadUrl("javascript:document.getElementById('wrapper').style.marginTop='0px';");
            }
            // Clears history once after an onResume reload, then resets the flag.
            if (needClearHistory) {
                needClearHistory = false;
                // 清空WebView浏览历史
                webView.clearHistory();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isShowShareButton) {
                showShareButton(true);
            }
            super.onPageStarted(view, url, favicon);
            // The dialog shows only when loading is not after an error, not a pull-to-refresh and
            // not a back step.
            if (!isStopLoading && !isPullToRefreshing && showLoadingDialog) {
                try {
                    loadDialog.loading();// 页面加载时，开启dialog
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // 加载到登录跳转页且可前进时，直接关闭页面
            if (url.contains("sso_to_site.jsp") && view.canGoForward()) {
                MyWebViewActivity.this.finish();
            }
        }
    }

    @Override
    public void doClick(View v) {
        // The back button mirrors onKeyDown: it steps back in history unless immediateExit is set
        // or no history remains.
        if (v.getId() == R.id.topbar_layout_back) {
            if (!immediateExit && webView.canGoBack()) {
                changeWebviewTitle(null);
                showLoadingDialog = false;
                webView.goBack(); // goBack()表示返回webView的上一页面
            } else {
                finish();
            }
        } else if (v.getId() == R.id.topbar_layout_tool) {
            // Prefers the WebView's current URL and falls back to the url field. Without a
            // description, the shared text is the title text followed by the URL.
            String shareUrl = "";
            if (!TextUtils.isEmpty(webView.getUrl())) {
                shareUrl = webView.getUrl();
            } else shareUrl = url;
            if (TextUtils.isEmpty(strDesc)) {
                Utils.share(this, String.valueOf(getTitle()), getTitleText() + " " + shareUrl,
                        null, true);
            } else {
                Utils.share(this, strDesc, shareUrl,
                        null, true);
            }

        } else if (v.getId() == R.id.reload_button) {
            // Clears the stop flag first so the reload's onPageStarted can show the dialog. With
            // no network, a toast appears and the error layout stays.
            isStopLoading = false;
            if (!NetworkState.isNetworkConnected(MyWebViewActivity.this)) {
                Toast.makeText(MyWebViewActivity.this, "网络连接错误！！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (webView != null) {
                webView.clearView();
                webView.reload();
                reload_layout.setVisibility(View.GONE);
                ptr.setVisibility(View.VISIBLE);
            }
        } else {
            super.doClick(v);
        }
    }

    // 改变webView页面标题
    public void changeWebviewTitle(String value) {
        // Falls back to myTilte and then to the default text, e.g. null with myTilte "News" gives
        // "News", and the next null call gives the default.
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(myTilte))
                value = "护眼宝";
            else
                value = myTilte;
        }

        Bundle b = new Bundle();
        b.putString("title", value);
        Message m = mHandler.obtainMessage();
        m.what = HANDLER_CHANGE_TITLE;
        m.setData(b);

        // Sent through mHandler, so setTitle runs on the handler's looper whatever thread calls
        // this.
        m.sendToTarget();

        myTilte = "";
    }

    // js与java交互接口/ WebView控制
    public void executeJS(String script) {
        // Runs the script in the current page as a javascript: URL, e.g. "reloadThreads()" becomes
        // "javascript:reloadThreads()".
        webView.loadUrl("javascript:" + script);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview);

        // parseScheme must run before InitView so that a hyb target is already in the FIELD_URL
        // extra.
        Intent intent = getIntent();

        // 如果是纯url的形式以scheme的形式传递的，当需要打开app时传进来
        parseScheme(intent);

        InitView(intent);

        bcr = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // After a thread post, the receiver either closes the page (immediateExit) or
                // calls the page's reloadThreads(). After a comment post, it calls
                // reloadComments2() when that extra is true and reloadComments() otherwise.
                if ("successed.postThread".equals(intent
                        .getAction())) {
                    if (immediateExit)
                        finish();
                    else {
                        executeJS("reloadThreads()");
                        if (!intent.getBooleanExtra("isFromMyWebview", false))
                            return;
                    }
                } else if ("successed.postComment"
                        .equals(intent.getAction())) {
                    String script = "reloadComments()";
                    if (intent.getBooleanExtra("reloadComments2", false))
                        script = "reloadComments2()";
                    executeJS(script);
                    if (!intent.getBooleanExtra("isFromMyWebview", false))
                        return;
                }
            }
        };
        final IntentFilter iniFils = new IntentFilter();
        iniFils.addAction("successed.postThread");
        iniFils.addAction("successed.postComment");

        // This registration pairs with the unregisterReceiver call in onDestroy.
        registerReceiver(bcr, iniFils);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBack2Web is a one-shot static flag: it is cleared and then Web_Url is loaded if one is
        // set.
        if (MineToApplication.isBack2Web) {
            MineToApplication.isBack2Web = false;
            if (!TextUtils.isEmpty(MineToApplication.Web_Url)) {
                webView.loadUrl(MineToApplication.Web_Url);
            }

        } else {
            // On an own site whose url still lacks _uid, a user stored since creation gets login
            // parameters appended. The page reloads and history is marked to be cleared after it
            // finishes.
            if (!TextUtils.isEmpty(url)
                    && isOwnSite(url)) {
                if (!url.contains("_uid=")) {
                    UserInfo userInfo = UserInfo.fromSP(MyWebViewActivity.this);
                    if (userInfo != null) {
                        url += (url.contains("?") ? "&" : "?") + "_uid="
                                + userInfo.getUid() + "&_token="
                                + userInfo.getToken();

                        needClearHistory = true;

                        webView.loadUrl(url);
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. InitView then re-reads it
        // into the same views and WebView.
        setIntent(intent);

        parseScheme(intent);
        InitView(intent);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and unregisters the receiver before destroying the WebView and
        // calling super.
        if (loadDialog != null)
            loadDialog.dismiss();

        if (bcr != null)
            unregisterReceiver(bcr);

        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It steps back in history unless immediateExit is set or
        // no history remains, and otherwise finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!immediateExit && webView.canGoBack()) {
                changeWebviewTitle(null);
                showLoadingDialog = false;
                webView.goBack(); // goBack()表示返回webView的上一页面
            } else
                finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //控制分享应用按钮是否显示
    public ImageView btnShare;

    /**
     * Posts the visibility change to mHandler with arg1 set to 1 for shown and 0 for hidden, so it
     * takes effect when the handler runs.
     */
    public void showShareButton(boolean show) {
        Message m = mHandler.obtainMessage();
        m.what = HANDLER_CHANGE_SHARE_VISIBILITY;
        m.arg1 = show ? 1 : 0;
        m.sendToTarget();
    }
}

/*
 * Shows one ad in this view and reports what happens to it. The constructor builds the close
 * button, title, description and image children, then requests the config. When the config
 * arrives, its interval, cache limit and strategy are stored, the image cache may be trimmed, a
 * win-notice retry timer may be scheduled, and only then is the ad itself requested. The first ad
 * item picks a template: text fills the title and description, icon places a small picture beside
 * the text, and any other template shows one full-size picture, which is cached to disk in the
 * background before it is drawn. Attaching reports "show" and sends each impression URL. URLs that
 * fail are kept in the shared "WINNOTICE" list, which the timer task resends under the static
 * NOTICE_LOCK. Clicking, closing and detaching report "click" or "close", with "close" sent at
 * most once through the closed flag.
 */
package com.obmevia.zmtappadsdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmevia.zmtappadsdk.a.AdItem;
import com.obmevia.zmtappadsdk.a.AdResponse;
import com.obmevia.zmtappadsdk.a.ConfigResponse;
import com.obmevia.zmtappadsdk.a.ConfigStore;
import com.obmevia.zmtappadsdk.a.NoticeStorage;
import com.obmevia.zmtappadsdk.a.WinNotice;
import com.obmevia.zmtappadsdk.c.AdRequester;
import com.obmevia.zmtappadsdk.c.AdResponseParser;
import com.obmevia.zmtappadsdk.c.ConfigParser;
import com.obmevia.zmtappadsdk.d.FileUtils;
import com.obmevia.zmtappadsdk.d.IdGenerator;
import com.obmevia.zmtappadsdk.d.ImageCacher;
import com.obmevia.zmtappadsdk.e.AdViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Throughout the class, layoutMode equal to height * 3 / 20 selects a compact layout with smaller
 * text, and any other value selects the larger one; the division is integer, so a height of 400
 * matches only a layoutMode of exactly 60, and a height of 50 matches 7.
 */
public class ZmtAdView extends BaseAdView
{

    /**
     * 检索广告的任务：从api中获取广告信息，然后填充广告模板
     */
    final class FetchAdTask extends AsyncTask
    {
        private ZmtAdView owner;

        private FetchAdTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        protected final Object doInBackground(Object[] args)
        {
            // Runs on a background thread; the raw response text, or null when the request threw,
            // becomes the argument of onPostExecute on the UI thread.
            return fetchAd();
        }

        protected final void onPostExecute(Object result)
        {
            String ad = (String) result;
            // A null body means fetchAd caught an exception or the requester returned nothing, and
            // it is reported as error 56.
            if (ad == null && owner.listener != null)
            {
                owner.listener.onError(56, "网络错误");
            }
            else
            {
                // The parsed response is kept on the view because the image download, the click
                // handler, impression reporting and every event report read it later, including
                // its request id.
                owner.adResponse = new AdResponseParser().parse(ad);
                if (owner.adResponse == null)
                {
                    if (owner.listener != null)
                    {
                        owner.listener.onError(201000, "暂无广告");
                    }
                }
                else if (owner.adResponse.getCode() == 201000 && owner.listener != null)
                {
                    owner.listener.onError(owner.adResponse.getCode(), "暂无广告");
                }
                else
                {
                    ArrayList<AdItem> adItems = owner.adResponse.getAds();
                    // With an empty ad list no view changes and no listener callback fires.
                    if (adItems.size() > 0)
                    {
                        // Only the first ad item is rendered, and the click and impression code
                        // also use only the first item.
                        AdItem ad1 = adItems.get(0);
                        int templateType = ad1.getTemplateType();
                        // 1为文字模板，3为图标模板，其余为图片模板
                        if (templateType != 1 && templateType != 3)
                        {
                            // Full-image template: all children are removed and only the image,
                            // which fills the view, and the close button are added back, close
                            // button last so it is drawn over the picture; onLoaded waits until
                            // ImageDownloadTask has the picture.
                            owner.removeAllViews();
                            owner.addView(owner.adImage);
                            owner.addView(owner.closeButton);
                            new ImageDownloadTask().execute(new String[0]);
                        }
                        else if (templateType == 1)
                        {
                            // Text template reuses the title and description views placed by
                            // initViews and reports onLoaded at once, without downloading
                            // anything.
                            owner.titleView.setText(ad1.getTitle());
                            owner.descriptionView.setText(ad1.getDescription());
                            if (owner.listener != null)
                            {
                                owner.listener.onLoaded();
                            }
                        }
                        else if (templateType == 3)
                        {
                            // Icon template rebuilds the children; the close button goes in first
                            // because the icon and title can be placed below its id.
                            owner.removeAllViews();
                            owner.addView(owner.closeButton);
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(50, 50);

                            params.topMargin = 10;

                            // Compact mode keeps the 50x50 icon centred vertically with a top
                            // margin of 10; otherwise a 90x90 icon sits below the close button
                            // with a top margin of 30, and in both cases the left and right
                            // margins of 30 below are applied to whichever params were chosen.
                            if (owner.layoutMode != owner.height * 3 / 20)
                            {
                                RelativeLayout.LayoutParams adImageparams =
                                        new RelativeLayout.LayoutParams(
                                                90, 90);
                                adImageparams.addRule(RelativeLayout.BELOW, owner.closeButton.getId());
                                adImageparams.topMargin = 30;
                                params = adImageparams;
                            }

                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            params.leftMargin = 30;
                            params.rightMargin = 30;
                            owner.adImage.setLayoutParams(params);
                            owner.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            owner.addView(owner.adImage);

                            params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // The title starts right of the icon, using the image id set in
                            // initViews, and only drops below the close button outside compact
                            // mode.
                            params.addRule(RelativeLayout.RIGHT_OF,
                                    owner.adImage.getId());
                            if (owner.layoutMode != owner.height * 3 / 20)
                            {
                                params.addRule(RelativeLayout.BELOW, owner.closeButton.getId());
                            }
                            params.topMargin = 10;

                            owner.titleView.setLayoutParams(params);
                            if (owner.layoutMode != owner.height * 3 / 20)
                            {
                                owner.titleView.setTextSize(18);
                            }
                            else
                            {
                                owner.titleView.setTextSize(12);
                            }

                            owner.titleView.setTextColor(Color.parseColor("#333333"));
                            owner.titleView.setText(ad1.getTitle());
                            owner.addView(owner.titleView);

                            // The description gets a fresh generated id each time this template is
                            // applied and is anchored right of the icon and below the title.
                            owner.descriptionView.setId(IdGenerator.generateId());
                            params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.RIGHT_OF,
                                    owner.adImage.getId());
                            params.addRule(RelativeLayout.BELOW,
                                    owner.titleView.getId());
                            params.topMargin = 10;

                            owner.descriptionView.setLayoutParams(params);
                            if (owner.layoutMode != owner.height * 3 / 20)
                            {
                                owner.descriptionView.setTextSize(14);
                            }
                            else
                            {
                                owner.descriptionView.setTextSize(10);
                            }
                            owner.descriptionView.setTextColor(Color.parseColor("#999999"));
                            owner.descriptionView.setText(ad1.getDescription());
                            owner.addView(owner.descriptionView);
                            // The picture is fetched only after the layout is built, so the
                            // downloaded bitmap lands on the already placed icon view and onLoaded
                            // comes from that task.
                            new ImageDownloadTask().execute(new String[0]);
                        }
                    }
                }
            }
        }

        protected final void onPreExecute()
        {
        }

        private String fetchAd()
        {
            String adStr = null;

            try
            {
                // Every exception from the request is logged and swallowed, so onPostExecute only
                // ever sees text or null.
                adStr = AdRequester
                        .fetchAd(owner.context, owner.appId, owner.slotId, owner.width, owner.height, owner.layoutMode);
            }
            catch (Exception e)
            {
                Log.d("ZmtAppAd", "e GetAdTask =" + e);
            }
            return adStr;
        }
    }

    /**
     * 下载广告图片的异步任务
     */
    final class ImageDownloadTask extends AsyncTask
    {
        private ZmtAdView owner;

        private ImageDownloadTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        protected final Object doInBackground(Object[] params)
        {
            return downloadImage();
        }

        /**
         * 设置下载好的图片在view中进行显示
         *
         * @param result
         */
        protected final void onPostExecute(Object result)
        {
            // A null path (no response, or an outer failure) and an empty path (the cacher threw)
            // are both reported as download failure 201001, as is any exception while decoding.
            String localImagePath = (String) result;
            try
            {
                if ((localImagePath != null) && !localImagePath.equals(""))
                {
                    Bitmap bm = null;
                    bm = BitmapFactory.decodeFile(localImagePath);

                    // The decoded bitmap is set as the image view's background rather than its
                    // image source, so it is stretched to the view's bounds.
                    BitmapDrawable bmpDraw = new BitmapDrawable(bm);
                    owner.adImage.setBackgroundDrawable(bmpDraw);
                    if (owner.listener != null)
                    {
                        owner.listener.onLoaded();
                    }
                }
                else if (owner.listener != null)
                {
                    owner.listener.onError(201001, "下载失败");
                }
            }
            catch (Exception e)
            {
                if (owner.listener != null)
                {
                    owner.listener.onError(201001, "下载失败");
                }
            }
        }

        protected final void onPreExecute()
        {
        }

        private String downloadImage()
        {
            String localImagePath = null;
            try
            {
                // Without a parsed response there is nothing to download and null is returned.
                if (owner.adResponse == null)
                {
                    return localImagePath;
                }
                ArrayList<AdItem> adItems = owner.adResponse.getAds();
                // The URL stays empty when there is no ad or the first ad has no image URLs, and
                // the cacher is still called with it.
                String adImageUrl = "";
                ArrayList<String> imageUrls;
                if (adItems.size() > 0)
                {
                    imageUrls = adItems.get(0).getImageUrls();
                    if (imageUrls.size() > 0)
                    {
                        adImageUrl = imageUrls.get(0);
                    }
                }
                // The cache file name is the last path segment of the URL, so for
                // ".../img/banner.png" it is "banner.png".
                String[] s = adImageUrl.split("/");
                String fileName = "";
                if (s.length > 0)
                {
                    fileName = s[s.length - 1];
                }

                try
                {
                    ImageCacher cacher = new ImageCacher();
                    // The cached copy is stored under cacheDir, and the returned local path is
                    // what onPostExecute decodes.
                    localImagePath = cacher.cache(adImageUrl, owner.cacheDir, fileName);
                }
                catch (Exception e)
                {
                    // A failure inside the cacher yields "" rather than null, but onPostExecute
                    // treats both the same way.
                    localImagePath = "";
                }
            }
            catch (Exception e)
            {
                localImagePath = null;
            }

            return localImagePath;
        }
    }

    /**
     * 上报广告事件的异步任务
     */
    final class ReportEventTask extends AsyncTask
    {
        private ZmtAdView owner;

        private ReportEventTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        protected final Object doInBackground(Object[] args)
        {
            return reportEvent((String[]) args);
        }

        protected final void onPostExecute(Object result)
        {
        }

        protected final void onPreExecute()
        {
        }

        /**
         * The event name is the first argument; the report carries the request id of the current
         * ad response, so if no response has been parsed yet the null dereference is caught and
         * nothing is sent; the result is ignored by onPostExecute.
         */
        private String reportEvent(String... eventName)
        {
            String reportStr = null;
            try
            {
                reportStr = AdRequester.reportEvent(owner.context, owner.appId, owner.slotId, owner.width, owner.height, owner.layoutMode, owner.adResponse.getRequestId(), eventName[0]);
            }
            catch (Exception e)
            {
            }
            return reportStr;
        }
    }

    /**
     * 获取广告系统配置的任务
     */
    final class FetchConfigTask extends AsyncTask
    {

        private ZmtAdView owner;

        private FetchConfigTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        protected final Object doInBackground(Object[] args)
        {
            return fetchConfig();
        }

        protected final void onPostExecute(Object result)
        {

            // The parsed values are written to the ConfigStore before anything else, so the cache
            // check below reads the new limit and strategy back from it.
            String config = (String) result;
            ConfigResponse response = new ConfigParser().parse(config);
            // 设置config
            if (owner.configStore == null)
            {
                owner.configStore = ConfigStore.getInstance(owner.context);
            }
            owner.configStore.setIntervalMinutes(response.getIntervalMinutes());
            owner.configStore.setCacheLimitMb(response.getCacheLimit());
            owner.configStore.setStrategy(response.getStrategy());

            // 设置定时器开启上报任务
            if (response.getIntervalMinutes() > 0 && owner.detached)
            {
                owner.pendingIntervalMinutes = response.getIntervalMinutes();
            }
            else if (response.getIntervalMinutes() > 0)
            {
                // The timer is reused and any earlier retry task cancelled, so only one
                // WinNoticeTimerTask is scheduled per view.
                if (owner.timer == null)
                    owner.timer = new Timer();
                if (owner.winNoticeTask != null)

                    owner.winNoticeTask.cancel();

                owner.winNoticeTask = new WinNoticeTimerTask();
                // 定时任务，延时后执行，每隔多少时间执行一次
                owner.timer.schedule(owner.winNoticeTask, response.getIntervalMinutes() * 60000, response.getIntervalMinutes() * 60000);
            }
            else
            {
                // 不开启定时上报任务;
                if (owner.timer != null)
                {
                    owner.timer.cancel();
                    owner.timer = null;
                }
            }

            // 图片缓存限额达到限制，检测图片缓存
            try
            {
                // The limit is in megabytes, and a limit below 10 skips the check entirely.
                int limit = owner.configStore.getCacheLimitMb();// 配置文件中每次检测的限制
                int strategy = owner.configStore.getStrategy(); // 配置文件中缓存策略
                if (limit >= 10 && owner.cacheDir != null && !owner.cacheDir.equals(""))
                {
                    long size = FileUtils.getDirSize(new File(owner.cacheDir));
                    // Shifting left twice by 10 turns megabytes into bytes: a limit of 10 becomes
                    // 10485760.
                    if (size >= limit << 10 << 10)
                    {
                        // 到达限制之后，需要删除文件
                        owner.trimCache(strategy, owner.cacheDir, false);
                    }
                }
            }
            catch (Exception e)
            {


            }

            // The ad is requested only after the config has been handled, so each ad load follows
            // a config round trip.
            new FetchAdTask().execute(new Void[0]);

        }

        protected final void onPreExecute()
        {

        }

        private String fetchConfig()
        {
            String adStr = null;
            try
            {
                // Exceptions are swallowed and null is handed to ConfigParser.
                adStr = AdRequester
                        .fetchConfig(owner.context, owner.appId, owner.slotId, owner.width, owner.height, owner.layoutMode);
            }
            catch (Exception e)
            {
            }
            return adStr;
        }

    }

    /**
     * 上报WinNotice地址的任务，失败时保存在本地以便重试
     */
    final class ReportWinNoticeTask extends AsyncTask
    {
        private ZmtAdView owner;

        private ReportWinNoticeTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        protected final Object doInBackground(Object[] args)
        {
            return reportWinNotice((String[]) args);
        }

        protected final void onPostExecute(Object result)
        {
            String s = (String) result;
            if (s != null && !s.equals(""))
                // 上报成功
                new ReportEventTask().execute(new String[]{"success"});
        }

        protected final void onPreExecute()
        {
        }

        private String reportWinNotice(String... url)
        {
            try
            {
                // Only an exception from sendWinNotice counts as failure; a normal return, even an
                // empty one, marks the stored entry as reported.
                String s = AdRequester.sendWinNotice(url[0]);

                if (owner.configStore == null)
                {
                    owner.configStore = ConfigStore.getInstance(owner.context);
                }
                // NOTICE_LOCK serialises the load-modify-save of the "WINNOTICE" list across these
                // tasks, the timer thread and ZmtSplashAd, so concurrent saves cannot overwrite
                // each other's changes.
                synchronized (NOTICE_LOCK)
                {
                    List<WinNotice> configs = NoticeStorage.loadNotices(owner.configStore, "WINNOTICE");
                    for (int i = 0; i < configs.size(); i++)
                    {
                        // Only the first stored entry with the same URL is updated; if none
                        // matches, a successful send leaves the list unchanged.
                        if (configs.get(i).getUrl().equals(url[0]))
                        {
                            configs.get(i).setReported(true);
                            configs.get(i).setInProgress(false);
                            break;
                        }
                    }
                    NoticeStorage.saveNotices(owner.configStore, "WINNOTICE", configs);
                }
                // A non-empty response makes onPostExecute report "success".
                return s;
            }
            catch (Exception e)
            {
                // On failure the URL is kept for retry: an existing entry is reset to unreported
                // and not in progress, otherwise a new entry is appended, so this path never adds
                // a second entry for a URL already stored.
                synchronized (NOTICE_LOCK)
                {
                    List<WinNotice> configs = NoticeStorage.loadNotices(owner.configStore, "WINNOTICE");

                    boolean flags = false;
                    for (int i = 0; i < configs.size(); i++)
                    {
                        if (configs.get(i).getUrl().equals(url[0]))
                        {
                            configs.get(i).setReported(false);
                            configs.get(i).setInProgress(false);
                            flags = true;
                            break;
                        }
                    }
                    if (!flags)
                    {
                        WinNotice wi = new WinNotice();
                        wi.setReported(false);
                        wi.setUrl(url[0]);
                        wi.setInProgress(false);
                        configs.add(wi);
                    }
                    NoticeStorage.saveNotices(owner.configStore, "WINNOTICE", configs);
                }
            }
            return null;
        }
    }

    /**
     * 定时重新上报未成功的WinNotice的定时任务
     */
    final class WinNoticeTimerTask extends TimerTask
    {
        private ZmtAdView owner;

        WinNoticeTimerTask()
        {
            super();
            owner = ZmtAdView.this;
        }

        @Override
        public final void run()
        {
            Log.d("ZmtAppAd", "MyTimerTask");
            List<WinNotice> configs;
            List<WinNotice> newWinNotices;
            if (owner.configStore == null)
            {
                owner.configStore = ConfigStore.getInstance(owner.context);
            }
            // 剔除已经报送过的
            synchronized (NOTICE_LOCK)
            {
                // Under the lock, reported entries are dropped and the pruned list is saved, so
                // the stored list keeps only pending URLs.
                configs = NoticeStorage.loadNotices(owner.configStore, "WINNOTICE");
                newWinNotices = new ArrayList<WinNotice>();
                for (int i = 0; i < configs.size(); i++)
                {
                    WinNotice wi = configs.get(i);
                    if (!wi.isReported())
                    {
                        newWinNotices.add(wi);
                    }
                }
                NoticeStorage.saveNotices(owner.configStore, "WINNOTICE", newWinNotices);
            }

            // Resending happens outside the lock; the loop stops at the first entry still marked
            // in progress, leaving it and everything after it for a later tick, and starts one
            // ReportWinNoticeTask per earlier pending URL.
            for (WinNotice w : newWinNotices)
            {
                if (w.isReported())
                    continue;
                if (w.isInProgress())
                    break;
                w.setInProgress(true);
                new ReportWinNoticeTask().execute(new String[]{w.getUrl()});
            }
        }
    }

    private AdRequester adRequester;
    private String appId;
    private String slotId;
    private int width;
    private int height;
    private Context context;
    private AdViewListener listener;
    private ImageView adImage;
    private TextView titleView;
    private TextView descriptionView;
    private TextView closeButton;
    /**
     * Passed through to every request and compared with height * 3 / 20 to choose compact sizing.
     */
    private int layoutMode;
    private ConfigStore configStore;
    private Timer timer;
    /**
     * Latest parsed ad response; it is null until FetchAdTask finishes, and clicks, impressions
     * and event reports all read it.
     */
    private AdResponse adResponse;
    /**
     * Current retry task, cancelled before a new one is scheduled and on detach.
     */
    private WinNoticeTimerTask winNoticeTask;
    private boolean cacheEnabled = true;
    /**
     * Set on detach and cleared on attach; while true, a newly received interval is deferred
     * instead of scheduled.
     */
    private boolean detached;
    /**
     * Interval in minutes deferred while detached; onAttachedToWindow schedules it and resets it
     * to 0.
     */
    private int pendingIntervalMinutes;
    /**
     * Static and package-visible so ZmtSplashAd locks the same object around the shared
     * "WINNOTICE" list.
     */
    static final Object NOTICE_LOCK = new Object();

    public ZmtAdView(Context paramContext, String appId, String slotId, int width, int height, int layoutMode, boolean cacheEnabled)
    {
        // Fields are stored before initViews because it reads layoutMode, height and cacheEnabled
        // and starts the config request, which reads appId, slotId, width and height.
        super(paramContext);
        this.cacheEnabled = cacheEnabled;
        context = paramContext;
        this.appId = appId;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.layoutMode = layoutMode;
        initViews();
    }

    /**
     * 初始化广告View,包含参数设置，监听器
     */
    private void initViews()
    {
        // 配置获取工具，缓存工具
        configStore = ConfigStore.getInstance(context);
        // The cache flag is pushed to the shared ConfigStore before the config and ad requests
        // start.
        configStore.setCacheEnabled(this.cacheEnabled);
        adRequester = new AdRequester();
        // 从api获取配置
        new FetchConfigTask().execute(new Void[0]);

        this.setGravity(RelativeLayout.CENTER_IN_PARENT);
        // 设置关闭按钮
        closeButton = new TextView(context);
        closeButton.setBackgroundColor(Color.parseColor("#999999"));
        closeButton.setPadding(10, 10, 10, 10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.rightMargin = 10;
        params.topMargin = 10;
        // The close button gets a generated id so the title and icon can be placed below it.
        closeButton.setId(IdGenerator.generateId());
        closeButton.setLayoutParams(params);
        closeButton.setText("关闭");
        // Compact mode uses text size 8 instead of 12.
        if (layoutMode != height * 3 / 20)
        {
            closeButton.setTextSize(12);
        }
        else
        {
            closeButton.setTextSize(8);
        }
        addView(closeButton);

        titleView = new TextView(context);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Outside compact mode the title sits below the close button; in compact mode it is only
        // centred horizontally at the top.
        if (layoutMode != height * 3 / 20)
        {
            params.addRule(RelativeLayout.BELOW, closeButton.getId());
        }
        params.topMargin = 10;
        titleView.setId(IdGenerator.generateId());
        titleView.setLayoutParams(params);
        if (layoutMode != height * 3 / 20)
        {
            titleView.setTextSize(18);
        }
        else
        {
            titleView.setTextSize(12);
        }
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView);

        descriptionView = new TextView(context);
        descriptionView.setId(IdGenerator.generateId());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        params.leftMargin = 30;
        params.topMargin = 10;
        descriptionView.setLayoutParams(params);
        if (layoutMode != height * 3 / 20)
        {
            descriptionView.setTextSize(14);
        }
        else
        {
            descriptionView.setTextSize(10);
            // Compact mode caps the description at two lines, ending with an ellipsis.
            descriptionView.setMaxLines(2);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        }
        descriptionView.setTextColor(Color.parseColor("#999999"));
        addView(descriptionView);

        // The image fills the whole view and, being added last, is drawn above the text views.
        adImage = new ImageView(context);
        RelativeLayout.LayoutParams adImageparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(adImageparams);
        adImage.setId(IdGenerator.generateId());
        addView(adImage);
        final ZmtAdView self = this;
        this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps made before an ad response arrives, or with an empty ad list, do nothing.
                if (self.adResponse != null)
                {
                    ArrayList<AdItem> adItems = self.adResponse.getAds();
                    if (adItems.size() <= 0)
                    {
                        return;
                    }
                    AdItem adItem = adItems.get(0);
                    int actionType = adItem.getActionType();
                    // Action type 1 opens the ad URL with an ACTION_VIEW intent, then reports
                    // "click" and notifies the listener.
                    if (actionType == 1)
                    {
                        String url = adItem.getUrl();
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(url));
                        self.context.startActivity(it);
                        new ReportEventTask().execute(new String[]{"click"});
                        if (self.listener != null)
                        {
                            self.listener.onClick();
                        }

                    }
                    else if (actionType == 2)
                    {
                        // Action type 2 launches the app named by the package when it is installed
                        // and opens the URL otherwise; any other action type does nothing and
                        // reports nothing.
                        if (NoticeStorage.isAppInstalled(self.context, adItem.getPackageName()))
                        {
                            self.openApp(self.context, adItem.getPackageName());
                        }
                        else
                        {
                            String url = adItem.getUrl();
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(url));
                            self.context.startActivity(it);
                        }
                        new ReportEventTask().execute(new String[]{"click"});
                        if (self.listener != null)
                        {
                            self.listener.onClick();
                        }
                    }
                }

            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Each tap hides the view, but the "close" report and onClose fire only once,
                // because onDetachedFromWindow sets the same closed flag.
                setVisibility(GONE);
                if (!closed)
                {
                    new ReportEventTask().execute(new String[]{"close"});
                    if (self.listener != null)
                    {
                        self.listener.onClose();
                    }
                    closed = true;
                }
            }
        });
    }

    public void setZmtAdViewListener(AdViewListener listener)
    {
        // A null listener is allowed, since every callback site checks for it.
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Log.d("ZmtAppAd", "onAttachedToWindow");
        // Clearing detached first lets a config that arrives from now on schedule its timer
        // directly.
        detached = false;
        // A config that arrived while detached is scheduled here with a fresh Timer, and the
        // pending value is then cleared so it is used only once.
        if (pendingIntervalMinutes > 0)
        {
            timer = new Timer();
            winNoticeTask = new WinNoticeTimerTask();
            timer.schedule(winNoticeTask, pendingIntervalMinutes * 60000, pendingIntervalMinutes * 60000);
            pendingIntervalMinutes = 0;
        }

        // "show" is reported and onShow is called on every attach, not only the first.
        new ReportEventTask().execute(new String[]{"show"});
        if (listener != null)
        {
            listener.onShow();
        }
        // 曝光上报
        if (adResponse != null)
        {
            // Impression URLs go out only if the ad response is already parsed, so a response that
            // arrives after attach sends none; each URL gets its own task, whose failure path
            // stores it for the timer.
            ArrayList<AdItem> adItems = adResponse.getAds();
            if (adItems.size() > 0)
            {
                ArrayList<String> impressionUrls = adItems.get(0).getImpressionUrls();
                for (int i = 0; i < impressionUrls.size(); i++)
                {
                    // 上报失败会在reportWinNotice里面存在本地
                    new ReportWinNoticeTask().execute(new String[]{impressionUrls.get(i)});
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detaching counts as closing when the close button was not used, so "close" is reported
        // once either way.
        if (!closed)
        {
            new ReportEventTask().execute(new String[]{"close"});
            if (listener != null)
            {
                listener.onClose();
            }
            closed = true;
        }
        // Detaching stops win-notice retries. Attaching again does not restart them; it only
        // starts a schedule whose config arrived while detached.
        detached = true;
        if (winNoticeTask != null)
        {
            winNoticeTask.cancel();
        }
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}

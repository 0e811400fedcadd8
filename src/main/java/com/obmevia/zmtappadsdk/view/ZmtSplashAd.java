/*
 * Splash-ad view built from the same reporting pieces as ZmtAdView. On attach it shows the splash
 * view when displayMode is 0, reports "show", calls onShow and sends each impression URL of the
 * first ad through ReportWinNoticeTask. URLs that fail go into the "WINNOTICE" list under
 * ZmtAdView.NOTICE_LOCK, so this view and ZmtAdView take turns editing that list.
 * WinNoticeTimerTask drops reported entries from the list and resends the rest.
 * CloseHandler.hideAndClose and onDetachedFromWindow share the closed flag, so "close" is reported
 * and onClose called only once.
 */
package com.obmevia.zmtappadsdk.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.obmevia.zmtappadsdk.a.AdItem;
import com.obmevia.zmtappadsdk.a.AdResponse;
import com.obmevia.zmtappadsdk.a.ConfigStore;
import com.obmevia.zmtappadsdk.a.NoticeStorage;
import com.obmevia.zmtappadsdk.a.WinNotice;
import com.obmevia.zmtappadsdk.c.AdRequester;
import com.obmevia.zmtappadsdk.e.SplashAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZmtSplashAd extends BaseAdView
{

    /**
     * 上报广告事件的异步任务
     */
    final class ReportEventTask extends AsyncTask
    {
        private ZmtSplashAd owner;

        private ReportEventTask()
        {
            super();
            owner = ZmtSplashAd.this;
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

        private String reportEvent(String... eventName)
        {
            String reportStr = null;
            try
            {
                // The report uses the request id of adResponse, so any error, including a missing
                // response, is caught and nothing is reported; the result is not used.
                reportStr = AdRequester.reportEvent(owner.context, owner.appId, owner.slotId, owner.width, owner.height, owner.layoutMode, owner.adResponse.getRequestId(), eventName[0]);
            }
            catch (Exception e)
            {
            }
            return reportStr;
        }
    }

    /**
     * 上报WinNotice地址的任务，失败时保存在本地以便重试
     */
    final class ReportWinNoticeTask extends AsyncTask
    {
        private ZmtSplashAd owner;

        private ReportWinNoticeTask()
        {
            super();
            owner = ZmtSplashAd.this;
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
            // The store is ensured before sending, so the failure path below also has a store to
            // write to.
            if (owner.configStore == null)
            {
                owner.configStore = ConfigStore.getInstance(owner.context);
            }
            try
            {
                // Only an exception from sendWinNotice counts as failure; the URL is then reset or
                // appended as unreported for the timer to resend.
                String s = AdRequester.sendWinNotice(url[0]);

                // Locking the same object as ZmtAdView keeps this load-modify-save from
                // interleaving with the other view's tasks and timer.
                synchronized (ZmtAdView.NOTICE_LOCK)
                {
                    List<WinNotice> configs = NoticeStorage.loadNotices(owner.configStore, "WINNOTICE");
                    for (int i = 0; i < configs.size(); i++)
                    {
                        if (configs.get(i).getUrl().equals(url[0]))
                        {
                            configs.get(i).setReported(true);
                            configs.get(i).setInProgress(false);
                            break;
                        }
                    }
                    NoticeStorage.saveNotices(owner.configStore, "WINNOTICE", configs);
                }
                // A non-empty response triggers the "success" event in onPostExecute.
                return s;
            }
            catch (Exception e)
            {
                synchronized (ZmtAdView.NOTICE_LOCK)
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
        /**
         * Bound to the enclosing instance by a field initializer, since the class declares no
         * constructor.
         */
        private ZmtSplashAd owner = ZmtSplashAd.this;

        @Override
        public final void run()
        {
            List<WinNotice> configs;
            List<WinNotice> newWinNotices;
            if (owner.configStore == null)
            {
                owner.configStore = ConfigStore.getInstance(owner.context);
            }
            synchronized (ZmtAdView.NOTICE_LOCK)
            {
                // 剔除已经报送过的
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

            // Resends outside the lock, stopping at the first entry still in progress and starting
            // one task per earlier pending URL.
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

    /**
     * 广告展示视图
     */
    private SplashView splashView;

    /**
     * 广告请求器
     */
    private AdRequester adRequester;

    /**
     * 广告的应用编号
     */
    private String appId;

    /**
     * 广告位Id
     */
    private String slotId;

    /**
     * 广告位宽度
     */
    private int width;
    /**
     * 广告的位置高度
     */
    private int height;
    /**
     * 广告上下文
     */
    private Context context;
    /**
     * 广告监听器
     */
    private SplashAdListener listener;
    /**
     * 广告位布局模式
     */
    private int layoutMode;
    /**
     * 配置工具
     */
    private ConfigStore configStore;
    /**
     * 定时工具
     */
    private Timer timer;

    /**
     * 广告返回对象
     */
    private AdResponse adResponse;
    /**
     * 上报定时器任务
     */
    private WinNoticeTimerTask winNoticeTask;

    protected ZmtSplashAd()
    {
        super(null);
    }

    /**
     * Only the value 0 makes onAttachedToWindow call splashView.show.
     */
    private int displayMode;

    /**
     * 开屏广告的关闭处理类
     */
    public static class CloseHandler
    {
        ZmtSplashAd owner;

        /**
         * 关闭广告
         */
        public void hideAndClose()
        {
            // 隐藏开屏广告视图
            owner.splashView.setVisibility(GONE);
            // The splash view is hidden and this view disabled on every call, while the report and
            // callback below happen once.
            owner.setEnabled(false);
            if (!owner.closed)
            {
                // Reports "close" through a task of the outer instance; the closed flag, also set
                // on detach, keeps it to a single report.
                owner.new ReportEventTask().execute(new String[]{"close"});
                if (owner.listener != null)
                {
                    owner.listener.onClose();
                }
                owner.closed = true;
            }
        }
    }

    /**
     * 设置广告监听器
     *
     * @param listener
     */
    public void setZmtAdViewListener(SplashAdListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Log.d("ZmtAppAd", "onAttachedToWindow ");

        if (displayMode == 0)
        {
            splashView.show(splashView);
        }

        // 上报展示
        new ReportEventTask().execute(new String[]{"show"});
        if (listener != null)
        {
            listener.onShow();
        }
        // 曝光上报
        if (adResponse != null)
        {
            // Impression URLs are sent only when a response is already held, one
            // ReportWinNoticeTask per URL of the first ad.
            ArrayList<AdItem> adItems = adResponse.getAds();
            if (adItems.size() > 0)
            {
                ArrayList<String> impressionUrls = adItems.get(0).getImpressionUrls();
                for (int i = 0; i < impressionUrls.size(); i++)
                {
                    new ReportWinNoticeTask().execute(new String[]{impressionUrls.get(i)});
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detaching without an earlier close reports "close" and calls onClose once.
        if (!closed)
        {
            new ReportEventTask().execute(new String[]{"close"});
            if (listener != null)
            {
                listener.onClose();
            }
            closed = true;
        }
        // Cancels the retry task and timer, if any, so no resends run after detach.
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

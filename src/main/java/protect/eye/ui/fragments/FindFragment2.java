/*
 * Builds a forum discovery screen: a banner carousel header above a paged, pull-to-refresh thread
 * list, plus sections for board groups, hot threads and newest threads, and a web panel that
 * replaces the list when a link is opened. Network reads run on plain threads (fetchData) or
 * AsyncTasks, and results are handed to the handler by message code: 0 refreshes banner titles, 1
 * loads threads, 2 nudges the scroll, and 3, 4 and 5 fill groups, hot and newest. Cached copies
 * are shown first and network results then replace them; sections cache through CacheStore, while
 * threads and banners use AppPrefsHelper keys "discuz_page_N" and "banner_data". onCreateView must
 * run initViews before the banner and loaders, because they use the views it finds.
 */
package protect.eye.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.LocateUtils;
import com.mineto.util.PacketData;
import com.yalantis.phoenix.PullToRefreshView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import protect.eye.R;
import protect.eye.adapter.ThreadAdapter;
import protect.eye.adapter.forum.GroupAdapter;
import protect.eye.adapter.forum.ThreadViewBuilder;
import protect.eye.bean.forum.ForumThread;
import protect.eye.bean.forum.Group;
import protect.eye.service.ScreenHelper;
import protect.eye.ui.views.CustomWebView;
import protect.eye.ui.views.PullUpListView;
import protect.eye.util.JsonUtils;
import protect.eye.util.cache.CacheStore;

public class FindFragment2 extends BaseFragment {

	/** key 为数据本身*/
	private final String KEY_RESULT = "result";
	/** key 为数据来源标识，true 来自网络， false 来自磁盘缓存*/
	private final String KEY_FROM_NETWORK = "from_network";
	/** 论坛板块列表*/
	private List<Group> groups = new ArrayList<>();

	/**
	 * Pull-to-refresh container around the list; parseThreads turns its spinner off after every
	 * parse, whether the data came from cache or network.
	 */
	private PullToRefreshView refreshView;
	/** 论坛帖子列表*/
	private PullUpListView threadListView;
	private TextView emptyView;
	private Banner banner;
	private CustomWebView webView;
	/**
	 * Created lazily by the first openWebPage call and null until then, so closeWebPage requires
	 * openWebPage to have run at least once.
	 */
	public WebPanel webPanel;
	/**
	 * True while a web page covers the list; onShow uses it to show the panel again.
	 */
	public boolean webShown = false;

	private ThreadAdapter threadAdapter;
	/**
	 * Backing list shared with threadAdapter: parseThreads replaces it when page is 1 and appends
	 * to it on later pages.
	 */
	private List<PacketData> threads;

	/** 用户当前处在第几页*/
	private int page = 1;

	private View bannerHeader;

	/**
	 * Filled by parseBanners from the prefs cache and, on a first download, from the network; a
	 * click at carousel position p reads the item at p - 1.
	 */
	private List<BannerItem> banners;
	/**
	 * Written by updateBanner and read by handler code 0 about 400 ms later, so it must be set
	 * before that message is sent.
	 */
	private String[] bannerTitles;

	/**
	 * Set in onCreateView when the cache gave fewer than 10 threads; it makes ThreadLoadTask
	 * display any changed download, and nothing here clears it.
	 */
	private boolean forceLoad = false;
	/**
	 * Thread ids filtered out of the list through isHidden.
	 */
	private ArrayList<String> hiddenIds = new ArrayList<>();

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; background results reach the views only through this handler.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			Bundle bundle = msg.getData();

			switch (msg.what) {

			case 0:
				// 更新轮播图
				banner.a(Arrays.asList(bannerTitles));
				banner.a();
				break;

			case 1:
				// 加载更多帖子
				loadThreads(false);
				break;

			// Sent 300 ms after each parseThreads; on pages after the first it scrolls the list
			// 100 px to bring the newly appended rows into view, and only on API 19 and later,
			// where scrollListBy exists.
			case 2:
				if (page > 1) {
					try {
						// 向下滚动一段距离
						if (Build.VERSION.SDK_INT >= 19)
							threadListView.scrollListBy(100);
					} catch(Exception ignored) {
					}
				}
				break;

			case 3:
				String groupRes;
				// 刷新板块
				if (bundle == null)
					break;
				groupRes = bundle.getString(KEY_RESULT);
				if (TextUtils.isEmpty(groupRes))
					break;
				// Only network results are written back to the cache, so replaying a cached copy
				// through this same code never rewrites it.
				if(bundle.getBoolean(KEY_FROM_NETWORK,false)) {
					CacheStore.save(groupRes, "forum", "groups");
				}
				ArrayList<Group> fresh_groups = JsonUtils.parseGroups(groupRes);
				// A null parse keeps the old groups and visibility; an empty list clears the
				// groups but still shows the section.
				if(fresh_groups != null) {
					groups.clear();
					groups.addAll(fresh_groups);
					groupsAdapter.notifyDataSetChanged();
					groupsLayout.setVisibility(View.VISIBLE);
				}
				break;

			case 4:
				// 刷新热帖
				if (bundle == null)
					break;
				String hotRes = bundle.getString(KEY_RESULT);
				if (TextUtils.isEmpty(hotRes))
					break;
				if(bundle.getBoolean(KEY_FROM_NETWORK,false)) {
					CacheStore.save(hotRes, "forum", "hot_thread");
				}
				ArrayList<ForumThread> hotList = JsonUtils.parseHotThreads(hotRes);
				// A null or empty hot list hides the section instead of leaving stale rows
				// visible.
				if(hotList != null && !hotList.isEmpty()) {
					ThreadViewBuilder.fillThreads(getActivity(), FindFragment2.this,
							hotContainer, hotList);
					hotLayout.setVisibility(View.VISIBLE);
				} else {
					hotLayout.setVisibility(View.GONE);
				}
				break;

			case 5:
				// 刷新最新发帖
				if (bundle == null)
					break;
				String appRes = bundle.getString(KEY_RESULT);
				if (TextUtils.isEmpty(appRes))
					break;
				if(bundle.getBoolean(KEY_FROM_NETWORK,false)) {
					CacheStore.save(appRes, "forum", "newest_thread");
				}
				ArrayList<ForumThread> appList = JsonUtils.parseNewestThreads(appRes);
				// Same rule as the hot section: an unparseable or empty result hides the newest
				// block.
				if(appList != null && !appList.isEmpty()) {
					ThreadViewBuilder.fillThreads(getActivity(), FindFragment2.this,
							newestContainer, appList, true);
					newestLayout.setVisibility(View.VISIBLE);
				} else {
					newestLayout.setVisibility(View.GONE);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View newestLayout;
	private View hotLayout;
	private View groupsLayout;
	private GroupAdapter groupsAdapter;
	private ListView groupsList;
	private LinearLayout newestContainer;
	private LinearLayout hotContainer;

	/**
	 * Source of the 4-in-5 chance in shouldUseCache.
	 */
	private Random random = new Random();

	/**
	 * Fetches on a new thread and posts the raw string with the given code; a null result is
	 * dropped by the handler's isEmpty checks.
	 */
	private void fetchData(final String url, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = NetworkConnection.getOnlineData(url);
				sendResult(result, what, true);
			}
		}).start();

	}

	/**
	 * Can be called from any thread, since the message is delivered on the handler's looper;
	 * from_network decides whether the handler writes the data back to the cache.
	 */
	private void sendResult(String result, int what, boolean from_network) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_RESULT, result);
		bundle.putBoolean(KEY_FROM_NETWORK,from_network);
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/**
	 * Appends to banners without clearing them, and stops at the first element that fails to
	 * parse, keeping the earlier ones. It is called on the main thread from loadBanners and on the
	 * worker thread from fetchBanners.
	 */
	private void parseBanners(final JSONArray resData) {
		int i = 0;

		if (resData != null) {
			try {
				for (i = 0; i < resData.length(); i++) {
					// 添加数据
					final JSONObject data = resData.getJSONObject(i);
					final BannerItem item = new BannerItem();
					item.parse(data);
					banners.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ignored) {}
		}
	}

	/**
	 * An id in hiddenIds is hidden unless it is three characters long and starts with "9": with
	 * "912" and "812" both listed, "912" stays visible, "812" is hidden, and "9123" is hidden.
	 */
	private Boolean isHidden(String cat_id) {
		boolean rc = hiddenIds.contains(cat_id);
		if(rc && cat_id.length() == 3 && cat_id.startsWith("9")) {
			rc = false;
		}
		return rc;
	}

	/**
	 * 初始化当前界面所有控件
	 *
	 * @param __view
	 */
	private void initViews(View __view) {
		refreshView = (PullToRefreshView) __view
				.findViewById(R.id.frag_webview_ptr);
		threadListView = (PullUpListView) __view
				.findViewById(R.id.fragment_find_lv);
		webView = (CustomWebView) __view
				.findViewById(R.id.frag_webview_webView);
		bannerHeader = getActivity().getLayoutInflater().inflate(
				R.layout.home_header_view, null);
		// The header is added before setAdapter, the order older ListView versions require.
		threadListView.addHeaderView(bannerHeader);
		threadListView.bindRefreshView(refreshView, bannerHeader);

		emptyView = (TextView) __view.findViewById(R.id.fragment_find_tv_empty);

		threads = new ArrayList<>();
		threadAdapter = new ThreadAdapter(getActivity(), threads, this);
		threadListView.setAdapter(threadAdapter);
		threadListView.setDividerHeight(0);
		// Pulling up moves to the next page, and parseThreads then appends its rows instead of
		// replacing the list.
		threadListView.setOnPullUpListener(new PullUpListView.OnPullUpListener() {

			@Override
			public void onPullUp() {
				page++;
				loadThreads(false);
			}
		});

		setupRefresh();

		// 常用论坛
		__view.findViewById(R.id.bbs_button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("http://bbs.sample-app.example/forum.php?mod=forumdisplay&fid=43");
			}
		});
		__view.findViewById(R.id.bbs_button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("http://bbs.sample-app.example/forum.php?mod=forumdisplay&fid=44");
			}
		});
		__view.findViewById(R.id.bbs_button3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("http://bbs.sample-app.example/forum.php?mod=forumdisplay&fid=45");
			}
		});
		__view.findViewById(R.id.bbs_button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("http://bbs.sample-app.example/forum.php?mod=forumdisplay&fid=46");
			}
		});

		// 论坛板块
		newestLayout = __view.findViewById(R.id.layout_root_newest);
		groupsLayout = __view.findViewById(R.id.layout_root_groups);
		hotLayout = __view.findViewById(R.id.layout_root_hot);
		__view.findViewById(R.id.more_groups).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage("http://api.sample-app.example/index.php/Home/Discuz/getFormListAll");
			}
		});
		groupsList = (ListView) __view.findViewById(R.id.list_groups);
		hotContainer = (LinearLayout) __view.findViewById(R.id.ll_hot);
		newestContainer = (LinearLayout) __view.findViewById(R.id.ll_newest);

		// The adapter holds the same groups list that handler code 3 refills in place, so
		// notifyDataSetChanged is enough to refresh it.
		groupsAdapter = new GroupAdapter(
				getActivity(),
				groups,
				this);
		groupsList.setAdapter(groupsAdapter);
	}

	/**
	 * @param result
	 * 读取磁盘缓存中的各种论坛 帖子
	 * @param what
	 */
	private void showCached(String result, int what) {
		// 发送本地数据
		sendResult(result, what, false);
	}

	/**
	 * Filters hidden ids, then replaces or appends by page. A JSONException drops the whole batch.
	 * An empty batch on a later page (for example page 3 returning []) shows a toast and marks the
	 * list as finished, while page 1 only shows the empty text.
	 */
	private void parseThreads(JSONArray resData) {
		List<PacketData> _data = new ArrayList<>();
		try {
			if (resData != null) {
				for (int i = 0; i < resData.length(); i++) {
					JSONObject data = resData.getJSONObject(i);
					PacketData packetData = new PacketData();
					packetData.parse(data);
					if(!isHidden(packetData.getId())) {
						_data.add(packetData);
					}
				}
			}
			// Page 1 replaces the list, whether the data is the cached copy or a newer download;
			// later pages append.
			if (page == 1) {
				threads.clear();
				threads.addAll(_data);
			} else {
				threads.addAll(_data);
			}

			threadAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (page != 1 && _data.size() == 0) {
			// 已经不能再加载了
			Toast.makeText(getActivity(), "没有过多数据了哦", Toast.LENGTH_SHORT).show();
			threadListView.markNoMoreData();

		}
		refreshView.setRefreshing(false);

		if (threads.size() > 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setText("没有数据哦");
			emptyView.setVisibility(View.VISIBLE);
		}

		// Runs after every parse, so code 2 can scroll past rows that were just appended.
		handler.sendEmptyMessageDelayed(2, 300L);
	}

	/**
	 * Does nothing unless a stored user with a group id exists. Without force_refresh the cached
	 * copy is shown first; the network fetch always follows, and its result replaces the cache
	 * through handler code 5.
	 */
	private void loadNewestThreads(boolean force_refresh) {
		UserInfo userInfo = UserInfo.fromSP(getActivity());
		if(userInfo == null || TextUtils.isEmpty(userInfo.getGroup_id())) {
			return;
		}
		if(!force_refresh) {
			String result = CacheStore.read("forum", "newest_thread");
			if(!TextUtils.isEmpty(result))
				showCached(result, 5);

		}
		fetchData("http://www.sample-app.example/app_api.php?mod=getPost&fid=" + userInfo.getGroup_id(),
				5);

	}


	/**
	 * 让fragment界面具有下拉刷新的效果
	 */
	private void setupRefresh() {
		refreshView.setVisibility(View.VISIBLE);
		refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down restarts at page 1 and bypasses the random cache choice for the
				// thread list.
				page = 1;
				// refresh
				loadThreads(true);
				loadNewestThreads(true);
			}
		});

		// Checked once here and again in closeWebPage: pulling is enabled only if the header sits
		// at the top at that moment.
		refreshView.setEnabled(bannerHeader.getTop() == 0);

	}

	/**
	 * 设置轮播图
	 */
	private void setupBanner() {

		// Must exist before loadBanners, which appends into it synchronously from the prefs cache.
		banners = new ArrayList<>();

		loadBanners();

		banner = (Banner) bannerHeader.findViewById(R.id.banner);

		// Height is half the screen width, giving a 2:1 box; for example a 1080 px wide screen
		// gives 540 px.
		banner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenHelper.getScreenWidth(getActivity()) / 2));
		// 设置 指示器 样式
		banner.c(4);
		// 设置 图片加载对象
		banner.a(new BannerImageLoader());
		// 设置 切换动画
		banner.a(com.youth.banner.b_2.a);
		// 是否自动播放
		banner.a(true);
		// 设置 轮播图片的切化 时间 毫秒为单位
		banner.a(3000);
		// 设置 指示器 的位置
		banner.b(6);
		// 设置 点击事件
		banner.setOnBannerClickListener(new com.youth.banner.a.a_2() {
			@Override
			public void a(int position) {
				// Positions are treated as starting at 1, so position 1 opens banners[0].
				String cmd = banners.get(position - 1).getLink();

				// Links on the bare host are rewritten to the forum subdomain before opening.
				if(cmd.contains("http://sample-app")) {
					cmd = cmd.replace("http://sample-app", "http://bbs.sample-app");
				}

				openWebPage(cmd);
			}
		});

		updateBanner();
	}

	/**
	 * Does nothing when there are no banners; otherwise it fills bannerTitles and lets handler
	 * code 0 apply them 400 ms later.
	 */
	private void updateBanner() {
		if (banners.size() > 0) {
			bannerTitles = new String[banners.size()];
			String[] bannerImages = new String[banners.size()];
			for (int i = 0; i < banners.size(); i++) {
				bannerTitles[i] = banners.get(i).getTitle();
				bannerImages[i] = banners.get(i).getImageUrl();
			}
			banner.a();
			handler.sendEmptyMessageDelayed(0, 400L);
		}
	}

	/**
	 * Parses the cached JSON immediately, then downloads only when online and either there is no
	 * cache or shouldUseCache says no. That check looks at the page-1 thread cache rather than the
	 * banner cache, so with both cached a fresh banner download happens about once in five opens.
	 */
	private void loadBanners() {

		// 读取上一次缓存的banner
		String json_data = AppPrefsHelper
				.getString("banner_data", "");

		if (json_data.length() > 0) {
			try {
				parseBanners(new JSONArray(json_data));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		boolean net_connected = NetworkState.isNetworkConnected(getActivity());
		if (net_connected
				&& (json_data.length() == 0 || !shouldUseCache())) {
			// 没有缓存，或者本次不使用缓存时，使用网络更新缓存
			Log.d("FindFragment2", "BannerListTask");
			new BannerLoadTask()
					.execute("http://api.sample-app.example/index.php/Home/Public/advertised_list/order/desc"
							+ LocateUtils.getLocateUrlString(getActivity()));
		}

	}

	/**
	 * @return 是否使用缓存的帖子
	 * 仅在首页且已有缓存时，按 4/5 的概率使用缓存
	 */
	private boolean shouldUseCache() {
		// Pages after the first never use the cache. On page 1 with a cached page, nextInt(5)
		// yields 0 to 4 and values 0 to 3 pass, so the cache is used with 80% probability.
		return (page == 1) && AppPrefsHelper.contains("discuz_page_" + page)
				&& random.nextInt(5) < 4;
	}

	/**
	 * Cached groups appear at once, and the network always runs afterwards to replace them through
	 * handler code 3.
	 */
	private void loadGroups() {
		// 读取上一次缓存的groups
		String cachedResult = CacheStore.read("forum", "groups");
		if(!TextUtils.isEmpty(cachedResult))
			showCached(cachedResult, 3);
		fetchData("http://www.sample-app.example/app_api.php?mod=getFormList&is_status=1",
				3);
	}

	/**
	 * Same cache-then-network order as loadGroups, with handler code 4.
	 */
	private void loadHotThreads() {
		String cachedResult = CacheStore.read("forum", "hot_thread");
		if(!TextUtils.isEmpty(cachedResult))
			showCached(cachedResult, 4);
		fetchData("http://www.sample-app.example/app_api.php?mod=getPostApp&num=3",
				4);
	}

	@Override
	public void onShow() {
		if (webShown) {
			webPanel.show();
		}
		super.onShow();
	}

	public void openWebPage(String url) {
		// When handleUrl returns true the URL was dealt with there and the list stays visible.
		if(WebPanel.handleUrl(getActivity(), webView, url)) {
			return;
		}
		refreshView.a(webView);
		threadListView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// The first call builds the panel and attaches it to the fragment root; later calls reuse
		// it and load the new URL.
		if (webPanel == null) {
			// 首次初始化
			webPanel = new WebPanel(getActivity());
			webPanel.url = url;
			ViewGroup container = (ViewGroup) getActivity()
					.findViewById(R.id.fragment_find_root);
			webPanel.active = true;
			webPanel.attach(container);
			webPanel.show();
		} else {
			webPanel.active = true;
			webPanel.url = url;
			// 加载其他的网页
			webPanel.reset();
			webPanel.load();
		}
		webPanel.opened = true;
		webShown = true;
	}

	/**
	 * Shows the cached JSON for the current page at once, then downloads when online and the cache
	 * is empty, refresh is true, or shouldUseCache returns false. For example, page 2 with a
	 * cached copy still downloads, because shouldUseCache is false off page 1.
	 */
	public void loadThreads(boolean refresh) {

		// 读取上一次缓存的帖子
		String json_data = AppPrefsHelper
				.getString("discuz_page_" + page, "");
		if (json_data.length() > 0) {
			try {
				parseThreads(new JSONArray(json_data));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		boolean net_connected = NetworkState.isNetworkConnected(getActivity());
		if (net_connected && (
				json_data.length() == 0
						|| refresh
						|| !shouldUseCache())) {
			// 没有缓存、强制刷新，或者本次不使用缓存时，需要使用网络更新缓存
			// 第一页内容可能随服务器情况而更新，也需要请求网络，但使用随机方式（概率式）
			String url = "http://www.sample-app.example/app_api.php?mod=list&catid=3"
					+ "&page=" + page + "&size=10";
			new ThreadLoadTask().execute(url);
		}
	}

	/**
	 * 关闭网页，显示论坛
	 */
	public void closeWebPage() {
		// 关闭了网页
		webPanel.opened = false;
		webPanel.close();
		threadListView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		webView.loadUrl("about:blank");
		setupRefresh();
		this.webShown = false;

	}

	@Override
	public void onHide() {

	}

	@Override
	public void doClick(View view) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	// 创造fragment界面
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View onCreateView = inflater.inflate(R.layout.fragment_find2, container,
				false);
		// 初始化
		initViews(onCreateView);
		setupBanner();
		loadThreads(false);
		loadNewestThreads(false);
		loadGroups();
		loadHotThreads();

		if (threads.size() < 10) {
			forceLoad = true;
			loadThreads(true);
		}
		return onCreateView;

	}

	@Override
	public void onPause() {
		// 移除尚未处理的消息
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		handler.removeMessages(5);
		super.onPause();
	}

	/**
	 * Downloads one thread page, saves it under the page's prefs key when it differs from the
	 * cache, and shows it only in the cases listed below.
	 */
	public class ThreadLoadTask extends
			AsyncTask<String, JSONArray, JSONArray> {

		JSONArray parsed = null;
		/**
		 * Captured when the task is created, so the download is cached under the page that was
		 * requested even if page changes while it runs.
		 */
		private final int loadPage = page;

		protected JSONArray fetchThreads(String... urls) {
			// Returns null without fetching when offline or when the activity is gone or
			// finishing.
			if (!NetworkState.isConnected || getActivity() == null || getActivity().isFinishing()) {
				return null;
			}
			JSONArray result = null;
			String json_data = NetworkConnection.getOnlineData(urls[0]);
			// 去掉开头的 UTF-8 BOM
			if (json_data != null && json_data.startsWith("\uFEFF")) {
				json_data = json_data.substring(1);
			}

			String cached_data = AppPrefsHelper.getString(
					"discuz_page_" + loadPage, "");

			if (json_data != null) {
				// When the download matches the cache, parsed stays null and nothing is shown or
				// saved.
				if (!cached_data.equals(json_data)) {
					// 内容不一致了，使用最新的数据，并刷新显示
					AppPrefsHelper.put("discuz_page_" + loadPage,
							json_data);

					try {
						parsed = new JSONArray(json_data);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Changed data is shown when there was no cache before, when forceLoad is set,
					// or when both the request and the current page are 1. For example, a changed
					// page 2 with forceLoad false updates only the cache, and the list shows it on
					// the next load of that page.
					if ((cached_data.length() == 0 && parsed != null) || forceLoad
							|| (loadPage == 1 && page == 1 && parsed != null)) {
						// parseThreads touches adapters and views, so it is posted to the handler
						// instead of running on the worker thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								parseThreads(parsed);
							}
						});
					}

				}
				result = parsed;
			}
			return result;

		}

		/**
		 * Only forwards to the base onPostExecute; all display work was already posted from
		 * fetchThreads.
		 */
		protected void onThreadsLoaded(JSONArray resData) {

			super.onPostExecute(resData);

		}

		@Override
		protected JSONArray doInBackground(String... urls) {
			return fetchThreads(urls);

		}

		@Override
		protected void onPostExecute(JSONArray result) {
			onThreadsLoaded(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Downloads the banner list and saves it when it changed. Only a first download with no
	 * earlier cache updates the carousel now; otherwise the saved data appears on the next
	 * loadBanners.
	 */
	public class BannerLoadTask extends
			AsyncTask<String, JSONArray, JSONArray> {

		protected JSONArray fetchBanners(String... urls) {
			if (!NetworkState.isConnected || getActivity() == null || getActivity().isFinishing()) {
				return null;
			}

			JSONArray result = null;
			String json_data = NetworkConnection.getOnlineData(urls[0]);
			// 去掉开头的 UTF-8 BOM
			if (json_data != null && json_data.startsWith("\uFEFF")) {
				json_data = json_data.substring(1);
			}

			String cached_json_data = AppPrefsHelper.getString(
					"banner_data", "");

			if (json_data != null) {
				if (!cached_json_data.equals(json_data)) {
					// 内容不一致了，使用最新的数据
					AppPrefsHelper.put("banner_data",
							json_data);

					try {
						result = new JSONArray(json_data);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (cached_json_data.length() == 0 && result != null) {
						// Fills banners on the worker thread, then posts updateBanner so the
						// carousel itself is changed on the handler's thread.
						parseBanners(result);
						handler.post(new Runnable() {
							@Override
							public void run() {
								updateBanner();
							}
						});

					}

				}
			}

			return result;
		}

		protected void onBannersLoaded(JSONArray resData) {

			super.onPostExecute(resData);

		}

		@Override
		protected JSONArray doInBackground(String... urls) {
			return fetchBanners(urls);

		}

		@Override
		protected void onPostExecute(JSONArray result) {
			onBannersLoaded(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Loads each banner path, converted with String.valueOf, through Glide using the application
	 * context.
	 */
	public class BannerImageLoader extends com.youth.banner.b.a_2 {
		@Override
		public void a(Context context, Object path, ImageView imageView) {
			Glide.with(FindFragment2.this.getActivity().getApplicationContext())
					.load(String.valueOf(path)).into(imageView);
		}

	}

}

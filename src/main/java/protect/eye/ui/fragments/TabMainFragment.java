/*
 * Drives the home tab, which shows a horizontal list of recommended trainings and a vertical list
 * of the trainings the logged-in user has joined. Recommendations are shown from the cache first
 * and then fetched again. Joined trainings are read from the local database and also fetched from
 * the server on first load, on pull-to-refresh or when a login broadcast arrives. Each network
 * call runs on a plain background thread and sends its JSON to the main-looper handler by message
 * code, where it is parsed, cached or stored and the refresh spinner is stopped.
 */
package protect.eye.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mineto.bean.UserInfo;
import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;
import com.mineto.util.LocateUtils;
import com.priteza.xinchaosdk.activity.XinChaoSDK;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import protect.eye.R;
import protect.eye.TabMainActivity;
import protect.eye.adapter.TrainingHorizontalAdapter;
import protect.eye.adapter.TrainingAddedAdapter;
import protect.eye.activity.UserLoginDialogActivity;
import protect.eye.activity.training.TrainingListActivity;
import protect.eye.activity.visionfruit.VisionFruitActivity;
import protect.eye.db.TrainingDao;
import protect.eye.bean.ResultInfo;
import protect.eye.bean.training.Training;
import protect.eye.bean.training.TrainingAdded;
import protect.eye.bean.training.TrainingAddedItem;
import protect.eye.bean.training.TrainingDetailInfo;
import protect.eye.bean.training.TrainingList;
import protect.eye.util.JsonUtils;
import protect.eye.util.cache.CacheStore;

/**
 * 首页Fragment
 */
public class TabMainFragment extends BaseFragment {

	/**
	 * Kept so that applyRecommendJson can rebuild the horizontal list after the view has been
	 * created.
	 */
	private View rootView;

	// 下拉刷新
	private PullToRefreshView refreshView;

	// 已加入训练标题布局
	private View trainingAddLayout;
	/**
	 * Hidden or shown together with trainingAddLayout, and also passed to the added-list adapter.
	 */
	private View trainingAddRight;
	// 水平滚动列表
	private RecyclerView horizontalList;
	private TrainingHorizontalAdapter horizontalAdapter;
	// 已加入的训练列表
	private ListView addedListView;
	/**
	 * Bound to addedList, so that list must be changed in place and never reassigned.
	 */
	private TrainingAddedAdapter addedAdapter;

	// 上下文
	private TabMainActivity activity;

	// 连接地址
	private final String recommendUrl = "http://api.service.example/index.php/Api/Version/videoRecommendA";
	// 缓存训练
	private final String trainingKey = "training";
	// 缓存推荐的训练数据
	private final String recommendKey = "recommend";

	// 网络请求处理
	private final int MSG_RECOMMEND_OK = 1;
	/**
	 * Each fetch sends an OK code carrying JSON, or a FAIL code when the response is empty.
	 */
	private final int MSG_RECOMMEND_FAIL = 2;
	private final int MSG_JOIN_OK = 4;
	private final int MSG_JOIN_FAIL = 5;
	private final int MSG_DETAIL_OK = 6;
	private final int MSG_DETAIL_FAIL = 7;
	/**
	 * Bundle key under which the background threads put the raw JSON for the handler.
	 */
	private final String RESULT_KEY = "result";// 网络请求结果

	// 用户数据
	private UserInfo userInfo;
	// 推荐的训练列表
	private List<Training> trainingList = new ArrayList<>();
	// 已加入的训练列表
	private List<TrainingAdded> addedList = new ArrayList<>();
	// 有加入的训练吗
	private boolean hasAddedTraining = false;

	// 登录信息接收
	private BroadcastReceiver loginReceiver;
	/**
	 * 状态：0原始状态、1登录状态、-1未登录状态
	 */
	private int loadState = 0;
	/**
	 * 是否是第一次加载
	 */
	private boolean firstLoad = true;

	/**
	 * Builds a new adapter over whatever trainingList currently is, because applyRecommendJson
	 * replaces that list object instead of filling it.
	 */
	private void initHorizontalList(Activity activity, View rootView) {
		horizontalList = (RecyclerView) rootView.findViewById(R.id.id_recyclerview_horizontal);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		horizontalList.setLayoutManager(linearLayoutManager);
		horizontalAdapter = new TrainingHorizontalAdapter(activity, trainingList);
		horizontalList.setAdapter(horizontalAdapter);
	}

	/**
	 * 显示推荐的训练列表
	 */
	private void applyRecommendJson(String json) {
		// If parsing fails or no list is returned, the previously shown recommendations stay as
		// they are.
		TrainingList info = JsonUtils.parseTrainingList(json);
		if (info != null && info.getList() != null) {
			trainingList = info.getList();
			initHorizontalList(activity, rootView);
		}
	}

	/**
	 * 根据视频ID获取视频详情
	 */
	private void fetchVideoDetail(final String viId, final String uid) {
		// Runs off the main thread, and its only way back is a message to the handler.
		new Thread() {
			@Override
			public void run() {
				// 获取视频详情的Json数据
				String json = NetworkConnection.getOnlineData(
						"http://api.service.example/index.php/Api/Version/videoA_detail/vi_id/" + viId + "/uid/" + uid);
				// An empty response, which includes a failed request, sends the FAIL code, and
				// that code only stops the spinner.
				if (!TextUtils.isEmpty(json)) {
					Bundle bundle = new Bundle();
					bundle.putString(RESULT_KEY, json);
					Message msg = handler.obtainMessage();
					msg.what = MSG_DETAIL_OK;
					msg.setData(bundle);
					msg.sendToTarget();
				} else {
					handler.sendEmptyMessage(MSG_DETAIL_FAIL);
				}
			}
		}.start();
	}

	/**
	 * 获取已经加入的训练列表
	 */
	private void fetchJoinedTrainings(final String uid) {
		// Without a uid no request is made, so no message will arrive and the spinner has to be
		// stopped here.
		if (!TextUtils.isEmpty(uid)) {
			new Thread() {
				@Override
				public void run() {
					// 获取已加入训练列表的Json数据
					String json = NetworkConnection
							.getOnlineData("http://api.service.example/index.php/Api/Public/VideoJoin/uid/" + uid);
					if (!TextUtils.isEmpty(json)) {
						Bundle bundle = new Bundle();
						bundle.putString(RESULT_KEY, json);
						Message msg = handler.obtainMessage();
						msg.what = MSG_JOIN_OK;
						msg.setData(bundle);
						msg.sendToTarget();
					} else {
						handler.sendEmptyMessage(MSG_JOIN_FAIL);
					}
				}
			}.start();
		} else if (refreshView != null) {
			refreshView.setRefreshing(false);
		}
	}

	/**
	 * 页面恢复时刷新已添加的训练列表
	 */
	private void refreshOnResume() {
		// 刷新添加的列表数据
		refreshAddedList();
	}

	/**
	 * 保存已经加入的训练到本地
	 * 
	 * @param json
	 */
	private void saveJoinedTrainings(String json) {
		ResultInfo<TrainingAddedItem> info = JsonUtils.parseJoinedTrainings(json);
		// Only a result flagged as successful with code 200 is stored. Anything else is dropped,
		// and the handler's fall-through still stops the spinner.
		if (info != null && info.isRlt() && info.getCode() == 200) {
			List<TrainingAddedItem> list = info.getInfo();
			if (list != null) {
				for (TrainingAddedItem item : list) {
					// Null entries are skipped so that the remaining items still get stored.
					if (item == null) {
						continue;
					}
					// Each item becomes a Training marked as joined and is saved under the current
					// uid. A detail request is started for each one, so three items start three
					// background threads. After the loop the visible list is rebuilt from the
					// database.
					Training training = new Training();
					training.setVi_id(item.getVi_id());
					training.setVi_title(item.getVideo_title());
					training.setNumber(item.getNumber());
					training.setAdd(true);
					// 保存到本地数据库
					TrainingDao.getInstance(activity).saveTraining(userInfo.getUid(), training, false, 1);

					// 再请求一次视频详情
					fetchVideoDetail(item.getVi_id(), String.valueOf(userInfo.getUid()));
				}
				// 保存完成后，刷新已训练的列表
				refreshAddedList();
			}
		}
	}

	/**
	 * 加载本地缓存的推荐列表
	 */
	private void loadCachedRecommend() {
		// When the cache is empty a network fetch starts here, and onCreateView starts another one
		// right after, so two requests can run at once.
		String json = CacheStore.read(trainingKey, recommendKey);
		// 空数据的情况，获取网络数据
		if (TextUtils.isEmpty(json)) {
			fetchRecommend();
		} else {
			applyRecommendJson(json);
		}
	}

	/**
	 * 保存视频详情到本地
	 * 
	 * @param json
	 */
	private void handleVideoDetail(String json) {
		// 根据Status字段判断是否存储到数据库
		TrainingDetailInfo info = JsonUtils.parseTrainingDetail(json);
		// Only a detail with status 0 is written to the database.
		if (info != null && info.getStatus() == 0) {
			Training training = info.getInfo();
			// The user is read again from stored preferences, because the field may be stale by
			// the time this message arrives.
			userInfo = UserInfo.fromSP(getActivity());
			if (training != null && userInfo != null) {
				TrainingDao.getInstance(activity).saveTrainingDetail(userInfo.getUid(), training);
			}
		}
	}

	/**
	 * 从网络获取推荐的训练
	 */
	private void fetchRecommend() {
		new Thread() {
			@Override
			public void run() {
				// 获取推荐训练列表的Json数据
				String json = NetworkConnection.getOnlineData(recommendUrl + LocateUtils.getLocateUrlString(getActivity()));
				if (!TextUtils.isEmpty(json)) {
					Bundle bundle = new Bundle();
					bundle.putString(RESULT_KEY, json);
					Message msg = handler.obtainMessage();
					msg.what = MSG_RECOMMEND_OK;
					msg.setData(bundle);
					msg.sendToTarget();
				} else {
					handler.sendEmptyMessage(MSG_RECOMMEND_FAIL);
				}
			}
		}.start();
	}

	/**
	 * 刷新已添加的训练列表
	 */
	private void refreshAddedList() {
		// The user is read again on every refresh, so logging in or out shows up on the next
		// resume.
		userInfo = UserInfo.fromSP(getActivity());
		if (userInfo == null) {
			// 未登录显示去添加标记
			trainingAddRight.setVisibility(View.GONE);
			addedListView.setVisibility(View.GONE);
			trainingAddLayout.setVisibility(View.VISIBLE);
			hasAddedTraining = false;
			// A logged-in state becomes -1 on logout, while the initial 0 is left as it is.
			if (loadState == 1) {
				loadState = -1;
			}
		} else {
			// A server fetch happens when loadState is still 0, or on the first load when the
			// local list is empty. For example, a user found in onCreateView sets loadState to 1,
			// so the first resume fetches only if zero rows exist. Later empty lists never fetch,
			// because firstLoad is then false.
			List<TrainingAdded> infos = TrainingDao.getInstance(activity).queryAddedTrainings(userInfo.getUid(), true);

			// 第一次加载列表为空，去网络获取（防止服务端有数据，而本地没有的情况）
			if (loadState == 0 || (firstLoad && infos != null && infos.size() == 0)) {
				// 获取已经加入的训练
				fetchJoinedTrainings(String.valueOf(userInfo.getUid()));
				loadState = 1;
			}
			// Whatever happened above, loadState ends at 1 for a logged-in user.
			loadState = 1;
			firstLoad = false;

			// 用户有添加的训练时，显示已添加的训练列表
			hasAddedTraining = infos.size() > 0;
			// The list is shown even when it is empty.
			addedListView.setVisibility(View.VISIBLE);
			// 更新列表显示
			addedList.clear();
			// The list is refilled in place, because the adapter holds this same list object.
			addedList.addAll(infos);
			addedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理网络请求信息
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// The handler is bound to the main looper, so the view updates, cache writes and database
		// writes below all run on the UI thread.
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// After caching and showing the data, the case has no break and falls into the FAIL
			// case, which stops the spinner.
			case MSG_RECOMMEND_OK:
				if (data != null) {
					String json = data.getString(RESULT_KEY);
					if (!TextUtils.isEmpty(json)) {
						// 保存Json到缓存
						CacheStore.save(json, trainingKey, recommendKey);
						applyRecommendJson(json);
					}
				}
			case MSG_RECOMMEND_FAIL:
				// 添加停止下拉刷新
				if (refreshView != null) {
					refreshView.setRefreshing(false);
				}
				break;
			// Same pattern as above: the joined list is stored, then control falls through to stop
			// the spinner.
			case MSG_JOIN_OK:
				if (data != null) {
					String json = data.getString(RESULT_KEY);
					if (!TextUtils.isEmpty(json)) {
						saveJoinedTrainings(json);
					}
				}
			case MSG_JOIN_FAIL:
				// 添加停止下拉刷新
				if (refreshView != null) {
					refreshView.setRefreshing(false);
				}
				break;
			// After the detail is stored, control falls through to the next case to stop the
			// spinner.
			case MSG_DETAIL_OK:
				if (data != null) {
					String json = data.getString(RESULT_KEY);
					if (!TextUtils.isEmpty(json)) {
						handleVideoDetail(json);
					}
				}
				// 添加停止下拉刷新
			case MSG_DETAIL_FAIL:
				if (refreshView != null) {
					refreshView.setRefreshing(false);
				}
				break;
			// Unknown codes go to the base Handler.
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	@Override
	public void initViews(View view) {
		super.initViews(view);

		// 下拉刷新
		refreshView = (PullToRefreshView) view.findViewById(R.id.fragment_tab_main_refreshview);
		// Uses the userInfo field as it was last read. A null user or a uid of 0 counts as logged
		// out and ends the refresh at once.
		refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				MobclickAgent.onEvent(activity, "tab_main_refresh");

				// 是否登录
				if (userInfo == null || userInfo.getUid() == 0) {
					refreshView.setRefreshing(false);
					return;
				}
				// 获取已经加入的训练
				fetchJoinedTrainings(String.valueOf(userInfo.getUid()));
			}
		});

		// 已添加的训练标题
		trainingAddLayout = view.findViewById(R.id.fragment_tab_main_training_add_layout);
		trainingAddRight = view.findViewById(R.id.fragment_tab_main_training_add_right);

		// 添加的训练列表
		addedListView = (ListView) view.findViewById(R.id.fragment_tab_main_training_added_list);
		// The title views are passed in as well, so the adapter receives them along with the list.
		addedAdapter = new TrainingAddedAdapter(activity, addedList, trainingAddLayout, trainingAddRight);
		addedListView.setAdapter(addedAdapter);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_tab_main_training_add:
			// 训练列表
			activity.startActivity(new Intent(activity, TrainingListActivity.class));
			MobclickAgent.onEvent(activity, "training_list");
			break;
		case R.id.fragment_tab_main_training_layout:
			// 有已加入的训练时进入训练列表，为空无反应
			if (!hasAddedTraining) {
				break;
			}
			// 训练列表
			activity.startActivity(new Intent(activity, TrainingListActivity.class));
			MobclickAgent.onEvent(activity, "training_list");
			break;
		case R.id.fragment_tab_main_vfruit_layout:
			// 获取用户数据
			userInfo = UserInfo.fromSP(getActivity());
			// This needs both a stored user and a network connection. The network is checked first
			// in the else branch, so offline users see the toast even when logged out.
			if (userInfo != null && NetworkState.isNetworkConnected(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "frag_tabmain_vfruit");
                VisionFruitActivity.start(getActivity());
			} else {
				if (!NetworkState.isNetworkConnected(getActivity())) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.network_desc), Toast.LENGTH_SHORT).show();
				} else {
					UserLoginDialogActivity.start(getActivity());
				}
			}
			break;
		case R.id.fragment_tab_main_wave_layout:
			userInfo = UserInfo.fromSP(getActivity());
			if (userInfo != null) {
				// A logged-in user starts it with the uid as a string. Otherwise it starts with an
				// empty id and records a different analytics event.
				XinChaoSDK.start(getActivity(), userInfo.getUid() + "");
				MobclickAgent.onEvent(getActivity(), "frag_tabmain_xinchao");
			} else {
				XinChaoSDK.start(activity, "");
				MobclickAgent.onEvent(getActivity(), "frag_tabmain_xinchao_nologin");
			}
			break;
		default:
			super.doClick(view);
			break;
		}
	}

	// 版本兼容onAttach
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Below API 23 the activity is cached here; the Context overload also sets it whenever it
		// is called.
		if (Build.VERSION.SDK_INT < 23) {
			this.activity = (TabMainActivity) activity;
		}
	}

	// 高版本onAttach
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a TabMainActivity, or this cast throws.
		this.activity = (TabMainActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A stored user moves loadState to 1, so the first resume fetches from the server only if
		// the local list is empty.
		userInfo = UserInfo.fromSP(getActivity());
		if (userInfo != null) {
			loadState = 1;
		}

		// 接收登录信息
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the login-success action is handled, and it refetches the joined trainings
				// for the newly stored user.
				if ("protect.eye.action.login.successed".equals(action)) {
					userInfo = UserInfo.fromSP(getActivity());

					if (userInfo != null) {
						// 获取已经加入的训练
						fetchJoinedTrainings(String.valueOf(userInfo.getUid()));
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("protect.eye.action.login.successed");
		// The receiver is registered on the host activity and unregistered in onDestroyView, where
		// the field is also set to null.
		getActivity().registerReceiver(loginReceiver, intentFilter);

		rootView = inflater.inflate(R.layout.fragment_tab_main, container, false);
		// The views must exist before the cached recommendations are applied, because
		// applyRecommendJson uses rootView.
		initViews(rootView);

		// 在线数据获取需要放在其他View的InitViews之后
		loadCachedRecommend();// 本地缓存推荐数据
		// A fresh fetch always follows, so cached data is replaced once the server answers.
		fetchRecommend();// 重新获取

		return rootView;
	}

	@Override
	public void onDestroy() {
		// This only unregisters if onDestroyView has not already done so and cleared the field.
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Runs after onCreateView, so the list views already exist when refreshAddedList touches
		// them.
		super.onResume();
		// 刷新已添加列表
		refreshOnResume();
	}
}

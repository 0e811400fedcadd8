package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;
import com.mineto.util.Article;
import com.mineto.util.BaseData;
import com.mineto.util.ConfigData;
import com.mineto.util.DesUtils;
import com.mineto.util.DeviceInfo;
import com.mineto.util.JsonHelper;
import com.mineto.util.PacketData;
import com.mineto.util.shenmi.ShenmiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Controller {
	public DesUtils des = new DesUtils();

	/**
	 * Stored encrypted; updateOnlineConfig decrypts it with des before requesting the config list.
	 */
	public static final String URL_PARAMS_LIST = "6cc50d8190492bb5fe361e024631b5f8854d8ad1298b71dccea9c3e636596d58dfbbeda32c5e017169da058b13a999c3";

	/**
	 * These statics are shared by every caller, and getinstance fills in whichever ones are still
	 * null.
	 */
	public static Controller instance;
	public static DataBaseHandler dbHandler;
	public static ExecutorService mExecutorService;
	public Context mContext;
	public SharedPreferences userInfo;

	public static String VALUE_STRING = "value_string";

	/**
	 * Submit type whose request is not sent but kept in the temp table
	 */
	public static final String KEY_DELAY = "delay";

	// 港澳台中 四个地区
	public String[] zhArea = { "CN", "HK", "MO", "TW" };

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public Controller(Context context) {
		this.mContext = context;
		userInfo = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/**
	 * Fetch the response of the given URL
	 * 
	 * @param URL
	 * @return The response string
	 */
	public static String getDataFromServer(String URL) {
		String json_string = NetworkConnection.getOnlineData(URL);
		return json_string;
	}

	/**
	 * Singleton
	 * 
	 * @param context
	 * @return Return instance of controller
	 */
	public static Controller getinstance(Context context) {
		// The context from the first call is the one kept; later calls do not replace the instance
		// or its context.
		if (instance == null) {
			instance = new Controller(context);
		}

		if (dbHandler == null) {
			dbHandler = DataBaseHandler.getInstance(context);
		}

		if (mExecutorService == null) {
			mExecutorService = Executors.newCachedThreadPool();
		}
		return instance;
	}

	/**
	 * Single fixed URL request data
	 * 
	 * @param url
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	private long save2Tmp(String url) {
		try {
			// Stores the url with an empty type and the current time in milliseconds as
			// create_time.
			return save2Tmp(url, "", String.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 
	 * @param url
	 * @param type
	 * @param createTime
	 * @return The row ID of the newly inserted row, or -1 if an error occurred
	 */
	private long save2Tmp(String url, String type, String createTime) {
		try {
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("type", type);
			values.put("create_time", createTime);
			return dbHandler.insertTmpData(values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Save all packets which provide from server to DB
	 */
	private void savePacket2DB(ArrayList<BaseData> packetList) {
		long mRow = -1;
		try {
			mRow = dbHandler.insertData("packet", packetList);
			// The ad flag is set only when insertData returns a positive value; 0 or -1 leaves it
			// unchanged.
			if (mRow > 0) {
				userInfo.edit().putBoolean("isAdAvailable", true).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save all config parameters settings which provide from server to DB
	 */
	private void saveConfig2DB(ArrayList<BaseData> configList) {
		try {
			dbHandler.insertData("config", configList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取 参数配置
	 * 
	 * @param context
	 * @param paramName
	 * @return Value string of target parameter, or "" if it is not found
	 */
	public String getConfigParams(Context context, String paramName) {
		// Any exception, including a null list, gives ""; when several rows match, only the first
		// one is used.
		String result = "";
		try {
			ArrayList<ConfigData> mList = getParamFromDB(paramName);
			if (mList.size() < 1) {
				return "";
			}

			result = mList.get(0).getValueString();
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * Get packet from packet table according to AdType
	 * 
	 * @param AdType
	 * @return The packet data
	 */
	public PacketData getOne(String AdType) {
		ArrayList<PacketData> packetList = dbHandler.getPacketData(
				"ad_type", AdType);
		// Returns null instead of an empty list when nothing matches.
		if (packetList.size() < 1) {
			return null;
		}

		return packetList.get(0);
	}

	/**
	 * Get packet from packet table according to Position
	 * 如果ArrayList的长度为0，则返回空。否则返回 ArrayList中的第一项
	 * @param Position
	 *            The value of the position array, like ["Main:Left",
	 *            "Main:Right","Video:Left","Video:Right"]
	 * @return The packet data
	 */
	public PacketData getPacketByPosition(String Position) {
		ArrayList<PacketData> packetList = dbHandler.getPacketData("ad_position", Position);
		// 若集合中没有数据，则直接返回空
		if (packetList.size() < 1) {
			return null;
		}
		return packetList.get(0);
	}

	/**
	 * Get all data from packet table
	 * 
	 * @return Packet data collection
	 */
	public ArrayList<PacketData> getPacketFromDB() {
		return dbHandler.getPacketData(null, null);
	}

	/**
	 * Get all packets according to Position
	 * 
	 * @param Position
	 *            The value of the position array
	 * @return Packet data collection
	 */
	public ArrayList<PacketData> getPacketsByPosition(String Position) {
		ArrayList<PacketData> packetList = dbHandler.getPacketData(
				"ad_position", Position);
		// Callers get null, not an empty list, when nothing matches.
		if (packetList.size() < 1) {
			return null;
		}
		return packetList;
	}

	/**
	 * Get config parameters settings from config table
	 * 
	 * @param name
	 *            The parameter names
	 * @return Config data collection
	 */
	public ArrayList<ConfigData> getParamFromDB(String... name) {
		return dbHandler.getParamValue(name);
	}

	/**
	 * 下载状态，未联网时返回0
	 * 
	 * @param Url
	 * @return
	 */
	public int hasDownloaded(String Url) {
		int flag = 0;
		// Returns 0 while offline, without checking the database.
		if (NetworkState.isConnected) {
			flag = dbHandler.dlPacket(Url);
		}
		return flag;
	}

	/**
	 * 判断 区域为 CN,HK,MO,TW
	 * 
	 * @return
	 */
	public boolean isZhArea() {
		boolean flag = false;
		String country = DeviceInfo.getInstance(mContext).getCountry();
		// The country must equal one of the codes exactly, including case.
		flag = Arrays.asList(zhArea).contains(country);
		return flag;
	}

	public Article getNextUnreadArticle(int order) {
		Article article = dbHandler.getNextUnreadArticle(order);
		// If no article is found for a positive order, the search is retried once with order 0. An
		// order of 0 or less gets no retry.
		if(article==null&&order>0){
			article=dbHandler.getNextUnreadArticle(0);
		}
		return article;
	}

	public void setAlreadyRead(int id) {
		dbHandler.setAlreadyRead(id);
	}

	public class NetworkTask extends
			AsyncTask<String, Void, ArrayList<BaseData>> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public ArrayList<BaseData> doInBackground(String... url) {
			if (!NetworkState.isConnected) {
				return null;
			}
			String resultString = Controller.getDataFromServer(url[0]);
			// Strips a leading byte order mark, which would otherwise sit in front of the JSON
			// text passed to the parser.
			if (resultString != null && resultString.startsWith("\ufeff")) {
				resultString = resultString.substring(1);
			}
			ArrayList<BaseData> configList = new JsonHelper()
					.parseJsonMulti(new ConfigData(), resultString);
			return configList;
		}

		@Override
		public void onPostExecute(ArrayList<BaseData> result) {
			super.onPostExecute(result);
			// A null result, such as when offline, leaves the stored config untouched.
			if (result != null) {
				saveConfig2DB(result);
			}
		}
	}

	private String[] parseCitys(String cities){
		return cities.split(";");
	}
	
	public class PacketListTask extends
			AsyncTask<String, Void, ArrayList<BaseData>> {

		/**
		 * The packet targets a city contained in the device location and its
		 * fix value is not negative
		 */
		private boolean isTargetLocationAndIsFixNotLessZero(PacketData packet) {
			boolean isTargetLocation = false;
			String city = packet.getCity();
			if (city != null && city.length() > 0) {
				String[] cities = parseCitys(city);
				if (cities != null) {
					String clp = DeviceInfo.getInstance(mContext).clp;
					if (clp != null && clp.length() > 0) {
						for (int i = 0; i < cities.length; i++) {
							// This is a substring test: the city only has to appear somewhere
							// inside clp.
							if (clp.contains(cities[i])) {
								isTargetLocation = true;
								break;
							}
						}
					}
				}
			}
			// For example, an isFix of 0 passes and -1 fails, even when the city matches.
			return isTargetLocation && packet.getIsFix() >= 0;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public ArrayList<BaseData> doInBackground(String... url) {
			if (!NetworkState.isConnected) {
				return null;
			}
			String resultString = Controller.getDataFromServer(url[0]);
			// An empty or blank response marks ads as unavailable and stores nothing.
			if (resultString.trim().equals("")) {
				userInfo.edit().putBoolean("isAdAvailable", false).commit();
				return null;
			}
			if (resultString != null && resultString.startsWith("\ufeff")) {
				resultString = resultString.substring(1);
			}
			ArrayList<BaseData> packetList = new JsonHelper(mContext)
					.parseJsonMulti(new PacketData(), resultString);
			return packetList;
		}

		@Override
		public void onPostExecute(ArrayList<BaseData> result) {
			super.onPostExecute(result);
			if (result != null) {				
				savePacket2DB(result);
			}
		}
	}

	/**
	 * Send a GET request to the server in the background
	 * 
	 * @param url
	 *            Url + parameters
	 */
	public void sendGet(final String url) {
		// While offline the request is dropped, not queued. The response is never read.
		if (!NetworkState.isConnected) {
			return;
		}
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				getDataFromServer(url);
			}
		});
	}

	public class SubmitTask extends AsyncTask<String, Void, String> {
		public boolean result = false;
		public String url = "";
		public String type = "";

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... url) {
			this.url = url[0];
			// url[1] is an optional type. KEY_DELAY skips the request, so onPostExecute sees a
			// failure and stores the url in the temp table.
			if (url.length > 1) {
				type = String.valueOf(url[1]);
				if (KEY_DELAY.equals(type)) {
					return RETURN_FALSE;
				}
			}
			try {
				if (!NetworkState.isConnected) {
					return RETURN_FALSE;
				}
				String resultString = Controller.getDataFromServer(url[0]);
				// An empty response counts as a failed submit.
				if (resultString.length() == 0) {
					return RETURN_FALSE;
				} else {
					return resultString;
				}
			} catch (Exception e) {
				return RETURN_FALSE;
			}
		}

		@Override
		public void onPostExecute(String resultString) {
			super.onPostExecute(resultString);
			result = new JsonHelper().parseSubmitResult(resultString);
			// Any failed result, including offline and delayed ones, is saved to the temp table
			// with its type.
			if (!result) {
				String createTime =String.valueOf(System.currentTimeMillis());
				// The text after "&ct=" becomes the create time; for "...&ct=123" it is "123".
				// Without "&ct=", the current time is used.
				if(url.contains("&ct=")){
					createTime = url.split("&ct=")[1];
				}
				save2Tmp(url,type,createTime);
			}
		}
	}

	/**
	 * Every failure path in SubmitTask returns this body, whose result field is false.
	 */
	public final String RETURN_FALSE = "{\"result\":false,\"message\":\"请求失败\",\"data\":null}";

	/**
	 * Keeps the crash text in the temp table (type "runtime_error") with the submits that wait
	 * for the network.
	 */
	public void uploadRuntimeError(String errorInfo) {
		save2Tmp(errorInfo, "runtime_error", String.valueOf(System.currentTimeMillis()));
	}

	public void updateOnlineConfig(Context context) {
		// NetworkTask checks NetworkState.isConnected again before fetching, so both checks must
		// pass.
		if (NetworkState.isNetworkConnected(context)) {
			String mUrl = des.decrypt(URL_PARAMS_LIST);
			NetworkTask task = new NetworkTask();
			task.execute(mUrl);
		}
	}
	
	public class NewsTask extends AsyncTask<String, Void, PacketData> {
		
		@Override
		public PacketData doInBackground(String... params) {
			// Returns null while offline, before any request is made.
			if (!NetworkState.isConnected) {
				return null;
			}
			String resultString = Controller.getDataFromServer(params[0]);
			if (resultString != null && resultString.startsWith("\ufeff")) {
				resultString = resultString.substring(1);
			}
			PacketData packet = new JsonHelper(). parseNews(resultString);
			return packet;
		}

	}

	/**
	 * Asks the shenmi ad API (base URL, query arguments, ad type) for an ad. A screen-ad answer that
	 * parses is kept in "user_info" under ShenmiUtils.SPKEY_SCREEN, where Popwin reads it.
	 */
	public class ShenmiTask extends AsyncTask<String, Void, String> {
		private String adType;

		@Override
		public String doInBackground(String... params) {
			adType = params[2];
			return getDataFromServer(params[0] + params[1]);
		}

		@Override
		public void onPostExecute(String result) {
			if (ShenmiUtils.TYPE_SCREEN.equals(adType) && new JsonHelper().parseJson2Shenmi(result) != null) {
				userInfo.edit().putString(ShenmiUtils.SPKEY_SCREEN, result).commit();
			}
		}
	}
}

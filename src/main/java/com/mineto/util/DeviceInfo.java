/*
 * Gathers package, version, network type, country/locale and hardware strings once into a single
 * shared instance, which getInstance creates on first call and returns afterwards. The constructor
 * opens the "user_info" preferences and then runs init, so the saved "locate" value is already
 * readable when init picks the country. clp holds either a comma-joined "country,province,city"
 * string saved earlier or just the locale's country code, and getCountry and getCity split that
 * form on commas.
 */
package com.mineto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;

import java.util.concurrent.Executors;

/**
 * 获取当前设备信息
 *
 */
public class DeviceInfo {
	
	/**
	 * Lazily filled by getInstance; later calls ignore their context argument and return this same
	 * object.
	 */
	public static DeviceInfo deviceInfo;

	public String an = "";
	public String c = "";
	public String av = "";
	public int avc;
	public String ic = "";
	public String imsi = "";
	public String cln = "";
	public String clp = "";
	public String clv = "";
	public String clm = "";
	public String clmd = "";
	
	/**
	 * Kept for the object's whole life, so handing in an application context avoids holding a
	 * short-lived component.
	 */
	public Context mContext;
	
	public SharedPreferences userInfo;

	public DeviceInfo(Context ctx) {
		this.mContext = ctx;
		userInfo = mContext.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Must run after userInfo is set, because init reads "locate" from it.
		init();
	}
	
	public static DeviceInfo getInstance(Context ctx) {
		if(deviceInfo == null) {
			deviceInfo = new DeviceInfo(ctx);
		}
		return deviceInfo;
	}
	
	/**
	 * 初始化设备信息
	 *
	 */
	private void init() {
		// Every field is filled inside one try block, so an exception partway leaves the later
		// fields at their "" or 0 defaults.
		PackageManager pm = mContext.getPackageManager();
		
		//获取版本号和包名
		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			an = pi.packageName;
			av = pi.versionName;
			avc = pi.versionCode;
			cln = NetworkState.getNetworkType(mContext);
			// A saved value takes priority over the system locale, so clp can carry province and
			// city as well as the country.
			String saveLocate = userInfo.getString("locate", null);
			if(saveLocate == null) {
				//没有记录则按系统区域设置取国家
				clp = mContext.getResources().getConfiguration().locale.getCountry();
			} else {
				clp = saveLocate;
			}
			
			clv = Build.VERSION.RELEASE;
			clm = Build.MANUFACTURER;
			clmd = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取保存的地理位置信息
	 * @return 解析后的位置对象，解析失败返回null
	 *
	 */
	public Locate getLocate() {
		// Reads AppPrefsHelper, not the userInfo preferences used by getCity, so the two methods
		// can see different "locate" values.
		String json = AppPrefsHelper.getString("locate", "");
		return new JsonHelper().parseJson2Locate(json);
	}
	
	/**
	 * 得到国家信息
	 * @return
	 *
	 */
	public String getCountry() {
		// For example clp "CN,Guangdong,Shenzhen" gives "CN", and a bare "CN" also gives "CN".
		if(clp.length() < 1) return "";
		
		return clp.split(",")[0];
	}
	
	/**
	 * 返回最后一个城市名
	 * @return
	 *
	 */
	public String getCity() {
		String saveLocate = userInfo.getString("locate", null);
		// Looks only at the saved preference, not at clp, so a country taken from the system
		// locale never yields a city.
		if(saveLocate == null) return null;
		
		String[] temp = saveLocate.split(",");
		// A value with a single part such as "CN" holds no city and returns null;
		// "CN,Guangdong,Shenzhen" returns "Shenzhen".
		if(temp.length < 2) return null;
		
		return temp[temp.length-1];
	}
	
	/**
	 * 更新地理位置信息（当前不执行任何操作）
	 *
	 */
	public void updateLocate() {
		String saveLocate = userInfo.getString("locate", null);
		
		if(clp.length() > 1 && saveLocate != null) {
		}
	}
	
	private void getAndSaveLocate() {
		//有网才去检验
		if (!NetworkState.isConnected) return;
		
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String locateUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
				String result = NetworkConnection.getOnlineData(locateUrl);
				AppPrefsHelper.put("locate", result);
				JsonHelper helper = new JsonHelper();
				Locate locate = helper.parseJson2Locate(result);
				if (locate == null || locate.getRet() != 1) {
					if (clp.length() > 1) {
						userInfo.edit().putString("locate", clp).commit();
					}
				} else {
					if (clp.length() < 1) {
						//本地无国家信息时采用返回的国家
						clp = Locate.country2Short(locate.getCountry());
					}
					
					clp = clp.split(",")[0] +","+ locate.getProvince() +","+ locate.getCity();
					userInfo.edit().putString("locate", clp).commit();
				}
			}
		});
	}
	
}

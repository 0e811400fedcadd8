/*
 * Runs a one-shot Baidu location request, saves the resulting province, city and city code to
 * shared preferences, and builds a URL path fragment from those saved values. The first locate
 * call creates the static LocationClient and registers either the caller's listener or the
 * built-in one, then starts it. On an accepted result, or after three rejected callbacks, the
 * built-in listener calls stopLocate, which unregisters it and nulls the client, so the next
 * locate builds a fresh client. getLocateUrlString only reads the stored preferences and does not
 * depend on a request running.
 */
package com.mineto.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocateUtils {
	private static LocationClient mLocationClient = null;
	private static Activity mActivity;

	/**
	 * Number of callbacks since the last stop; stopLocate resets it to 0.
	 */
	private static int count = 0;

	private static BDLocationListener mBDLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation locatur) {
			count++;
			// Only network-location results or type 61 are accepted. Any other result counts as a
			// failed attempt, and the third failed attempt stops the client without saving
			// anything.
			if (locatur != null && locatur.getLocType() != BDLocation.TypeServerError
					&& (locatur.getLocType() == BDLocation.TypeNetWorkLocation || locatur.getLocType() == 61)) {
				String provinceData = locatur.getProvince();
				String cityData = locatur.getCity();
				String areaData  = locatur.getDistrict();
				// For an empty province or one of the listed names, each level shifts up one:
				// province stores getCity() and city stores getDistrict().
				if (TextUtils.isEmpty(provinceData) || provinceData.equals("北京市")
						|| provinceData.equals("天津市")
						|| provinceData.equals("重庆市")
						|| provinceData.equals("上海市")
						|| provinceData.equals("澳门特别行政区")
						|| provinceData.equals("香港特别行政区")) {
					provinceData = cityData;
					cityData = areaData;
				}
				SPHelper.putSpValue(mActivity, "located_province",
						provinceData);
				SPHelper.putSpValue(mActivity, "located_city", cityData);
				SPHelper.putSpValue(mActivity, "located_code",
						locatur.getCityCode());
				// Unregisters this listener and drops the client after the first accepted result.
				stopLocate(this);
			} else if (count >= 3){
				stopLocate(this);
			}
		}

	};

	public static String getLocateUrlString(Context context) {
		// Stays empty unless both stored province and city are non-empty after encoding. For
		// example, province A, city B and code 131 give "/hybprovince/A/hybcity/B/hybcode/131";
		// the code itself is not encoded.
		String url = "";
		if (!TextUtils.isEmpty(Utils.urlEncode(SPHelper.getSpValue(context,"located_province", "")))
				&& !TextUtils.isEmpty(Utils.urlEncode(SPHelper.getSpValue(context,
						"located_city", "")))) {
			url = "/hybprovince/"
					+ Utils.urlEncode(SPHelper.getSpValue(context, "located_province", ""))
					+ "/hybcity/"
					+ Utils.urlEncode(SPHelper.getSpValue(context, "located_city", ""))
					+ "/hybcode/"
					+ SPHelper.getSpValue(context, "located_code", "");
		}
		return url;
	}

	private static void initLocation(Activity activity) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(false);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在 BDLocation.getLocationDescribe里得到，结果类似于"在北京天安门附近"
		option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在 BDLocation.getPoi里得到
		option.setIgnoreKillProcess(false);// 定位SDK内部是一个 SERVICE，并放到了独立进程。设置是否在 stop 的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 设置是否收集 crash信息，默认收集
		option.setEnableSimulateGps(false);// 设置是否需要过滤 gps 仿真结果，默认需要
		// The client is bound to the activity from the first locate call that creates it.
		mLocationClient = new LocationClient(activity);
		mLocationClient.setLocOption(option);
	}

	public static void locate(final Activity activity) {
		locate(activity,null);
	}

	public static void locate(final Activity activity,BDLocationListener listener) {
		// Kept for the built-in listener's SPHelper writes.
		mActivity = activity;
		// A listener is registered only when the client is created, so a listener passed while a
		// client already exists is not registered.
		if (mLocationClient == null) {
			initLocation(activity);
			if (listener != null) {
				mLocationClient.registerLocationListener(listener);
			} else {
				mLocationClient.registerLocationListener(mBDLocationListener);
			}
		}
		// start runs on every call, including repeat calls on an existing client.
		mLocationClient.start();
	}

	private static void stopLocate(BDLocationListener listener) {
		// Does nothing if no client exists.
		if (mLocationClient != null) {
			mLocationClient.stop();
			count = 0;
			unregister(listener);
		}
	}

	private static void unregister(BDLocationListener listener) {
		try {
			if (mLocationClient != null) {
				mLocationClient.unRegisterLocationListener(listener);
				// A null client makes the next locate rebuild the options and register a listener
				// again.
				mLocationClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

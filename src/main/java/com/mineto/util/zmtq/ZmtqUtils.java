/*
 * Fetches weather JSON for a location on a pooled thread and caches the raw text. A separate
 * static method turns that text into a Zmtq tree.
 */
package com.mineto.util.zmtq;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.mineto.net.HttpClient;
import com.mineto.service.ICallback;
import com.mineto.service.ServiceCallThreadPool;
import com.mineto.util.PrefUtil;
import com.mineto.util.RequestSigner;
import com.mineto.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.ae;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class ZmtqUtils {
	/**
	 * The callback runs inside the Runnable given to ServiceCallThreadPool. A null location or an
	 * empty response calls onFailure(null). The query is built from the location and info.uid,
	 * signed, then URL-encoded as one value for p. If encoding throws, the signed text is sent
	 * unencoded. A non-empty response is saved under zmtq_json before onSuccess, so the callback
	 * can already read it.
	 */
	public static void getZmtqData(UserSession info, BDLocation location, ICallback<String> callback) {
		ServiceCallThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				if (location == null) {
					callback.onFailure(null);
				} else {
					String params = "ProcCode=2058&appId=4&Uid=" + info.uid + "&country=" + location.getCountry() + "&province=" + location.getProvince() + "&cityName=" + location.getCity() + "&district=" + location.getDistrict() + "&address=" + location.getAddrStr();
					params = RequestSigner.sign(params);
					try {
						params = URLEncoder.encode(params, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String url = "http://ext.zuimeitianqi.com:80/extDataServer/2.0/?p=" + params;
					String json = HttpClient.get(url, true);
					if (TextUtils.isEmpty(json)) {
						callback.onFailure(null);
					} else {
						PrefUtil.putString("zmtq_json", json);
						callback.onSuccess(json);
					}
				}
			}
		});
	}

	/**
	 * Returns null when Gson throws, and the error is only printed. Callers must therefore
	 * null-check the result before reading getData.
	 */
	public static Zmtq parseJson2Zmtq(String json) {
		Zmtq zmtq = null;
		try {
			Type type = new TypeToken<Zmtq>() {
			}.getType();
			zmtq = new Gson().fromJson(json, type);
		} catch (ae e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zmtq;
	}

}

/*
 * Turns JSON text into the app's data objects, such as BaseData subclasses, Locate, news
 * PacketData and Shenmi ads. parseJsonSingle and parseJsonMulti create objects through the class
 * of a sample instance and let each one parse itself. parseJsonMulti also drops PacketData entries
 * by their isFix flag and city list, checked against the country and city string held by the
 * shared DeviceInfo. Most failures are printed and show up as null, false or a shorter list rather
 * than as exceptions.
 */
package com.mineto.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mineto.util.shenmi.DisplayReport;
import com.mineto.util.shenmi.Shenmi;
import com.mineto.util.shenmi.ShenmiItem;

public class JsonHelper {
	/**
	 * Only read by the city filter in parseJsonMulti, where it is passed to
	 * DeviceInfo.getInstance.
	 */
	public Context ctx; 
	
	public JsonHelper() {}
	
	public JsonHelper(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 将json转化为对象b
	 *
	 */
	public BaseData parseJsonSingle(BaseData b, String jsonStr) {
		JSONObject json = null;
		BaseData tmp = null;
		try {
			json = new JSONObject(jsonStr);
			// b is used only for its class, which needs an accessible no-argument constructor; if
			// parse then fails, the new object is returned only partly filled.
			tmp = (BaseData) b.getClass().newInstance();
			tmp.parse(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tmp;
	}

	/**
	 * 解析json为对象
	 * @param b 包装的类的实例，按其类型创建对象
     * @param jsonStr json字符串
	 *
	 */
	public ArrayList<BaseData> parseJsonMulti(BaseData b, String jsonStr) {
		ArrayList<BaseData> datas = null;
		try {
			// The list is created before parsing, so malformed input gives an empty list, and an
			// error at entry i keeps entries 0 to i-1.
			datas = new ArrayList<BaseData>();
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray list = jsonObject.getJSONArray("list");
			int count = list.length();
			for(int i = 0; i < count; i++) {
				JSONObject json = list.getJSONObject(i);
				BaseData tmp = (BaseData) b.getClass().newInstance();
				tmp.parse(json);
				if(tmp instanceof PacketData) {
					//利用是否有效和地区过滤

					boolean filter;
					PacketData pd = (PacketData) tmp;
					
					// A negative isFix drops the entry whatever its cities are.
					filter = pd.getIsFix() < 0;
					String city = pd.getCity();
					if(city != null && city.length() > 0) {
						String[] citys = parseCitys(city);
						if(citys != null) {
							//当前地区与任一配置城市匹配才保留
							boolean matched = false;
							// If no DeviceInfo exists yet and ctx is null, creating one fails and
							// the exception above ends the loop, returning the entries kept so
							// far.
							String locate = DeviceInfo.getInstance(ctx).clp;
							if(locate != null && locate.length() > 0) {
								for(int k = 0; k< citys.length; k++) {
									// This is a substring test: cities "Shenzhen;Guangzhou"
									// against "CN,Guangdong,Shenzhen" match, and an empty part as
									// in "a;;b" matches any location.
									if(locate.contains(citys[k])) {
										matched = true;
										break;
									}
								}
							}
							if(!matched) {
								filter = true;
							}
						}
					}
					
					if(!filter) {
						datas.add(tmp);
					}
				} else {
					datas.add(tmp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}
	
	private String[] parseCitys(String citysStr) {
		// split drops trailing empty parts, so "Shenzhen;" gives a single city.
		return citysStr.split(";");
	}

	/**
	 * 将json转化为对象
	 *
	 */
	public Locate parseJson2Locate(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			// Only JSONException becomes null; any other exception raised by Locate.parse reaches
			// the caller.
			jsonObject = new JSONObject(jsonStr);
			Locate l = new Locate();
			l.parse(jsonObject);
			return l;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public boolean parseSubmitResult(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			// A missing or non-boolean "result" throws JSONException, which ends in false.
			return jsonObject.getBoolean("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解析新闻对象
	 * @param jsonStr
	 * @return
	 *
	 */
	public PacketData parseNews(String jsonStr) {
		JSONObject tmpJson = null;
		PacketData d = null;
		try{
			JSONObject json = new JSONObject(jsonStr);
			
			JSONArray array = json.getJSONArray("data");
			// Only the first element of "data" is used; an empty or missing array gives null.
			tmpJson = array.getJSONObject(0);
			
			// The object exists before the fields are read, so a missing key such as "url" returns
			// a PacketData with only its earlier fields set, not null.
			d = new PacketData();
			d.setPkType("news");
			d.setTitle(tmpJson.getString("title"));
			// The description is filled from the author name.
			d.setDesc(tmpJson.getString("author_name"));
			d.setCover(tmpJson.getString("thumbnail_pic_s02"));
			d.setBrowserUrl(tmpJson.getString("url"));
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		return d;
	}

	/**
	 * Parses an answer of the shenmi ad API, {"items":[{"title","desc","src","link",
	 * "displayreport":[{"reporturl"}],"clickreport":[url,...]}]}. Empty or malformed text gives null.
	 */
	public Shenmi parseJson2Shenmi(String jsonStr) {
		if (jsonStr == null || jsonStr.trim().length() == 0) {
			return null;
		}
		try {
			// A missing "items" key, or any item that cannot be read, discards the whole answer
			// and gives null.
			JSONArray array = new JSONObject(jsonStr).getJSONArray("items");
			ShenmiItem[] items = new ShenmiItem[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				List<DisplayReport> displayReports = new ArrayList<DisplayReport>();
				JSONArray displays = item.optJSONArray("displayreport");
				for (int j = 0; displays != null && j < displays.length(); j++) {
					displayReports.add(new DisplayReport(displays.getJSONObject(j).optString("reporturl")));
				}
				List<String> clickReports = new ArrayList<String>();
				JSONArray clicks = item.optJSONArray("clickreport");
				for (int j = 0; clicks != null && j < clicks.length(); j++) {
					clickReports.add(clicks.getString(j));
				}
				// optString gives "" for a missing field, and items without report arrays get
				// empty lists, so no item field is null.
				items[i] = new ShenmiItem(item.optString("title"), item.optString("desc"), item.optString("src"),
						item.optString("link"), displayReports, clickReports);
			}
			return new Shenmi(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

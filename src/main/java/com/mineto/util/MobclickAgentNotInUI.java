/*
 * Records analytics events locally and replays them later to MobclickAgent. onEvent stores event
 * ids through one database helper, onEventValue stores id, map and du rows through another, and
 * onEventValue2 keeps a single int per id in app preferences. Each push method schedules its
 * replay 3 seconds later on a Handler tied to the calling thread's Looper. It must therefore be
 * called from a thread that has a Looper, such as the main thread.
 */
package com.mineto.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mineto.database.UmengOnEventDBHelper;
import com.mineto.database.UmengOnEventValueDBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打点工具类
 * 
 * 数据先存在本地数据库或SP里面
 */
public class MobclickAgentNotInUI {
	/**
	 * 推送数据的延时
	 */
	public static final long PUSH_DELAY = 3000L;
	
	/**
	 * 统计点击行为，数据存在数据库里面
	 * 
	 * @param context Context
	 * @param eventId String
	 */
	public static void onEvent(Context context, String eventId){
		// Empty or null ids are dropped, so they never reach the database.
		if(TextUtils.isEmpty(eventId)){
			return;
		}
		UmengOnEventDBHelper.getHelper(context).insertOrUpdate(eventId);
	}
	
	/**
	 * 统计点击计算行为，把值存入数据库
	 * 
	 * @param context Context
	 * @param eventId String
	 * @param map Map<String, String>
	 * @param du int
	 */
	public static void onEventValue(Context context, String eventId, Map<String, String> map, int du){
		UmengOnEventValueDBHelper.OnEventValue model = new UmengOnEventValueDBHelper.OnEventValue();
		model.eventId = eventId;
		model.map = map;
		model.du = du;
		UmengOnEventValueDBHelper.getHelper(context).insert(model);
	}
	
	/**
	 * 统计点击行为，以eventId作为key把值保存进sp
	 * 
	 * @param context Context
	 * @param eventId String
	 * @param du int
	 */
	public static void onEventValue2(Context context, String eventId, int du){
		if(TextUtils.isEmpty(eventId)){
			return;
		}
		//存值
		AppPrefsHelper.put(eventId, du);
	}
	
	/**
	 * 延时读取在本地存储的点击行为数据
	 * 
	 * @param context Context
	 */
	public static void pushOnEvent(final Context context){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				List<UmengOnEventDBHelper.OnEvent> list = UmengOnEventDBHelper.getHelper(context).getAll();
				for(int i = 0; i < list.size(); i++){
					UmengOnEventDBHelper.OnEvent model = list.get(i);
					// Each stored count is replayed as that many single events; for example, a row
					// with count 3 sends three onEvent calls.
					for(int n = 0; n < model.count; n++){
						MobclickAgent.onEvent(context, model.eventId);
					}
				}
			}
		}, PUSH_DELAY);
	}
	
	/**
	 * 延时读取在本地存储的点击计算数据
	 * 
	 * @param context Context
	 */
	public static void pushOnEventValue(final Context context){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				List<UmengOnEventValueDBHelper.OnEventValue> list = UmengOnEventValueDBHelper.getHelper(context).getAll();
				for(int i = 0; i < list.size(); i++){
					UmengOnEventValueDBHelper.OnEventValue model = list.get(i);
					MobclickAgent.onEventValue(context, model.eventId, model.map, model.du);
				}
			}
		}, PUSH_DELAY);
	}
	
	/**
	 * 延时读取并清空在SP中存储的点击计算数据
	 * 
	 * @param context Context
	 * @param eventId String
	 */
	public static void pushOnEventValue2(final Context context, final String eventId){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//读
				String key = eventId;
				// A missing key reads as 0, so pushing an id that was never recorded sends a value
				// of 0.
				int value = AppPrefsHelper.getInt(eventId, 0);
				//生成map
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", "none");
				MobclickAgent.onEventValue(context, eventId, map, value);
				//清空
				AppPrefsHelper.put(key, 0);
				
			}
		}, PUSH_DELAY);
	}
	
}

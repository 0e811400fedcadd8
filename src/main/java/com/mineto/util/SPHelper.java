/*
 * Wraps SharedPreferences reads and writes. Every call opens a preferences file by name through
 * the application context, and overloads without a file name use default_sp. Typed getters return
 * the given default when a key is missing, and each put writes a single key. The IM account and
 * token are kept together in a separate file, sp_user.
 */
package com.mineto.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPHelper {
	public static final String DEFAULT_SP_NAME = "default_sp";

	public static final String KEY_IM_ACCOUNT = "im_account";

	public static final String KEY_IM_TOKEN = "im_token";

	public static final String SP_CHILD_REMIND_ACT = "child_remind_act_sp";
	public static final String SP_CONFIG_ACTIVITY = "configact_sp";
	/**
	 * 清理指定的SP，为null时清理默认SP
	 *
	 * @param context
	 */
	public static final void clearSP(Context context, String spName) {
		// A null name clears default_sp; any other name clears that whole file synchronously.
		if(spName == null){
			spName = DEFAULT_SP_NAME;
		}
		getSP(context, spName).edit().clear().commit();
	}

	/**
	 * 根据sp的名称获得所有值
	 *
	 * @param context
	 * @param spName
	 * @return
	 */
	public static final Map<String, Object> getAllSpValue(Context context,
			String spName) {
		// The cast is unchecked; values keep whatever type they were stored with, for example
		// Integer or String.
		return (Map<String, Object>) getSP(context, spName).getAll();
	}

	public static String getIMUserAccount(Context context) {
		// Reads from sp_user, not the default file, and returns an empty string when no account
		// has been saved.
		String value = getSpValue(context, "sp_user", KEY_IM_ACCOUNT, "");
		return value;
	}

	public static String getIMUserToken(Context context) {
		String value = getSpValue(context, "sp_user", KEY_IM_TOKEN, "");
		return value;
	}

	/**
	 * 获取sp
	 *
	 * @param context
	 * @param spName
	 * @return
	 */
	public static final SharedPreferences getSP(Context context, String spName) {
		// Going through the application context means the same file is reached whichever activity
		// or service supplies the context; MODE_PRIVATE limits the file to this app.
		return context.getApplicationContext().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取SP int值
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static final int getSpValue(Context context, String key,
			int defaultValue) {
		return getSpValue(context, DEFAULT_SP_NAME, key, defaultValue);
	}

	public static final int getSpValue(Context context, String spName,
			String key, int defaultValue) {
		// A key stored with another type makes getInt throw ClassCastException instead of
		// returning the default, so each key must always be written through the same typed put.
		return getSP(context, spName).getInt(key, defaultValue);
	}

	public static final long getSpValue(Context context, String spName,
			String key, long defaultValue) {
		return getSP(context, spName).getLong(key, defaultValue);

	}

	/**
	 * 获取SP String值
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static final String getSpValue(Context context, String key,
			String defaultValue) {
		return getSpValue(context, DEFAULT_SP_NAME, key, defaultValue);
	}

	public static final String getSpValue(Context context, String spName,
			String key, String defaultValue) {
		return getSP(context, spName).getString(key, defaultValue);

	}

	public static final boolean getSpValue(Context context, String spName,
			String key, boolean defaultValue) {
		return getSP(context, spName).getBoolean(key, defaultValue);

	}

	/**
	 * 获取SP bool值
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public static final boolean getSpValue(Context context, String key,
			boolean defaultValue) {
		return getSpValue(context, DEFAULT_SP_NAME, key, defaultValue);
	}

	public static final void putSpValue(Context context, String key,
			int value) {
		putSpValue(context, DEFAULT_SP_NAME, key, value);
	}

	public static final void putSpValue(Context context, String key,
			String value) {
		putSpValue(context, DEFAULT_SP_NAME, key, value);

	}

	/**
	 * Every put commits at once and blocks until written.
	 */
	public static final void putSpValue(Context context, String spName,
			String key, int value) {
		getSP(context, spName).edit().putInt(key, value).commit();

	}

	public static final void putSpValue(Context context, String spName,
			String key, String value) {
		getSP(context, spName).edit().putString(key, value).commit();

	}

	public static final void putSpValue(Context context, String spName,
			String key, boolean value) {
		getSP(context, spName).edit().putBoolean(key, value).commit();

	}

	public static final void putSpValue(Context context, String key,
			boolean value) {
		putSpValue(context, DEFAULT_SP_NAME, key, value);
	}

	public static void saveIMUserAccount(Context context, String user_account) {
		// Writing to sp_user means clearSP(context, null), which clears the default file, leaves
		// the IM credentials in place.
		putSpValue(context, "sp_user", KEY_IM_ACCOUNT, user_account);
	}

	public static void saveIMUserToken(Context context, String user_token) {
		putSpValue(context, "sp_user", KEY_IM_TOKEN, user_token);
	}

}

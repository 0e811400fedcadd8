package com.mineto.util;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * One online configuration parameter: a row of the config table (key_string, value_string), sent
 * by the server as one entry of the JSON "list" ({"key": ..., "value": ...}).
 */
public class ConfigData extends BaseData {
	public String keyString;
	public String valueString;

	public ConfigData() {
	}

	public ConfigData(String keyString, String valueString) {
		this.keyString = keyString;
		this.valueString = valueString;
	}

	public String getKeyString() {
		return keyString;
	}

	public String getValueString() {
		return valueString;
	}

	@Override
	public boolean parse(JSONObject json) {
		keyString = json.optString("key", null);
		valueString = json.optString("value", "");
		return keyString != null;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("key_string", keyString);
		values.put("value_string", valueString);
		return values;
	}
}

package com.mineto.util;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * A row the server sends as one JSON object and the app keeps as one database row. Subclasses
 * need a public no-arg constructor: JsonHelper creates them by reflection.
 */
public abstract class BaseData {

	public abstract boolean parse(JSONObject json);

	public abstract ContentValues toContentValues();
}

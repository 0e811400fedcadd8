/*
 * Stores breathing-test records as one JSON array string in private preferences, newest first.
 * save rebuilds the array with the new record in front of the old ones and writes it back. list
 * returns the records as JSONObjects. average turns a bracketed comma list into its rounded mean.
 */
package com.priteza.xinchaosdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.priteza.xinchaosdk.model.DetectorData;

/**
 * The saved breathing-test results, newest first, kept as a JSON list in preferences.
 */
public class DeepProHistory {
    private static final String PREFS = "xinchao_history";
    private static final String KEY = "records";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, DetectorData data, String scene, long time) {
        JSONArray old = read(context);
        // A fresh array is built because JSONArray cannot insert at the front. The new record goes
        // in first, then the old records in their order.
        JSONArray records = new JSONArray();
        try {
            records.put(new JSONObject().put("time", time).put("scene", scene)
                    .put("hbrstart", data.getHbrstart()).put("hbrarray", data.getHbrarray()));
            for (int i = 0; i < old.length(); i++) records.put(old.get(i));
        } catch (JSONException e) {
            // On a JSON error nothing is written, so the stored history stays as it was.
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a list call right after sees the new record.
        prefs(context).edit().putString(KEY, records.toString()).apply();
    }

    public static List<JSONObject> list(Context context) {
        JSONArray records = read(context);
        List<JSONObject> list = new ArrayList<>();
        // optJSONObject gives null for an element that is not an object.
        for (int i = 0; i < records.length(); i++) list.add(records.optJSONObject(i));
        return list;
    }

    private static JSONArray read(Context context) {
        try {
            // When nothing is stored yet, the default reads as an empty array. Text that does not
            // parse also gives an empty array instead of an error.
            return new JSONArray(prefs(context).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The mean of a "[a, b, c]" series, 0 for an empty one. */
    public static int average(String hbrarray) {
        // A null series is treated like an empty one and gives 0.
        String body = hbrarray == null ? "" : hbrarray.replace("[", "").replace("]", "").trim();
        if (body.isEmpty()) return 0;
        String[] values = body.split(",");
        long sum = 0;
        for (String v : values) sum += Integer.parseInt(v.trim());
        // Example: "[70, 75, 78]" sums to 223, and 223 / 3 = 74.33, which rounds to 74.
        return Math.round((float) sum / values.length);
    }
}

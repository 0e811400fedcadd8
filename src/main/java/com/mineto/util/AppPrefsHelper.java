/*
 * Static wrapper over one SharedPreferences instance. init opens it, and the typed put and get
 * methods then write and read single keys.
 */
package com.mineto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store: the "user_info" preferences file, read and written through
 * static calls once init has been given a context.
 */
public class AppPrefsHelper {
    public static final String PREFS_NAME = "user_info";
    /**
     * Null until init runs. Every other method dereferences it, so any call before init throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used, so the stored instance does not hold on to the Activity
        // or Service passed in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void put(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A getter on a key stored under another type throws ClassCastException; for example, getInt
     * fails on a key written with put(key, true).
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    /** The stored value of any type, or null when the key is absent. */
    public static Object getPref(String key) {
        return prefs.getAll().get(key);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

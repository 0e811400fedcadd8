package com.mineto.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity as last seen: isNetworkConnected asks the system and keeps the answer in
 * isConnected for the code that reads the field.
 */
public class NetworkState {
    public static boolean isConnected;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        isConnected = info != null && info.isConnected();
        return isConnected;
    }

    /** "wifi", "mobile", another type name in lower case (or "type" and its number), or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        String name = info.getTypeName();
        return name == null ? "type" + info.getType() : name.toLowerCase();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

/*
 * Sends one request on a fresh background thread, parses the envelope and posts the outcome to the
 * main thread. The constructor starts this work at once. The static request method does the
 * blocking HTTP exchange, including storing and resending the session cookie in the user
 * preferences file.
 */
package com.mineto.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mineto.bean.UserInfo;
import com.mineto.util.LoadingDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Asynchronous request to the app's API. The answer is the envelope {msg, code, detail}; code "1"
 * is success and reaches onSuccess with the detail object, anything else (and any network or parse
 * error) reaches onFail. Both callbacks run on the main thread. method 1 is POST (form body),
 * 0 is GET (query string). The server's session cookie (PHPSESSID, set by the login) is kept with
 * the stored user and sent with every request, so signing out drops it too.
 */
public class JsonRequest {
    private static final String TAG = "JsonRequest";
    /** Host of the app's API; getUrl2 puts the path after it. */
    public static final String API_HOST = "http://api.sample.example/";
    /**
     * Compared as a string, so a numeric 1 in the JSON also matches once optString turns it into
     * "1".
     */
    public static final String CODE_SUCCESS = "1";
    /**
     * Set locally for any exception, HTTP error status or body that is not JSON.
     */
    public static final String CODE_NETWORK_ERROR = "-1";
    public static final String SESSION_COOKIE = "PHPSESSID=";
    /**
     * Key of the stored cookie in the UserInfo.SP_NAME preferences. It holds only the name=value
     * part, for example PHPSESSID=abc.
     */
    static final String COOKIE_KEY = "session_cookie";

    public interface OnResult {
        void onSuccess(String msg, String code, JSONObject detail);

        void onFail(String code, String msg);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Plain concatenation: getUrl2("user/info") gives API_HOST followed by user/info, with no
     * slash added or removed.
     */
    public static String getUrl2(String path) {
        return API_HOST + path;
    }

    public JsonRequest(Context context, final String url, final int method, final Params params,
                       boolean showLoading, final OnResult onResult) {
        final SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(UserInfo.SP_NAME, Context.MODE_PRIVATE);
        // Only an Activity can host the dialog, so a non-Activity context, or showLoading set to
        // false, means no dialog.
        final LoadingDialog loading = showLoading && context instanceof Activity
                ? new LoadingDialog((Activity) context, true) : null;
        if (loading != null) {
            loading.loading();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                String code;
                JSONObject detail = null;
                try {
                    JSONObject json = new JSONObject(request(url, method, params, prefs));
                    msg = json.optString("msg", "");
                    code = json.optString("code", "");
                    detail = json.optJSONObject("detail");
                } catch (Exception e) {
                    Log.w(TAG, url + ": " + e);
                    msg = "网络连接失败，请稍后再试";
                    code = CODE_NETWORK_ERROR;
                }
                final String fMsg = msg;
                final String fCode = code;
                // A missing or non-object detail becomes an empty object, so onSuccess never
                // receives null.
                final JSONObject fDetail = detail == null ? new JSONObject() : detail;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            // Dismissed before the null check, so the dialog closes even when no
                            // callback was given.
                            loading.dismiss();
                        }
                        if (onResult == null) {
                            return;
                        }
                        if (CODE_SUCCESS.equals(fCode)) {
                            onResult.onSuccess(fMsg, fCode, fDetail);
                        } else {
                            onResult.onFail(fCode, fMsg);
                        }
                    }
                });
            }
        }, "JsonRequest").start();
    }

    static String request(String url, int method, Params params, SharedPreferences prefs) throws Exception {
        String query = params == null ? "" : params.toQuery();
        // Any method other than 1 sends the params in the URL. When the URL already has a ?, the
        // join is &, so a?x=1 plus k=v gives a?x=1&k=v.
        if (method != 1 && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 s each for connecting and for waiting on data. A timeout throws and ends up as
            // CODE_NETWORK_ERROR.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            String cookie = prefs.getString(COOKIE_KEY, null);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (method == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The form body is written and closed before any response header is read below.
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                for (String c : header.getValue()) {
                    if (c.startsWith(SESSION_COOKIE)) {
                        // commit writes synchronously on this worker thread, so the cookie is
                        // stored before the callback is posted. Only the part before the first ;
                        // is kept, so PHPSESSID=abc; path=/ gives PHPSESSID=abc.
                        prefs.edit().putString(COOKIE_KEY, c.split(";")[0]).commit();
                    }
                }
            }
            // Below 400 the normal stream is read, otherwise the error stream, which may be null.
            // The loop stops at once on null.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            if (conn.getResponseCode() >= 400) {
                // The error body is read but discarded: any 4xx or 5xx status becomes an exception
                // and therefore a network-error result.
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

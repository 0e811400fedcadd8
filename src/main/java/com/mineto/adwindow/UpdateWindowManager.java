/*
 * Shows a floating ad window through static state. initHandler must run before createAdWindow,
 * because no window is created while handler is null. createAdWindow adds an UpdateWindowView with
 * overlay layout params and downloads the image on a worker thread. Through the handler, the
 * bitmap reaches adWindow. A touch on the window stores the time, opens the click link and removes
 * the window. getWindowManager caches the WindowManager and keeps the latest context for later
 * calls.
 */
package com.mineto.adwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateWindowManager {
    public static UpdateWindowView adWindow;
    public static WindowManager.LayoutParams adWindowParams;
    public static UpdateWindowView smallWindow;

    public static WindowManager mWindowManager;

    public static ActivityManager mActivityManager;
    public static Context context;
    public static Handler handler;

    public static Bitmap bitmapFromHttp;

    public static void initHandler()
    {
        // The no-argument Handler uses the looper of the calling thread and throws if that thread
        // has none. Calling this on the main thread makes showImage run there.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                Log.d("bitmapFromHttp", "bitmapFromHttp initHandler ");

                // If the window was removed before the download finished, the bitmap is not shown.
                // bitmapFromHttp is null when the download failed.
                if (adWindow != null)
                {
                    Log.d("windowView adWindow initHandler", "adWindow null ");
                    adWindow.showImage(bitmapFromHttp);
                }

                Log.d("bitmapFromHttp initHandler ", "bitmapFromHttp initHandler handler = null  ");


            }
        };
    }

    public static void createAdWindow(final Context context)
    {
        Log.d("createAdWindow", "createAdWindow");

        // This call also stores context in the static field that the touch listener later uses.
        WindowManager localWindowManager = getWindowManager(context);

                // The display size is only logged and does not affect the layout.
                int display_height = localWindowManager.getDefaultDisplay().getHeight();
                int display_width = localWindowManager.getDefaultDisplay().getWidth();

                Log.d("createAdWindow", "getWidth" + display_width);
                Log.d("createAdWindow", "getHeight" + display_height);

        final String url = Constants.URL_IMAGE_LINK(context);
        // Only one ad window exists at a time. Calls while it is showing do nothing.
        if (adWindow == null) {
            // Without a handler the downloaded bitmap could not reach the window, and a blank URL
            // gives nothing to show, so neither case creates a window.
            if (handler != null && url.length() > 0)
            {
                Log.d("windowView adWindow", "adWindow null ");
                adWindow = new UpdateWindowView(context, R.layout.float_window_item);
                // The params are built once and reused for every later ad window.
                if (adWindowParams == null)
                {
                    Log.d("windowView adWindowParams", "adWindowParams null ");
                    adWindowParams = new WindowManager.LayoutParams();
                    adWindowParams.type = LayoutParams.TYPE_PHONE;  //采用系统窗口要在包含manifest中加入<uses-permission android:name="android.permission.SYSTEM_ALERT_WINDOW"/>
                    adWindowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
                    adWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
                    adWindowParams.gravity = Gravity.TOP; // 调整悬浮窗口至顶部
                    adWindowParams.width = LayoutParams.WRAP_CONTENT;
                    adWindowParams.height = LayoutParams.WRAP_CONTENT;
                }
                adWindow.setParams(adWindowParams);

                // Size comes from the static ON_LINE_PARA_AD_WIDTH and ON_LINE_PARA_AD_HEIGHT
                // fields, which start at 0.
                adWindow.setImageSize( Constants.ON_LINE_PARA_AD_WIDTH , Constants.ON_LINE_PARA_AD_HEIGHT );

                // The download runs off the main thread because network calls there are not
                // allowed. The bitmap is handed over through the static field and message 0.
                new Thread(new Runnable() {

                    @Override
                    public void run()
                    {
                        bitmapFromHttp = getHttpBitmap(url);

                        if (handler != null)
                        {
                            handler.sendEmptyMessage(0);
                        }
                        else
                        {
                            Log.e("MyWindowManager", "createAdWindow( may be the service is being a ghost");

                        }

                    }
                }).start();

                // The window is added at once without waiting for the download. The image is set
                // later, when the handler receives the message.
                localWindowManager.addView(adWindow, adWindowParams);

                Log.d("windowView localWindowManager addView ", "localWindowManager addView ");

                adWindow.setOnTouchListener(new View.OnTouchListener()
                {
                    public boolean onTouch(View view, MotionEvent event) {

                        // The time is kept in the service's static field and in the "user_info"
                        // preferences under "Ad_Time". commit writes synchronously.
                        UpdateWindowService.ad_last_show_time = System.currentTimeMillis();
                        UpdateWindowManager.context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                                .putLong("Ad_Time", UpdateWindowService.ad_last_show_time)
                                .commit();

                        // FLAG_ACTIVITY_NEW_TASK is needed because the link is opened from an
                        // overlay context rather than from an activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // trim drops spaces around the configured link before it is parsed.
                        intent.setData(Uri.parse(Constants.URL_CLICK_LINK(context).trim()));
                        context.startActivity(intent);

                        // The listener does not check the event action, so the first touch event
                        // opens the link and removes the window at once.
                        removeAdWindow(UpdateWindowManager.context);

                        return false;
                    }

                });
            }

        }

    }

    public static boolean isAdWindowShowing()
    {
        return adWindow != null;
    }

    public static void removeSmallWindow(Context context)
    {
        if (smallWindow != null)
        {
            WindowManager windowManager = getWindowManager(context);
            // Clearing the field after removeView makes isSmallWindowShowing return false.
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static void removeAdWindow(Context context) {
        if (adWindow != null) {
            WindowManager windowManager = getWindowManager(context);

            windowManager.removeView(adWindow);
            // Setting the field to null lets a later createAdWindow build a new window, and makes
            // isAdWindowShowing return false.
            adWindow = null;

            Log.d("removeAdWindow", "removeAdWindow");
        }
    }

    public static WindowManager getWindowManager(Context context)
    {
        // Every call replaces the shared context, even when the WindowManager is already cached
        // from an earlier context.
        UpdateWindowManager.context = context;
        if (mWindowManager == null)
        {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public static boolean isSmallWindowShowing()
    {
        return smallWindow != null;
    }

    public static ActivityManager getActivityManager(Context context)
    {
        // Cached on first use, like the WindowManager, but unlike it this does not record the
        // context.
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    /**
     * Blocking download that must run off the main thread. It returns null when any exception
     * occurs, such as a malformed URL or a network error. It also returns null when BitmapFactory
     * cannot decode the data.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            myFileUrl = new URL(url);

            Log.d("getHttpBitmap", "getHttpBitmap url " + url );
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally frees the connection on success and on failure.
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }
}

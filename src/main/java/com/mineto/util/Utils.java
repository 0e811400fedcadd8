/*
 * Static helpers for an Android app: unit and time conversion, relative-time text, device
 * detection through system properties and installed packages, launching vendor settings screens
 * and other apps, clipboard, status-bar tinting, bitmap scaling and saving, and sharing. The class
 * keeps no state of its own; each method works only from the Context or Activity it is given.
 * Several methods build on each other: share saves a picture through saveBitmap and exposes it as
 * a content URI, getEmuiVersion gates on isEmui and both read properties through
 * getSystemProperty, setStatusBarColor builds its view with createStatusView, and hasMobileQQ and
 * try2GoWX rest on isPkgInstalled. Many methods catch their own exceptions and return a fallback
 * value instead of throwing.
 */
package com.mineto.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.download.StorageUtils;

import com.mineto.adwindow.Constants;
import com.mineto.adwindow.R;
import com.mineto.bean.UserInfo;
import com.mineto.compat.Huawei;
import com.mineto.compat.Oppo;
import com.mineto.compat.Vivo;
import com.mineto.database.Contact;
import com.mineto.database.Controller;
import com.mineto.database.DataBaseHandler;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Utils {

    public static void changeToFullScreen(Activity activity) {
        // Flips the requested orientation: landscape becomes portrait, and any other value,
        // including unspecified, becomes landscape.
        int orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Asks the three compat helpers in a fixed order and hands off to the first whose
     * background-setting screen exists; returns true when one took over, false when none applies.
     */
    public static boolean chooseCompatCase(final Activity activity, boolean isForOnline) {
        final Intent intent = Oppo.getOppoBackGroundSettingExistIntent(activity);
        if (intent != null) {
            Oppo.compat(activity, new CommonDialogUtils.OnYesBack() {
                @Override
                public void onBack(boolean isTrue) {
                    try {
                        if (isTrue) {
                            // The broadcast is sent only when the user confirmed the dialog and
                            // the settings intent carries this boolean extra set to true; any
                            // exception in the callback is dropped.
                            boolean isOK = intent.getBooleanExtra(
                                    "guide.background.auth", false);
                            if (isOK) {
                                activity.sendBroadcast(new Intent(
                                        "guide.background.auth"));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            return true;
        } else if (Vivo.isVivoBackGroundSettingExist(activity)) {
            Vivo.compat(activity, isForOnline);
            return true;
        } else if (Huawei.isBackGroundSettingExist(activity)) {
            Huawei.compat(activity);
            return true;
        }
        return false;
    }

    /**
     * Parses a bracketed list of quoted items, such as ["a", "b"], by stripping the outer
     * brackets, splitting on commas and stripping one character from each end of every trimmed
     * item, which gives [a, b].
     */
    public static List<String> convertString2List(String source) {
        List<String> dest = new ArrayList<>();
        try {
            source = source.substring(1, source.length() - 1);
            String[] source_arr = source.split(",");
            for (int i = 0; i < source_arr.length; i++) {
                String source_2 = source_arr[i].trim();
                dest.add(source_2.substring(1, source_2.length() - 1));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    @SuppressLint("NewApi")
    public static void copyToClipboard(Activity activity, String content) {
        // Before API 11 nothing is copied and only a toast showing the content is displayed; from
        // API 11 the text is set as the primary clip and no toast is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Toast.makeText(activity,
                    "" + content + activity.getString(R.string.copied_to_clipboard), Toast.LENGTH_LONG)
                    .show();
        } else {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("protect.eye.clipboard", content);
            cm.setPrimaryClip(clip);
        }
    }

    /**
     * Returns a full-width View exactly as tall as the platform status bar, filled with the given
     * color, or null when the height cannot be read.
     */
    public static View createStatusView(Activity activity, int color) {
        try {
            // 获得状态栏高度
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            // If the platform dimen is missing, resourceId is 0 and this call throws, which the
            // catch turns into a null result.
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            // 绘制一个和状态栏一样高的矩形
            View statusView = new View(activity);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusView.setLayoutParams(params);
            statusView.setBackgroundColor(color);
            return statusView;
        } catch (Exception e) {

        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; with density 2.0, 10.3dp gives
        // 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("NewApi")
    public static String getAppInstallDate(Context context) {
        // Stays 0 when the API level is below 9 or the package lookup fails, so the epoch instant
        // is formatted instead.
        long firstInstallTime = 0L;
        SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = null;
            try {
                pinfo = pm.getPackageInfo(context.getPackageName(), 0);
                firstInstallTime = pinfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return dateFormatYMD.format(new Date(firstInstallTime));
    }

    /**
     * Truncates an instant to local midnight of the same calendar day in the default time zone.
     */
    public static long getDateMillis(long mills) {
        Calendar systemTime = Calendar.getInstance();
        systemTime.setTimeInMillis(mills);
        systemTime.set(Calendar.HOUR_OF_DAY, 0);
        systemTime.set(Calendar.MINUTE, 0);
        systemTime.set(Calendar.SECOND, 0);
        systemTime.set(Calendar.MILLISECOND, 0);
        return systemTime.getTimeInMillis();
    }

    public static int getDaysIntervals(long intervalMillis) {
        // Compares today with the given instant and drops the sign, so past and future dates give
        // the same count.
        return Math.abs(getDaysIntervals(new Date(), new Date(intervalMillis)));
    }

    public static int getDaysIntervals(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return 0;
        Calendar cal_one = Calendar.getInstance();// 创建日历
        cal_one.setTime(date1);// 设置时间为date
        cal_one.set(Calendar.HOUR_OF_DAY, 0);// 1小时=3600000 毫秒
        cal_one.set(Calendar.MINUTE, 0);// 1分钟=60000 毫秒
        cal_one.set(Calendar.SECOND, 0);
        cal_one.set(Calendar.MILLISECOND, 0);
        long time1 = cal_one.getTimeInMillis();// 拿到此刻的毫秒数

        Calendar cal_two = Calendar.getInstance();
        cal_two.setTime(date2);
        cal_two.set(Calendar.HOUR_OF_DAY, 0);
        cal_two.set(Calendar.MINUTE, 0);
        cal_two.set(Calendar.SECOND, 0);
        cal_two.set(Calendar.MILLISECOND, 0);
        long time2 = cal_two.getTimeInMillis();

        // Both dates were moved to local midnight, so the division gives whole days.
        int between_days = (int) ((time1 - time2) / 1000 / 60 / 60 / 24);

        // When the division truncates to zero, the day-of-month difference is used, so two
        // midnights 23 hours apart across a daylight-saving change give for example 15 - 14 = 1;
        // for the same calendar day both values are 0.
        if (between_days == 0) {
            between_days = cal_one.get(Calendar.DAY_OF_MONTH) - cal_two.get(Calendar.DAY_OF_MONTH);
        }

        return between_days;
    }

    /**
     * Returns 0 unless isEmui holds and the property parses as a float.
     */
    public static float getEmuiVersion() {
        if (isEmui()) {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            if (TextUtils.isEmpty(emuiVersion))
                return 0F;

            // Keeps the text after the first underscore, so "X_4.1" becomes "4.1"; with no
            // underscore indexOf gives -1 and the whole value is kept.
            emuiVersion = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
            try {
                return Float.parseFloat(emuiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0F;
    }

    public static String getIntervals(long timeMillis) {
        return getIntervals(timeMillis, System.currentTimeMillis());
    }

    /**
     * Gives relative text with a seconds, minutes, hours or days suffix, or a yyyy-MM-dd date once
     * the gap reaches 30 days; a time later than now yields "".
     */
    public static String getIntervals(long timeMillis, long now) {
        if (timeMillis > now)
            return "";
        String result;
        long interval = now - timeMillis;

        if (60000 > interval) {
            result = Math.round(interval / 1.0 / 1000) + "秒前";
        } else if (3600000 > interval) {
            // Each unit rounds to nearest: 90,000 ms falls in the minutes band and Math.round(1.5)
            // gives 2.
            result = Math.round(interval / 1.0 / 60000) + "分钟前";
        } else if (86400000 > interval) {
            result = Math.round(interval / 1.0 / 3600000) + "小时前";
        } else if (2592000000L > interval) {
            result = Math.round(interval / 1.0 / 86400000) + "天前";
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timeMillis);
        }

        return result;
    }

    /**
     * Local midnight today minus 20 calendar days; Calendar.add carries the change into month and
     * year, so early January reaches back into the previous year.
     */
    public static long getMillisOf20DayAgo() {
        Calendar systemTime = Calendar.getInstance();
        systemTime.setTimeInMillis(System.currentTimeMillis());
        systemTime.set(Calendar.HOUR_OF_DAY, 0);
        systemTime.set(Calendar.MINUTE, 0);
        systemTime.set(Calendar.SECOND, 0);
        systemTime.set(Calendar.MILLISECOND, 0);
        systemTime.add(Calendar.DAY_OF_YEAR, -20);
        return systemTime.getTimeInMillis();
    }

    /**
     * Runs the getprop shell command and returns the first line of its output; an IOException
     * yields null, and the reader is closed and the process destroyed in every case.
     */
    public static String getSystemProperty(String name) {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            bufferedReader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return bufferedReader.readLine();
        } catch (IOException e) {
            Log.d("getprop", "Unable to read sysprop " + name, e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("getprop", "Exception while closing InputStream", e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Stays "" if the lookup throws.
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void goEmuiOldSetting(Context context) {
        try {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
                context.startActivity(intent);
            } catch (SecurityException e) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.SystemManagerMainActivity"));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.guide_floating_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same two-step launch as goEmuiOldSetting, aimed at a notification-management screen with a
     * main-screen fallback.
     */
    public static void goEmuiSetting(Context context) {
        try {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
                context.startActivity(intent);
            } catch (SecurityException e) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.mainscreen.MainScreenActivity"));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.guide_floating_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks four package names in turn and stops at the first one installed.
     */
    public static boolean hasMobileQQ(Context context) {
        boolean qqInstalled = isPkgInstalled(context, "com.tencent.mobileqq");

        if (!qqInstalled)
            qqInstalled = isPkgInstalled(context, "com.tencent.qqlite");

        if (!qqInstalled)
            qqInstalled = isPkgInstalled(context, "com.tencent.minihd.qq");

        if (!qqInstalled)
            qqInstalled = isPkgInstalled(context, "com.tencent.mobileqqi");

        return qqInstalled;
    }

    public static boolean isAlreadySys(Context context) {
        String path = "/system/app/";

        // From API 19 the lookup uses the privileged system app directory instead of the plain
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            path = "/system/priv-app/";

        File file = new File(path + "protect.eye.apk");

        // True when the app runs with the system flag or a file of that name sits in the system
        // directory.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                || file.exists();
    }

    public static boolean isEmui() {
        String emuiVersion = getSystemProperty("ro.build.version.emui");

        // Without the property, the manufacturer string decides; with it, the lowercased value
        // must contain the marker text.
        if (TextUtils.isEmpty(emuiVersion)) {
            if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("huawei"))
                return true;
            else
                return false;
        }

        return emuiVersion.toLowerCase(Locale.ROOT).contains("emotionui");
    }

    public static boolean isLessThanJuneSixth() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date oneTime = formatter.parse("2017-06-07 00:00:00");
            Calendar nowSystemTime = Calendar.getInstance();
            Calendar oneSystemTime = Calendar.getInstance();
            nowSystemTime.setTime(now);
            oneSystemTime.setTime(oneTime);
            // True only while the current time is before a fixed cutoff parsed in the default time
            // zone; a parse failure returns false.
            int resultForTime = nowSystemTime.compareTo(oneSystemTime);

            if (resultForTime < 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMXwitSafeCenter(Context ctx) {
        Intent localIntent = new Intent();
        localIntent.setClassName("com.meizu.safe", "com.meizu.safe.powerui.PowerHomeActivity");
        // True when the explicit activity resolves, meaning that security-center screen is present
        // on the device.
        return ctx.getPackageManager().resolveActivity(localIntent, 0) != null;
    }

    /**
     * Reads the build display id, removes the two known prefixes and the last character, then
     * compares the first three dot-separated numbers against 4.5.7; "4.5.7A" becomes "4.5.7" and
     * gives true, "4.5.6A" gives false.
     */
    public static boolean isNewMz() {
        boolean result = false;
        try {
            String display = getSystemProperty("ro.build.display.id");
            display = display.replace("Flyme OS ", "").replace("Flyme ", "");
            display = display.substring(0, display.length() - 1);
            if (display != null) {
                String[] spStrings = display.split("\\.");
                // Fewer than three parts, a missing property or a non-numeric part all fall
                // through to false.
                if (spStrings != null && spStrings.length >= 3) {
                    int value = Integer.parseInt(spStrings[0]);
                    if (value < 4)
                        return false;

                    if (value > 4)
                        return true;

                    value = Integer.parseInt(spStrings[1]);
                    if (value < 5)
                        return false;

                    if (value > 5)
                        return true;

                    value = Integer.parseInt(spStrings[2]);
                    if (value < 7)
                        return false;

                    return true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return false;
        ApplicationInfo packageInfo;
        try {
            // getApplicationInfo throws for an unknown package, which the catch maps to false.
            packageInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean isZh(Context ctx) {
        // Starts as "CN", so a locale that cannot be read counts as Chinese.
        String countryCode = "CN";
        try {
            Locale locale = ctx.getResources().getConfiguration().locale;
            countryCode = locale.getCountry();
        } catch (Exception e) {
        }

        return countryCode.contains("TW") || countryCode.contains("HK") || countryCode.contains("CN");
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest like dip2px: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * fileName names the file inside the storage directory. Returns the file's path, or "" when
     * writing fails.
     */
    public static String saveBitmap(Context ctx, Bitmap bp, String dirName, String fileName) {
        File file = new File(StorageUtils.getStorageDir(ctx, dirName), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 90 has no effect; the finally block closes
                // the stream even when compress throws.
                bp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Downloads the image, decodes it, re-encodes it as PNG and stores the bytes as a Contact
     * under contactName, then returns the decoded bitmap.
     */
    public static Bitmap saveWebImageToDB(Context ctx, final String contactName, String url) {
        URL httpUrl;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            // Only the connect phase is bounded, at 10 seconds.
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A stream that does not decode leaves bitmap null, so this line throws, the catch
            // takes over and null is returned with nothing stored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] squ_img = baos.toByteArray();

            if (squ_img != null) {
                // 存入数据库
                DataBaseHandler db = DataBaseHandler.getInstance(ctx);
                // If storing fails, the exception is caught but the decoded bitmap is still
                // returned.
                db.addContact(new Contact(contactName, squ_img));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(is);
            if (conn != null)
                conn.disconnect();
        }
        return bitmap;
    }

    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // 透明状态栏
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 生成一个状态栏大小的矩形

                View statusView = Utils.createStatusView(activity, colorRes);

                if (statusView == null)
                    return;

                // 添加 statusView 到布局中

                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

                // The colored view is added to the decor view, so it lies under the now
                // translucent status bar.
                decorView.addView(statusView);


                // 设置根布局的参数
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))

                        .getChildAt(0);

                // Making the content root fit system windows pads it below the status bar, so the
                // added view shows through instead of the content.
                rootView.setFitsSystemWindows(true);

                rootView.setClipToPadding(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both short overloads end in the five-argument form with null title and url, so the defaults
     * chosen there apply.
     */
    public static void share(Activity act, Bitmap bitmap, Boolean isAll) {
        share(act, null, null, bitmap, isAll);
    }

    public static void share(Activity act, Boolean isAll) {
        share(act, null, isAll);
    }

    public static void share(Activity act, String title, String url, Bitmap bitmap, Boolean isAll) {
        String countryCode = act.getResources().getConfiguration().locale.getCountry();
        boolean isCN = (countryCode.contains("TW") || countryCode.contains("HK"));
        boolean isMoblieZh = countryCode.contains("CN");

        // An empty url is replaced by a share link chosen by country code: TW or HK, then CN, then
        // all others.
        if (TextUtils.isEmpty(url)) {
            if (countryCode.contains("TW")
                    || countryCode.contains("HK"))
                url = Constants.ON_LINE_PARA_FB_CLICK_LINK(act);
            else if (countryCode.contains("CN")) {
                url = Constants.ON_LINE_PARA_WX_CLICK_LINK(act);
            } else {
                url = Constants.ON_LINE_PARA_OTHER_SHARE_LINK(act);
            }
        }

        // Defaults the chooser title and subject to the activity's title.
        if (TextUtils.isEmpty(title))
            title = String.valueOf(act.getTitle());

        try {
            Intent itemIntent = new Intent(Intent.ACTION_SEND);
            itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            itemIntent.setType("text/*");
            // A given picture goes with the text, when it could be saved.
            String picturePath = bitmap == null ? "" : saveBitmap(act, bitmap, "/huyanbao/shared/pic", System.currentTimeMillis() + ".png");
            if (picturePath.length() > 0) {
                itemIntent.setType("image/png");
                itemIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", new File(picturePath)));
                itemIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The link goes into several extras so that receivers reading different keys all get
            // it.
            itemIntent.putExtra("Kdescription", url);
            itemIntent.putExtra("sms_body", url);
            itemIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            itemIntent.putExtra(Intent.EXTRA_TEXT, url);
            act.startActivity(Intent.createChooser(itemIntent, title));

        } catch (Exception e) {
        }
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, unlike the density used by dip2px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static String stringToUnicode(String arg) {
        char[] chars = arg.toCharArray(); // 取出每个字符
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            unicode.append("\\u" + String.format("%04x", (int) chars[i]));
        } // 转换为unicode
        return unicode.toString();
    }

    public static void toQQGroup(final Activity activity) {
        String qqGroup = Controller.getinstance(activity).getConfigParams(activity, "feedback_qq_group");
        String key = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
                + (TextUtils.isEmpty(qqGroup) ? "100000001" : qqGroup) + "&card_type=group";

        // Nothing catches ActivityNotFoundException here, so callers must expect it when no app
        // handles the scheme.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(key)));
    }

    /**
     * duration is in seconds; 3725 splits into 1 hour, 2 minutes and 5 seconds, zero parts are
     * left out, and 0 gives "".
     */
    public static String transTime(long duration) {
        StringBuilder timeStr = new StringBuilder();
        long hours = duration / 3600;
        long min = (duration - hours * 3600) / 60;
        long sec = duration - hours * 3600 - min * 60;
        if (hours > 0)
            timeStr.append(hours + "小时");

        if (min > 0)
            timeStr.append(min + "分钟");

        if (sec > 0)
            timeStr.append(sec + "秒");

        return timeStr.toString();
    }

    /**
     * 判断是否安装微信，如果有安装，则直接运行微信
     *
     * @param ctx Context
     * @return boolean
     */
    public static boolean try2GoWX(Context ctx) {
        boolean isOk = isPkgInstalled(ctx, "com.tencent.mm");

        if (isOk) {
            Intent intent = new Intent();
            // Starts the app's launcher activity explicitly, in a new task so a non-Activity
            // context works.
            ComponentName ctn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(ctn);
            ctx.startActivity(intent);
        }
        return isOk;
    }

    public static void updateUserInfo(final Activity activity) {
        UserInfo userInfo = UserInfo.fromSP(activity);

        // Skips the request when no user is stored or the uid is below 1.
        if (userInfo == null || userInfo.getUid() < 1)
            return;

        Params params = new Params();
        params.add("uid", userInfo.getUid());
        new JsonRequest(activity, "http://api.sample.example/index.php/Api/User/getUserinfo", 1, params, true,
                new JsonRequest.OnResult() {
                    @Override
                    public void onSuccess(String msg, String code, JSONObject detail) {
                        // On success the stored user info is overwritten with the server's detail;
                        // failures leave it unchanged.
                        UserInfo ui = UserInfo.fromJson(detail);
                        UserInfo.save(activity, ui);
                    }

                    @Override
                    public void onFail(String msg, String code) {

                    }
                });
    }

    public static String urlEncode(String url) {
        try {
            // Uses form encoding, so spaces become '+'; on failure, including a null input, the
            // argument is returned unchanged.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
        }

        return url;
    }

    /**
     * 缩放图片
     *
     * @param bitmap 要缩放的图片
     * @param w      目标宽度
     * @param h      目标高度
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float w, float h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors map the source size onto w by h; a 200x100 source with w = 100 and h = 100
        // gives 0.5 and 1.0, and a 100x100 result.
        float scaleWidth = (w / width);
        float scaleHeight = (h / height);

        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = bitmap;
        try {
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // createBitmap may hand back the source itself, which must not be recycled then
            if (newbmp != bitmap)
                bitmap.recycle();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newbmp;
    }

}

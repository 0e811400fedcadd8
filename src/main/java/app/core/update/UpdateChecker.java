package app.core.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.util.AppPrefsHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.download.ApkDownloadNotifier;
import protect.eye.R;

/**
 * Asks the version server for the newest version of the app. A newer one is offered in the
 * dialog_has_new_version dialog, whose button downloads the APK through ApkDownloadNotifier.
 * When the version is current, a check the user asked for (silent == false) says so in
 * dialog_has_no_new_version; the automatic check at start (silent == true) stays quiet.
 */
public class UpdateChecker {
    public static final String VERSION_URL = "http://api.app.example/index.php/Api/Version/check";
    public static final String KEY_HAS_UPDATE = "has_update";
    public static final int NOTIFICATION_ID = 10086;

    private final Context context;
    private final boolean silent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public AlertDialog dialog;

    public UpdateChecker(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    /** The automatic check TabMainActivity runs at start. */
    public void start() {
        check();
    }

    public void check() {
        final int versionCode = currentVersionCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject latest = fetch(versionCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(latest, versionCode);
                    }
                });
            }
        }).start();
    }

    private JSONObject fetch(int versionCode) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(VERSION_URL + "?pkg=" + context.getPackageName()
                    + "&version=" + versionCode).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void onResult(JSONObject latest, int versionCode) {
        if (latest == null) {
            if (!silent) {
                Toast.makeText(context, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String apkUrl = latest.optString("url");
        boolean newer = latest.optInt("versionCode") > versionCode && !TextUtils.isEmpty(apkUrl);
        AppPrefsHelper.put(KEY_HAS_UPDATE, newer);
        if (newer) {
            showNewVersion(latest.optString("versionName"), latest.optString("desc"), apkUrl);
        } else if (!silent) {
            showUpToDate();
        }
    }

    private void showNewVersion(String versionName, String desc, final String apkUrl) {
        View view = View.inflate(context, R.layout.dialog_has_new_version, null);
        ((TextView) view.findViewById(R.id.dialog_has_new_version_desc))
                .setText(context.getString(R.string.update_new_version, versionName) + "\n" + desc);
        view.findViewById(R.id.dialog_has_new_version_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ApkDownloadNotifier.startDownload(context, NOTIFICATION_ID, 0,
                        context.getString(R.string.app_name), apkUrl);
            }
        });
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
    }

    private void showUpToDate() {
        View view = View.inflate(context, R.layout.dialog_has_no_new_version, null);
        ((TextView) view.findViewById(R.id.dialog_has_no_new_version_tv_version))
                .setText(context.getString(R.string.update_up_to_date, currentVersionName()));
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
    }

    private int currentVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private String currentVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Installs itself as the process-wide default uncaught-exception handler on construction, keeping
 * the previous default. On a crash, handleException turns the throwable and its cause chain into a
 * stack-trace string, logs it, and sends it through Controller.uploadRuntimeError unless it
 * matches the last one sent. The handler then waits three seconds and kills the process. A null
 * throwable with a saved previous handler is passed on to that handler instead. collectDeviceInfo
 * fills the infos map with app version and Build fields, and saveCrashInfo2File writes that map
 * plus the trace to a timestamped file on external storage.
 */
package com.mineto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mineto.database.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UncaughtExcHandler implements Thread.UncaughtExceptionHandler {
	
	
	
	

	/**
	 * use this to log
	 */
	public static final String TAG = "MineToUncaughtExceptionHandler";
	/**
	 * Filled lazily by getInstance; calling the constructor directly also registers a handler but
	 * leaves this field unchanged.
	 */
	public static UncaughtExcHandler INSTANCE = null;
	// previous default handler
	public Thread.UncaughtExceptionHandler mDefaultHandler;
	//context
	public Context mContext;
	//error string cache..avoid repeated upload
	public String mErrorInfo="";
	
	/**
	 * Written by collectDeviceInfo and read by saveCrashInfo2File; a repeated key overwrites the
	 * earlier value.
	 */
	public Map<String, String> infos = new HashMap<String, String>();
	
	

	/**
	 * registers this instance as the default uncaught exception handler
	 */
	public UncaughtExcHandler(Context context) {
		mContext = context;
		// Saved before replacement so uncaughtException can hand off to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	
	private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "an error occured when collect package info \n" + e);
        }
        // Reads every declared Build field through get(null); a field whose value makes get or
        // toString throw is skipped by the per-field catch, so the remaining fields are still
        // recorded.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.d(TAG, "an error occured when collect crash info" + e);
            }
        }
    }
	
	
	/**
	 * 
	 * @return thisinstance
	 */
	public static UncaughtExcHandler getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (INSTANCE == null) {
			INSTANCE = new UncaughtExcHandler(context);
		}
		return INSTANCE;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// handleException returns false only for a null throwable, so any non-null crash goes to
		// the sleep-and-kill branch.
		if(!handleException(e)&&mDefaultHandler!=null){
			mDefaultHandler.uncaughtException(thread, e);
		}else {
			try {
				// An interrupt is only logged, and the kill still follows.
				Thread.sleep(3000);
			} catch (InterruptedException el) {
				Log.d(TAG, "error....."+el);
			}
			// killProcess followed by System.exit(1) ends the process instead of returning to the
			// crashed thread.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			
		}
		
	}
	
	/**
	 * 
	 * @param ex throwable
	 * @return ifdeal with error
	 */
	private boolean handleException(Throwable ex){
		if (ex==null) {
			return false;
		}else {
		uploadError(ex);// upload the error
		return true;
		}
		
	}

	private String saveCrashInfo2File(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the key lines appear in no fixed order.
        for (Map.Entry<String, String> entry : infos.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + " = " + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // The outer trace already includes its Caused by sections, so each cause is also printed
        // again as its own full trace.
        Throwable cause = ex.getCause();
        while(cause != null){
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append("EXCEPTION = " + result);
        
        try {
            long timestamp = System.currentTimeMillis();
            // Names have one-second resolution, so two crashes in the same second share a name and
            // the later write replaces the earlier file.
            String time = new SimpleDateFormat("yyyyMMdd_HH:mm:ss",
            		Locale.getDefault()).format(new Date(timestamp));
            String fileName = "crash-" + time +  ".log";
            // When storage is not mounted, nothing is written but the name is still returned; null
            // comes only from a thrown exception.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/eyepro";
                File dir = new File(path);
                if (!dir.exists()){
                    // mkdir creates only the last directory level.
                    dir.mkdir();
                }
                try (FileOutputStream fos = new FileOutputStream(path + "/" + fileName)) {
                    // getBytes uses the platform default charset, and the try-with-resources block
                    // closes the stream even if the write throws.
                    fos.write(sb.toString().getBytes());
                }
            }
            return fileName;
        } catch (IOException e) {
            Log.d(TAG,  "an error occured while writing file..." + e);
            return null;
        	
        } catch (Exception e) {
            Log.d(TAG,  "an error occured while writing file..." + e);
            return null;
		}
    }
	
	

	

	/**
	 * uploads the stack trace of the error
	 * @param ex exception that can't handle
	 */
	private void uploadError(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
	    while(cause != null){
	        cause.printStackTrace(pw);
	        cause = cause.getCause();
	    }
		pw.close();
		String errorInfo = sw.toString();
		Log.d(TAG, errorInfo);
		//upload if only current error not same as last error & error is not too small
		if (!mErrorInfo.equals(errorInfo)&&errorInfo.length()>1) {
			mErrorInfo = errorInfo;
			Controller.getinstance(mContext).uploadRuntimeError(errorInfo);
		}
		
	}
	


}

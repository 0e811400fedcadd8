/*
 * Helpers for push notifications: one posts a notification that opens a push's URL in a web view,
 * and the other allows something once per day through a date stored in preferences.
 */
package com.mineto.adwindow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.mineto.activity.MyWebViewActivity;
import com.mineto.util.AppPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushLike {
	private static class PushBean{
		public int id;
		public int type;
		public String title;
		public String content;
		public String url;
		public String tags;
	}
	/**
	 * The notification id comes from the bean, so a later push with the same id replaces the
	 * earlier one. TaskStackBuilder opens the web view with its parent activities behind it, and
	 * FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code 0.
	 */
	private static void noti(Context context,PushBean bean) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(bean.title);
		builder.setContentText(bean.content);
		builder.setSmallIcon(R.drawable.hyb);
		builder.setAutoCancel(true);
		builder.setVibrate(new long[] { 0, 100, 200, 300 });
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

		Intent intent = new Intent(context, MyWebViewActivity.class);
		intent.putExtra("myTitle",bean.title);
		intent.putExtra("myUrl",bean.url);
		intent.putExtra("is_from_push",true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // 通过addParentStack()方法添加目标activity的所有父Activity
        stackBuilder.addParentStack(MyWebViewActivity.class);
        // 添加目标Activity的Intent
        stackBuilder.addNextIntent(intent);
        PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
		nm.notify(bean.id, builder.build());
	}

	public static void updatePush(final Context context){

		return;
	}
	/**
	 * Returns true at most once per calendar day: the first call stores today's yyyy-MM-dd string,
	 * and later calls that day find it equal. The dotted default never matches that format, so the
	 * very first call returns true.
	 */
	private static boolean shouldNotifyToday(){
		String str = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if(!AppPrefsHelper.getString("received_push_time","1969.01.01").equals(str)){
			AppPrefsHelper.put("received_push_time",str);
			return true;
		}
		return false;
	}

}

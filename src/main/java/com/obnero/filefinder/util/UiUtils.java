/*
 * Posts status-bar notifications and builds package and directory intents for the app. The
 * backing, complete and pin notifications each get the NotificationManager, wrap an intent in a
 * PendingIntent whose request code is the notification tag, and post under that same tag. A later
 * post with the same tag replaces the earlier one, and clearNotification cancels it. They differ
 * in flags: the backing notice cannot be cleared by the user, the complete notice cancels on tap,
 * and the pin notice is ongoing. The other helpers check whether a package is installed and build
 * a pick-directory intent for a file manager.
 */
package com.obnero.filefinder.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obnero.filefinder.Constants;
import com.obnero.filefinder.MainActivity;
import com.obnero.filefinder.R;

import java.io.File;

public class UiUtils {
	/**
	 * 
	 * @param context
	 * @param notifTag 通知ID，用于清除Notification
	 * @param iconId 通知ICON
	 * @param tickerText 通知文本
	 */
	public static void sendBackingNotification(Context context, int notifTag,
			int iconId, String tickerText) {
		// 获取NotificationManager实例
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A tap opens MainActivity; with CLEAR_TOP an existing instance comes forward and the
		// activities above it are closed.
		Intent intent = new Intent(context, MainActivity.class);
		// 设置FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 实例化Notification
		Notification notification = new Notification(iconId, tickerText,
				System.currentTimeMillis());

		// notifTag is the request code, so each tag keeps its own PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifTag,
				intent, 0);
		// FLAG_NO_CLEAR keeps the notice from being swiped away; clearNotification must be called
		// with the same notifTag to remove it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		// Title and text both show tickerText.
		notification.setLatestEventInfo(context, tickerText, tickerText,
				contentIntent);
		nManager.notify(notifTag, notification);
	}
	
	public static void sendCompleteNotification(Context context, int notifTag, int iconId, String tickerText, Intent intent) {
		// 获取NotificationManager实例
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		Notification notification = new Notification(iconId, tickerText,
				System.currentTimeMillis());
		// As above, notifTag is the request code. The caller supplies the intent to
		// open.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifTag,
				intent, 0);
		// AUTO_CANCEL removes the notice when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, tickerText, tickerText,
				contentIntent);
		nManager.notify(notifTag, notification);
	}
	
	public static void clearNotification(Context context, int notifTag) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notifTag);
	}
	
	public static void sendPinAppNotification(Context context, int iconId, String key) {
		// A fixed tag, so only one pin notice exists at a time, and clearNotification with this
		// tag removes it.
		int notifTag = Constants.PIN_NOTIFICATION_TAG;
		String appName = context.getResources().getString(R.string.s_filefinder_running);
		String enterText = context.getResources().getString(R.string.s_one_click_in);
		// 获取NotificationManager实例
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		Notification notification = new Notification(iconId, enterText,
				System.currentTimeMillis());
		Intent intent = new Intent();
		// Replaces the empty Intent with the app's own launch intent, so a tap starts the app as
		// the launcher would.
		intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// 设置PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifTag,
				intent, 0);
		// ONGOING_EVENT marks the notice as ongoing, so the user cannot dismiss it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, appName, enterText, contentIntent);
		nManager.notify(notifTag, notification);
	}
	
	public static boolean isInstalledByPackage(Context context, String _package) { 
		PackageManager packageManager = context .getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// A missing package throws NameNotFoundException, which is swallowed, so packageInfo
			// stays null and the method returns false.
			packageInfo = packageManager.getPackageInfo(_package, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	
	public static Intent openDirectoryIntentWithIoFileManager(String path) {
		Intent intent = new Intent();
		intent.setAction("org.openintents.action.PICK_DIRECTORY");
		intent.setType("file");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.fromFile(new File(path)));

		return intent;
	}
}

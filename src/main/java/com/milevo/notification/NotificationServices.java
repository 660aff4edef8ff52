/*
 * Schedules, cancels and clears local notifications for the Unity game. ScheduleLocalNotification
 * sets a wakeup alarm whose broadcast reaches LocalNotificationReceiver, which calls
 * createNotification to post the message and set the launcher badge to 1. The static
 * pendingIntentList records each scheduled alarm so CancelAllLocalNotifications can cancel them,
 * while ClearLocalNotifications removes posted notifications and resets the badge to 0.
 * Scheduling, cancelling and clearing go through UnityPlayer.currentActivity, so they need a
 * running Unity activity.
 */
package com.milevo.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NotificationServices {
	public static final String TAG = "PCN Push";
	/**
	 * Held only in this process's memory; alarms scheduled before the process restarted are not in
	 * it, so CancelAllLocalNotifications cannot cancel them.
	 */
	private static ArrayList< PendingIntent > pendingIntentList = new ArrayList< PendingIntent >();

	public static void ScheduleLocalNotification(long time, String message) {
		// A random request code gives each call its own PendingIntent; otherwise intents differing
		// only in extras would match and replace the earlier alarm.
		int notificationId = UUID.randomUUID().hashCode();
		Intent notificationIntent = new Intent(UnityPlayer.currentActivity,
				LocalNotificationReceiver.class);
		notificationIntent.putExtra("MESSAGE", message);
		notificationIntent.putExtra("ID", notificationId);
		PendingIntent broadcast = PendingIntent.getBroadcast(
				UnityPlayer.currentActivity, notificationId,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP means time is wall-clock milliseconds since the epoch and the alarm wakes the
		// device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, broadcast);
		pendingIntentList.add( broadcast );
		Log.d(TAG, "ScheduleLocalNotification \"" + message + "\" when " + time );
	}

	public static void CancelAllLocalNotifications() {
		try {
			Log.d( TAG, "CancelAllLocalNotifications()" );
			AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService( Context.ALARM_SERVICE );
			for (int i = 0; i < pendingIntentList.size(); i++) {
				alarmManager.cancel( pendingIntentList.get( i ) );
			}
			// Emptied after cancelling so later calls do not cancel the same intents again.
			pendingIntentList.clear();
		} catch (Exception e) {
			Log.d( TAG, "exception. ", e );
		}
	}
	
	public static void ClearLocalNotifications() {
		try {
			Log.d( TAG, "ClearLocalNotifications()" );
			NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService( Context.NOTIFICATION_SERVICE );
			notificationManager.cancelAll();
			setBadge( UnityPlayer.currentActivity, 0 );
		} catch (Exception e) {
			Log.d( TAG, "exception. ", e );
		}
	}

	static public void createNotification( Context context, String message ) {
		try {
			Log.d( TAG, "createNotification:" + message );
			// Tapping reopens whatever activity Unity currently runs, or the app's launcher when
			// the alarm came to a new process. CLEAR_TOP with SINGLE_TOP reuses the existing instance.
			Intent notificationIntent = UnityPlayer.currentActivity != null
					? new Intent( context, UnityPlayer.currentActivity.getClass() )
					: context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
			notificationIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			// With request code 0 and no flags, a matching PendingIntent that already exists is
			// returned unchanged.
			PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );

			Resources res = context.getResources();
			// Icon and app name are looked up by resource name at run time, so the package must
			// define drawable app_icon and string app_name; a missing string id makes getString
			// throw, which the catch logs.
			int icon = res.getIdentifier( "app_icon", "drawable", context.getPackageName() );			
			String appName = context.getResources().getString( res.getIdentifier( "app_name", "string", context.getPackageName() ) );
			NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			
			Notification notification = new NotificationCompat.Builder( context )
				.setContentTitle( appName )
				.setContentText( message )
				.setSmallIcon( icon )
				.setAutoCancel( true )
				.setContentIntent( contentIntent )
				.build();
			// Fixed id 0 means each new notification replaces the one already shown instead of
			// stacking.
			notificationManager.notify( 0, notification );
			
			NotificationServices.setBadge( context, 1 );
		} catch( Exception e ) {
			Log.e( TAG, "exception. ", e );
		}
	}

	private static void setBadge( Context context, int count ) {
		String launcherClassName = getLauncherClassName( context );
		if ( launcherClassName == null )
			return;
		// Broadcast carrying the badge count plus this package and its launcher activity; it is
		// sent only when a launcher activity was found.
		Intent intent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE" );
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcherClassName);
		context.sendBroadcast(intent);
	}

	static private String getLauncherClassName( Context context ) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_LAUNCHER );
		List< ResolveInfo > resolveInfos = pm.queryIntentActivities( intent, 0 );
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			// Case-insensitive package match; the first launcher activity of this package wins,
			// and null comes back if there is none.
			if (pkgName.equalsIgnoreCase( context.getPackageName() ) ) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}
}

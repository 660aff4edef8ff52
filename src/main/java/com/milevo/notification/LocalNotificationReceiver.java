/*
 * Broadcast receiver fired by the alarms NotificationServices schedules; it reads the MESSAGE
 * extra and hands it to createNotification to post.
 */
package com.milevo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d( NotificationServices.TAG, "LocalNotificationReceiver onReceive.");
		String message = intent.getStringExtra( "MESSAGE" );
		NotificationServices.createNotification( context, message );
	}
}

/*
 * Tests NotificationServices' static calls against Robolectric's shadow AlarmManager and
 * NotificationManager. Each schedule call registers an alarm, and sending that alarm's
 * PendingIntent lets the receiver post a notification and broadcast a badge count. The cancel and
 * clear calls undo the alarms and the posted notifications. setUp builds MainActivity before every
 * test. The helpers read the scheduled alarms, fire one through the main looper, and fetch the
 * newest broadcast.
 */
package com.milevo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.milevo.poko.R;
import com.sydelia.p647.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {
	private Application app;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = app.getSystemService(AlarmManager.class);
		notifications = app.getSystemService(NotificationManager.class);
		// MainActivity is running when each test starts. One test then nulls
		// UnityPlayer.currentActivity to imitate an alarm that arrives in a fresh process.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private List<ScheduledAlarm> scheduled() {
		return shadowOf(alarms).getScheduledAlarms();
	}

	/**
	 * send() only queues the broadcast. Idling the main looper delivers it, so the notification
	 * and badge exist before the test asserts on them.
	 */
	private void fire(ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Expects at least one broadcast to have been sent, because get(size - 1) throws on an empty
	 * list. Only the newest badge count matters.
	 */
	private Intent lastBadge() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void eachScheduleIsAWakeUpAlarmAtItsTime() {
		NotificationServices.ScheduleLocalNotification(5000L, "first");
		NotificationServices.ScheduleLocalNotification(9000L, "second");
		assertEquals(2, scheduled().size());
		// The trigger time is passed through unchanged as an absolute wake-up time. For example,
		// 5000L schedules RTC_WAKEUP at 5000, and the second alarm keeps its own 9000.
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled().get(0).type);
		assertEquals(5000L, scheduled().get(0).triggerAtTime);
		assertEquals(9000L, scheduled().get(1).triggerAtTime);
	}

	@Test
	public void aFiredAlarmPostsTheNotificationAndSetsTheBadge() throws Exception {
		NotificationServices.ScheduleLocalNotification(5000L, "energy full");
		fire(scheduled().get(0));
		// The fired alarm's notification is expected under id 0, with the app name as title and
		// the scheduled text as body.
		Notification posted = shadowOf(notifications).getNotification(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle());
		assertEquals("energy full", shadowOf(posted).getContentText());
		assertEquals(app.getResources().getIdentifier("app_icon", "drawable", app.getPackageName()), posted.icon);
		Intent reopen = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
		// Both flags are expected together, so a tap brings back an existing MainActivity rather
		// than stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, reopen.getFlags());
		// A default of -1 tells a missing extra apart from a real count. After one fired alarm the
		// badge is 1.
		assertEquals(1, lastBadge().getIntExtra("badge_count", -1));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The badge names the first launcher activity the package manager lists, which is compared
		// as a class name string.
		String firstLauncher = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		assertEquals(firstLauncher, lastBadge().getStringExtra("badge_count_class_name"));
	}

	@Test
	public void anAlarmInANewProcessStillPostsAndReopensTheLauncher() throws Exception {
		NotificationServices.ScheduleLocalNotification(5000L, "energy full");
		// With no current Unity activity, the content intent is expected to fall back to the
		// package's launch intent instead of MainActivity.
		UnityPlayer.currentActivity = null;
		fire(scheduled().get(0));
		Notification posted = shadowOf(notifications).getNotification(0);
		assertEquals("energy full", shadowOf(posted).getContentText());
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void laterNotificationsTakeTheOneSlot() throws Exception {
		NotificationServices.ScheduleLocalNotification(5000L, "first");
		NotificationServices.ScheduleLocalNotification(6000L, "second");
		fire(scheduled().get(0));
		fire(scheduled().get(1));
		// Both notifications share one slot, so the second replaces the first. One notification
		// remains, and it holds the later text.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("second", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
	}

	@Test
	public void cancelAllCancelsEveryAlarmSetHere() {
		NotificationServices.ScheduleLocalNotification(5000L, "first");
		NotificationServices.ScheduleLocalNotification(6000L, "second");
		NotificationServices.CancelAllLocalNotifications();
		assertTrue(scheduled().isEmpty());
	}

	@Test
	public void clearRemovesThePostedNotificationsAndZeroesTheBadge() throws Exception {
		NotificationServices.ScheduleLocalNotification(5000L, "first");
		fire(scheduled().get(0));
		NotificationServices.ClearLocalNotifications();
		assertEquals(0, shadowOf(notifications).size());
		// Clearing also broadcasts a badge count of 0. The -1 default would expose a broadcast
		// that lacks the extra.
		assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
	}
}

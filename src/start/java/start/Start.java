/*
 * The start (the host's part, not the app's): runs a launcher activity under Robolectric as a
 * device would, then makes the Unity calls of an optional calls file. See README.md.
 *   -Dactivity=launcher class   -Dcalls=file of calls   -Dsdk.account=the signed-in account
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * A word is either a double-quoted string, in which a backslash escapes the next character, or
	 * a run of non-space characters. For example, setName "a b" 3 gives setName, a b and 3.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

	/**
	 * Controllers of the launched activities that have not finished yet, in launch order.
	 */
	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
	/**
	 * How many shown toasts have been printed so far; it indexes the shown-toast list so that each
	 * toast prints once.
	 */
	private int toastsShown = 0;
	/**
	 * Notifications already printed, so that settle prints each one once.
	 */
	private final Set<Notification> notificationsShown = new HashSet<>();

	@Test
	public void start() throws Exception {
		// Install comes before launch so that permissions, signature and device id are in place
		// when the activity's onCreate runs.
		install(RuntimeEnvironment.getApplication());
		launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), System.getProperty("activity")));
		// Settling before the calls lets the launch's posted tasks and any activities it starts
		// run first.
		settle();
		String calls = System.getProperty("calls");
		if (calls == null || calls.isEmpty()) {
			return;
		}
		for (String line : Files.readAllLines(Paths.get(calls))) {
			// Blank lines and lines starting with # are skipped, and every call is followed by a
			// settle.
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				call(line.trim());
				settle();
			}
		}
	}

	/** As an install does: the manifest's permissions granted, the package signed, a device id. */
	public static void install(Application app) throws Exception {
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Null when the manifest requests no permissions.
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		// If the resource is missing, getResourceAsStream returns null and readAllBytes throws a
		// NullPointerException.
		try (InputStream cert = Start.class.getResourceAsStream("/start/signing.cer")) {
			info.signatures = new Signature[] {new Signature(cert.readAllBytes())};
		}
		shadowOf(pm).installPackage(info);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(System.getProperty("device.id", "358240051111110"));
	}

	private void launch(Intent intent) {
		System.out.println("activity " + intent.getComponent().getClassName());
		// setup drives create, start, post-create, resume and visible; the window then gets focus
		// as it would on a device.
		running.add(Robolectric.buildActivity(activityClass(intent), intent).setup().windowFocusChanged(true));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Runs the main looper, delivers due alarms, follows started activities, ends finished ones. */
	private void settle() {
		Application app = RuntimeEnvironment.getApplication();
		boolean again = true;
		while (again) {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			again = deliverDueAlarms(app);
			Intent next;
			// Empties the queue of started activities; an intent without a component is taken off
			// and dropped.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) {
					launch(next);
					again = true;
				}
			}
			// Iterates over a copy because finished controllers are removed from running inside
			// the loop.
			for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
				if (c.get().isFinishing()) {
					c.pause().stop().destroy();
					running.remove(c);
					System.out.println("finished " + c.get().getClass().getName());
				}
			}
			for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
				// add returns false for a notification already printed.
				if (notificationsShown.add(n)) {
					System.out.println("notification " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
				}
			}
			List<Toast> toasts = shadowOf(app).getShownToasts();
			for (; toastsShown < toasts.size(); toastsShown++) {
				// The toast text is read from the shadow's field named text by reflection.
				System.out.println("toast " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
			}
		}
	}

	/**
	 * Sends every scheduled PendingIntent alarm whose trigger time is at or before
	 * System.currentTimeMillis, and returns true if it sent any.
	 */
	private static boolean deliverDueAlarms(Application app) {
		AlarmManager manager = app.getSystemService(AlarmManager.class);
		boolean delivered = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			if (alarm.operation != null && alarm.triggerAtTime <= System.currentTimeMillis()) {
				// Cancelling first means a later pass does not send the same alarm again; an alarm
				// set anew while it is handled stays scheduled.
				manager.cancel(alarm.operation);
				try {
					alarm.operation.send();
				} catch (Exception e) {
					System.out.println("alarm not delivered: " + e);
				}
				// Printed, and counted as delivered, even when the send failed.
				System.out.println("alarm delivered");
				delivered = true;
			}
		}
		return delivered;
	}

	/** "method arg..." on the current activity, or "full.ClassName.method arg..." (static). */
	private void call(String line) throws Exception {
		List<String> words = new ArrayList<>();
		Matcher m = TOKEN.matcher(line);
		while (m.find()) {
			// A quoted word loses its quotes and its escaping backslashes.
			words.add(m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2));
		}
		String name = words.remove(0);
		// With no current activity and an unqualified name, type stays null and getMethods throws
		// a NullPointerException.
		Object target = UnityPlayer.currentActivity;
		Class<?> type = target == null ? null : target.getClass();
		int dot = name.lastIndexOf('.');
		// A qualified name means a static call: com.x.Y.go 1 resolves class com.x.Y, method go,
		// with no target.
		if (dot > 0) {
			type = Class.forName(name.substring(0, dot));
			name = name.substring(dot + 1);
			target = null;
		}
		System.out.println("call " + line);
		for (Method method : type.getMethods()) {
			// Static methods are taken only when there is no target, and instance methods only
			// when there is one.
			Object[] args = method.getName().equals(name) && method.getParameterCount() == words.size()
					&& Modifier.isStatic(method.getModifiers()) == (target == null) ? convert(method.getParameterTypes(), words) : null;
			if (args != null) {
				try {
					Object result = method.invoke(target, args);
					if (method.getReturnType() != void.class) {
						System.out.println("-> " + result);
					}
				} catch (InvocationTargetException e) {
					// An exception from the called method is printed, not rethrown, so later lines
					// still run.
					System.out.println("-> threw " + e.getCause());
				}
				return;
			}
		}
		System.out.println("-> no such method");
	}

	/**
	 * Returns the converted arguments, or null if any word does not fit its type. The word null
	 * gives null for a reference type; with int and String, 5 x gives [5, "x"], while five x fails
	 * in Integer.valueOf and returns null.
	 */
	private static Object[] convert(Class<?>[] types, List<String> words) {
		Object[] args = new Object[types.length];
		try {
			for (int i = 0; i < types.length; i++) {
				String w = words.get(i);
				Class<?> t = types[i];
				args[i] = "null".equals(w) && !t.isPrimitive() ? null
						: t == String.class ? w
						: t == int.class || t == Integer.class ? Integer.valueOf(w)
						: t == long.class || t == Long.class ? Long.valueOf(w)
						: t == float.class || t == Float.class ? Float.valueOf(w)
						: t == boolean.class || t == Boolean.class ? parseBoolean(w)
						: t.cast(null);
				// Any other type falls to t.cast(null), so it is only accepted when the word
				// itself is null.
				if (args[i] == null && !"null".equals(w)) {
					return null;
				}
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
		return args;
	}

	private static Boolean parseBoolean(String w) {
		// Accepts only lowercase true or false; Boolean.valueOf alone would turn any other word
		// into false.
		if (!w.equals("true") && !w.equals("false")) {
			throw new IllegalArgumentException(w);
		}
		return Boolean.valueOf(w);
	}
}

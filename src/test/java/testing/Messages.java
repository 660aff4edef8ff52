package testing;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what reached Unity and what a stand-in logged. */
public final class Messages {
	private Messages() {
	}

	/** The text of the last UnitySendMessage to this object and method, or null when none came. */
	public static String last(String object, String method) {
		// The trailing space stops "onLogin" from matching "onLoginSuccess".
		String prefix = "UnitySendMessage " + object + " " + method + " ";
		String text = null;
		for (String line : UnityPlayer.sentMessages) {
			// Every match overwrites the previous one, so the last message wins.
			if (line.startsWith(prefix)) {
				text = line.substring(prefix.length());
			}
		}
		return text;
	}

	/**
	 * The messages logged under this tag, oldest first.
	 */
	public static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}
}

/*
 * Stand-in for the Unity engine's UnityPlayer (a game engine, not rebuilt here). It holds the
 * activity Unity runs in and, instead of handing messages to C# scripts, prints each message on one
 * line and keeps it, so that the start and the tests can show what Unity would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent so far, as printed: "UnitySendMessage object method text". */
	public static final List<String> sentMessages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String text) {
		String line = "UnitySendMessage " + gameObject + " " + method + " " + text;
		sentMessages.add(line);
		System.out.println(line);
	}
}

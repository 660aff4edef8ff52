/*
 * The public entry point that starts the native check once per process and forwards later memory,
 * CPU and query requests through AppProfiling. Every startCheck overload tests and sets the shared
 * initialized flag before delegating, so only the first call of any overload reaches timeCheck.
 * Each overload passes the default server constant, the fixed name "gROK" and a game number of 1.
 * Overloads without a Context take one from UnityPlayer.currentActivity, so a Unity activity must
 * be current when they are called.
 */
package com.milevo.perftest;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.unity3d.player.UnityPlayer;

public class perftestAPI {
	/**
	 * instance() creates this lazily, but the constructor also overwrites it, so the most recently
	 * constructed object is the one returned.
	 */
	static perftestAPI instance_ = null;
	private static Activity activity = null;
	private static Context context = null;
    public static final String DEFAULT_NELO_SERVER = "log-collector.example:80";
    public static final String TEST_NELO_SERVER = "log-collector.example:80";
    public static final String JP_LINEGAME_NELO_SERVER = "log-collector-jp.example:10006";
    private static String unknownValue = "N/A";
	private static int counter = 0;
	private static String label = "";
	private static String signature = "N/A";
	public static boolean initialized = false;
	public perftestAPI() {
		instance_ = this;
	}

	public static perftestAPI instance() {
		if (instance_ == null)
			instance_ = new perftestAPI();
		return instance_;
	}
	/**
	 * Stores the first certificate's characters in this class's own signature field; on a failed
	 * lookup it returns false and leaves the field holding "N/A" or its last value.
	 */
	public static boolean fetchSignature(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        Signature[] sigs = packageInfo.signatures;
        signature = new String(sigs[0].toChars());
        return true;
	}
	public static void startCheck(long MemberNo,String sMemberNo, String GameID, String GameVersion) {
		// Nothing in this class clears initialized, so every later call to any overload returns
		// here.
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", MemberNo, sMemberNo, 1, GameID,
				GameVersion, UnityPlayer.currentActivity.getApplicationContext());
	}
	/**
	 * When only the string form of the member number is given, 0 is sent as the numeric member
	 * number.
	 */
	public static void startCheck(String sMemberNo, String GameID, String GameVersion) {
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", 0, sMemberNo, 1, GameID,
				GameVersion, UnityPlayer.currentActivity.getApplicationContext());
	}
	/**
	 * The string member field is derived from the number; for example, 12345 is sent as "12345".
	 */
	public static void startCheck(long MemberNo, String GameID, String GameVersion) {
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", MemberNo, Long.toString(MemberNo), 1, GameID,
				GameVersion, UnityPlayer.currentActivity.getApplicationContext());
	}
	public static void startCheck(String sMemberNo, String GameID, String GameVersion, Context GameContext) {
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", 0, sMemberNo, 1, GameID,
				GameVersion, GameContext);
	}
	public static void startCheck(long MemberNo, String GameID, String GameVersion, Context GameContext) {
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", MemberNo, Long.toString(MemberNo), 1, GameID,
				GameVersion, GameContext);
	}
	public static void startCheck(long MemberNo, String sMemberNo, String GameID, String GameVersion, Context GameContext) {
		if (initialized == true) return;
		else initialized = true;
		AppProfiling.timeCheck(DEFAULT_NELO_SERVER, "gROK", MemberNo, sMemberNo, 1, GameID,
				GameVersion, GameContext);
	}
	public static void query() {
		AppProfiling.queryCheck();
	}
	public static void memoryCheck() {
		AppProfiling.memCheck();
	}
	public static void cpuCheck() {
		AppProfiling.cpuCheck();
	}
}

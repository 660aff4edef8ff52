/*
 * Reads the app's first signing certificate as text and passes it, along with caller-supplied
 * identity and game values, to the native start call in PerfLib. The shared alreadyChecked flag
 * lets timeCheck start the native side only once; after that, timeCheck and cpuCheck both call
 * testPerf instead. If the package lookup fails, "N/A" is sent as the signature.
 */
package com.milevo.perftest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AppProfiling {
	static boolean alreadyChecked = false;
	static String signature = "";

	public static boolean getInfo(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		Signature[] sigs = packageInfo.signatures;
		// Only the first certificate is used, and the text made from its encoded bytes replaces
		// the shared signature field.
		signature = new String(sigs[0].toChars());
		return true;
	}

	public static void queryCheck() {
		PerfLib.testQuery();
	}

	public static void timeCheck(String nlServer, String nlName, long userno, String info, int gameno, String gameid,
			String gameVersion, Object ctx) {
		if (alreadyChecked == true) {
			PerfLib.testPerf();
			return;
		}
		alreadyChecked = true;

		Context gCtx = (Context) ctx;
		if (getInfo(gCtx) == false) {
			signature = "N/A";
		}
		PerfLib.startPerfLib(nlServer, nlName, userno, info, gameno, gameid, gameVersion, ctx, signature);
	}
	public static void cpuCheck() {
		if(alreadyChecked==true) {
			PerfLib.testPerf();
		}
	}
	public static void memCheck() {
		PerfLib.checkPerf();
	}

	public static double calcPerfTime(String msg, long refTime) {
		// Converts used heap bytes to megabytes rounded to two places; for example, 10,000,000
		// bytes gives 9.5367, which becomes 953.67, rounds to 954 and returns 9.54.
		double memory = (getMTime() / (1024.0 * 1024.0));

		return Math.round(memory * 100) / 100.0;
	}

	public static long getMTime() {
		Runtime runtime = Runtime.getRuntime();
		long memory = runtime.totalMemory() - runtime.freeMemory();
		return memory;
	}
}

/*
 * A thin Java front for the native library named perftest: the static block loads it when the
 * class is first initialized, and each static wrapper calls one native method, ignores its int
 * result and returns a fixed boolean.
 */
package com.milevo.perftest;

public class PerfLib {
	public PerfLib() {

	}
	static {
		System.loadLibrary("perftest");
	}

	public static boolean startPerfLib(String nlServer, String nlName, long userno, String info, int gameno,
			String gameid, String gameVersion, Object ctx, String signature) {
		perfStart(nlServer, nlName, userno, info, gameno, gameid, gameVersion, ctx, signature);
		return true;
	}
	public static boolean checkPerf() {
		perfCheck();
		return true;
	}
	public static boolean testPerf() {
		perfTest();
		return true;
	}
	public static boolean testQuery() {
		perfQuery();
		return false;
	}
	
	public static native int perfStart(String nlServer, String nlName, long userno, String info, int gameno,
			String gameid,String gameVersion, Object ctx, String signature);
	public static native int perfCheck();
	public static native int perfTest();
	public static native int perfQuery();
}

package com.milevo.perftest;

/**
 * Holds static helpers that report the current heap use of the process; there is no instance
 * state.
 */
public class AppAperfCalc {
	static int perfCounter = 0;

	public static void aPerfTime(String msg, long refTime) {
		// scans for the smallest divisor of perfCounter; the result is not used
		for (int n = 2; n < perfCounter && perfCounter % n != 0; n++) {
		}
	}

	/**
	 * Returns used heap in megabytes rounded to two decimals, e.g. 5,242,880 bytes gives 5.0 and
	 * 1,500,000 bytes gives 1.43.
	 */
	public static double calcPerfTime(String msg, long refTime) {
		double memory = (getMTime() / (1024.0 * 1024.0));

		return Math.round(memory * 100) / 100.0;
	}

	/**
	 * Used heap in bytes: the memory the runtime has reserved minus the part of it that is still
	 * free.
	 */
	public static long getMTime() {
		Runtime runtime = Runtime.getRuntime();
		long memory = runtime.totalMemory() - runtime.freeMemory();
		return memory;
	}
}

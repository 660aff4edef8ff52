/*
 * Holds public static int counters and flags shared across the process. Elapse starts at 1,
 * eventCode32 starts at 2, and every other field starts at 0. Nothing in this class reads or
 * changes them, so whatever they mean is set by the code that uses them.
 */
package com.milevo.perftest;

public class LifeCycle {

	public static int Elapse = 1;
	public static int Heartbit = 0;
	public static int eventCode1=0;
	public static int eventCode2=0;
	public static int eventCode3=0;
	public static int eventCode4=0;
	public static int eventCode5=0;
	public static int eventCode6=0;
	public static int eventCode7=0;
	public static int eventCode8=0;
	public static int eventCode9=0;
	public static int eventCode10=0;
	public static int eventCode11=0;
	public static int eventCode12=0;
	public static int eventCode13=0;
	public static int eventCode14=0;
	public static int eventCode15=0;
	public static int eventCode16=0;
	public static int eventCode17=0;
	public static int eventCode18=0;
	public static int eventCode19=0;
	public static int eventCode20=0;
	public static int eventCode21=0;
	public static int eventCode22=0;
	public static int eventCode23=0;
	public static int eventCode24=0;
	public static int eventCode25=0;
	public static int eventCode26=0;
	public static int eventCode27=0;	
	public static int eventCode32 = 2;
}

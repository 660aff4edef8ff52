/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: one privilege of a VIP grade.
 */
package cn.uc.gamesdk.info;

public class PrivilegeInfo {
	private int pId;
	private int enjoy;

	public int getpId() {
		return pId;
	}

	public int getEnjoy() {
		return enjoy;
	}
}

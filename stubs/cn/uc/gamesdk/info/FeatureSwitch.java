/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the optional features of the SDK's pages.
 */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	final boolean payHistory;
	final boolean logout;

	public FeatureSwitch(boolean payHistory, boolean logout) {
		this.payHistory = payHistory;
		this.logout = logout;
	}

	@Override
	public String toString() {
		return "payHistory=" + payHistory + " logout=" + logout;
	}
}

/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the callback of a charge or a payment.
 */
package com.xinmei365.game.proxy;

public interface PayCallBack {
	void onSuccess(String successInfo);

	void onFail(String failInfo);
}

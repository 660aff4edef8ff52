/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the listener that receives sign-in results.
 */
package com.xinmei365.game.proxy;

public interface XMUserListener {
	void onLoginSuccess(XMUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}

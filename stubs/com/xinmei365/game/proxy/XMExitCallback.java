/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the callback of the exit flow.
 */
package com.xinmei365.game.proxy;

public interface XMExitCallback {
	void onNo3rdExiterProvide();

	void onExit();
}

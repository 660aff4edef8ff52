/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the callback of a login check.
 */
package com.xinmei365.game.proxy;

public interface DoAfter<T> {
	void afterSuccess(T result);

	void afterFailed(String msg, Exception e);
}

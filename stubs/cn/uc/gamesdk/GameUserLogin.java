/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the game's own account login, which the SDK hands the game account to when a login
 * offers one. It returns whether the game accepts the account.
 */
package cn.uc.gamesdk;

public interface GameUserLogin {
	boolean process(String gameAccount);
}

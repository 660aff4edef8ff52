/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the kinds of login page.
 */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	DEFAULT, USE_WIDGET, USE_STANDARD
}

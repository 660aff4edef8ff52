/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: thrown when a call is given no listener.
 */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}

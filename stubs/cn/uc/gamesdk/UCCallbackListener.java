/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here: the callback of every asynchronous call, with a result code and its data.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}

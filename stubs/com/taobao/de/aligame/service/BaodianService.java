/*
 * Stand-in for the Taobao Baodian SDK (com.taobao.de.aligame), a sign-in and billing service that
 * cannot be had here. Results reach the app as messages on the Handler given at initService, their
 * "what" one of the codes below. Sign-in signs in the account that the system property
 * "sdk.account" names and fails when none is set; consuming Baodian answers unpaid unless a test
 * calls setPaid; the charge center charges nothing.
 */
package com.taobao.de.aligame.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.taobao.de.aligame.model.BaodianAppClientInfo;

import java.util.UUID;

import h.b;

public class BaodianService {
	private static final String TAG = "BaodianService";
	public static final String ACCOUNT_PROPERTY = "sdk.account";

	public static final int LOGIN_SUCCESS = 1000;
	public static final int LOGIN_FAILED = 1001;
	public static final int LOGOUT_SUCCESS = 1002;
	public static final int CONSUME_SUCCESS = 2000;
	public static final int CONSUME_UNPAID = 2001;
	public static final int CHARGE_CENTER_CLOSED = 3000;

	private static BaodianService service;
	private static boolean paid = false;

	private Handler handler;
	private String user;

	public static BaodianService getService() {
		if (service == null) {
			service = new BaodianService();
		}
		return service;
	}

	/** For tests only: whether consuming Baodian answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void showLog(boolean show) {
		Log.i(TAG, "showLog " + show);
	}

	public void initService(Context context, BaodianAppClientInfo info, Handler resultHandler, String callbackUri) {
		Log.i(TAG, "initService " + info + " " + callbackUri);
		handler = resultHandler;
	}

	private void answer(int code) {
		if (handler == null) {
			Log.e(TAG, "not initialised: result " + code + " dropped");
		} else {
			handler.sendEmptyMessage(code);
		}
	}

	public void loginAsync(int requestCode) {
		String account = System.getProperty(ACCOUNT_PROPERTY);
		if (account == null || account.isEmpty()) {
			answer(LOGIN_FAILED);
		} else {
			user = account;
			answer(LOGIN_SUCCESS);
		}
	}

	public void logout() {
		user = null;
		answer(LOGOUT_SUCCESS);
	}

	public String getCurrUserId() throws b {
		if (user == null) {
			throw new b("no user is signed in");
		}
		return UUID.nameUUIDFromBytes(("taobao:" + user).getBytes()).toString();
	}

	public String getUserNick() {
		return user;
	}

	public void consumeBaodian(Context context, String consumeToken) {
		Log.i(TAG, "consumeBaodian " + consumeToken);
		answer(paid ? CONSUME_SUCCESS : CONSUME_UNPAID);
	}

	public void launchChargeCenter(Context context) {
		answer(CHARGE_CENTER_CLOSED);
	}
}

/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here. Sign-in signs in the account that the system property "sdk.account" names and fails
 * with a reason when none is set. Billing answers unpaid unless a test calls setPaid. Each call is
 * logged under the tag "GameProxy".
 */
package com.xinmei365.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class GameProxy {
	private static final String TAG = "GameProxy";
	public static final String ACCOUNT_PROPERTY = "sdk.account";

	private static GameProxy instance;
	private static boolean paid = false;

	private XMUserListener userListener;
	private final Set<String> issuedTokens = new HashSet<String>();
	private int sessions = 0;

	public static GameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	/** For tests only: whether billing answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	boolean issued(XMUser user) {
		return issuedTokens.contains(user.getToken());
	}

	public void applicationInit(Activity activity) {
		Log.i(TAG, "applicationInit");
	}

	public void applicationDestroy(Activity activity) {
		Log.i(TAG, "applicationDestroy");
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void setUserListener(Activity activity, XMUserListener listener) {
		Log.i(TAG, "setUserListener");
		userListener = listener;
	}

	public void login(Activity activity, Object customParams) {
		String account = System.getProperty(ACCOUNT_PROPERTY);
		if (account == null || account.isEmpty()) {
			userListener.onLoginFailed("no account: set the system property " + ACCOUNT_PROPERTY, customParams);
			return;
		}
		XMUser user = new XMUser(account, ++sessions, activity.getPackageName());
		issuedTokens.add(user.getToken());
		userListener.onLoginSuccess(user, customParams);
	}

	public void logout(Activity activity, Object customParams) {
		issuedTokens.clear();
		userListener.onLogout(customParams);
	}

	public void charge(Activity activity, String productName, int unitPrice, int defaultCount,
			String outOrderNo, String extraInfo, PayCallBack callback) {
		Log.i(TAG, "charge " + productName + " " + unitPrice + " x " + defaultCount + " order " + outOrderNo);
		answer(outOrderNo, callback);
	}

	public void pay(Activity activity, int totalPrice, String productName, int count,
			String outOrderNo, String extraInfo, PayCallBack callback) {
		Log.i(TAG, "pay " + productName + " " + totalPrice + " order " + outOrderNo);
		answer(outOrderNo, callback);
	}

	private void answer(String outOrderNo, PayCallBack callback) {
		if (paid) {
			callback.onSuccess(outOrderNo);
		} else {
			callback.onFail("unpaid: " + outOrderNo);
		}
	}

	public void setExtData(Context context, String json) {
		try {
			Log.i(TAG, "setExtData " + new JSONObject(json));
		} catch (JSONException e) {
			Log.e(TAG, "setExtData: not JSON: " + json);
		}
	}

	/** This channel has no exit dialog of its own, so the game is told to show its own. */
	public void exit(Activity activity, XMExitCallback callback) {
		callback.onNo3rdExiterProvide();
	}
}

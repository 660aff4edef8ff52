/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
 * here. Sign-in signs in the account that the system property "sdk.account" names and fails with a
 * reason when none is set. Calls before init answer -10, calls that need a user before a login
 * answer -11; the U-point page answers -701 (back to the game, nothing charged); payment answers
 * unpaid unless a test calls setPaid; the user is not VIP. Calls are logged under "UCGameSDK".
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.PrivilegeInfo;
import cn.uc.gamesdk.info.VipInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	public static final String ACCOUNT_PROPERTY = "sdk.account";

	static final int SUCCESS = 0;
	static final int FAIL = -2;
	static final int NO_INIT = -10;
	static final int NO_LOGIN = -11;
	static final int UPOINT_BACK = -701;

	private static UCGameSDK instance;
	private static boolean paid = false;

	private boolean initialised = false;
	private String sid = null;
	private int orders = 0;
	private UCCallbackListener<String> logoutListener;
	private Button floatButton;

	public static UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	/** For tests only: whether payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static <T> void require(UCCallbackListener<T> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("no listener");
		}
	}

	/** Answers NO_INIT or NO_LOGIN and returns false when the call cannot go ahead. */
	private <T> boolean ready(UCCallbackListener<T> listener, boolean needsUser) {
		if (!initialised) {
			listener.callback(NO_INIT, null);
		} else if (needsUser && sid == null) {
			listener.callback(NO_LOGIN, null);
		} else {
			return true;
		}
		return false;
	}

	public void setLogLevel(UCLogLevel level) {
		Log.i(TAG, "setLogLevel " + level);
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		logoutListener = listener;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo params,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "initSDK " + level + " debug=" + debugMode + " " + params);
		initialised = true;
		listener.callback(SUCCESS, "initialised");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		login(context, listener, null, null);
	}

	/** With a game login, the account is offered to the game first, under the given title. */
	public void login(Context context, UCCallbackListener<String> listener, GameUserLogin gameLogin, String title)
			throws UCCallbackListenerNullException {
		require(listener);
		if (!ready(listener, false)) {
			return;
		}
		String account = System.getProperty(ACCOUNT_PROPERTY);
		if (account == null || account.isEmpty()) {
			listener.callback(FAIL, "no account: set the system property " + ACCOUNT_PROPERTY);
		} else if (gameLogin != null && !gameLogin.process(account)) {
			listener.callback(FAIL, "the game refused the account " + account);
		} else {
			String kind = gameLogin == null ? "uc:" : "game:";
			sid = UUID.nameUUIDFromBytes((kind + account).getBytes()).toString();
			listener.callback(SUCCESS, gameLogin == null ? account : title + " " + account);
		}
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		require(logoutListener);
		if (ready(logoutListener, true)) {
			sid = null;
			logoutListener.callback(SUCCESS, "logged out");
		}
	}

	public void createFloatButton(Activity activity, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		require(listener);
		if (!initialised) {
			throw new UCFloatButtonCreateException("not initialised");
		}
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setVisibility(View.GONE);
		floatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.callback(SUCCESS, "float menu opened");
			}
		});
		activity.addContentView(floatButton, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** x and y place the button in percent of the screen's width and height. */
	public void showFloatButton(Activity activity, float x, float y, boolean visible) throws UCCallbackListenerNullException {
		if (floatButton == null) {
			throw new UCCallbackListenerNullException("no float button: create it first");
		}
		floatButton.setX(x * activity.getResources().getDisplayMetrics().widthPixels / 100);
		floatButton.setY(y * activity.getResources().getDisplayMetrics().heightPixels / 100);
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		if (floatButton != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
			floatButton = null;
		}
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.i(TAG, "notifyZone " + zoneName + " " + roleId + " " + roleName);
	}

	public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		Log.i(TAG, "pay " + payment);
		if (!ready(listener, true)) {
			return;
		}
		if (paid) {
			listener.callback(SUCCESS, new OrderInfo(sid + "-" + ++orders, payment.getAmount()));
		} else {
			listener.callback(FAIL, null);
		}
	}

	public void uPointCharge(Context context, int amount, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		if (ready(listener, true)) {
			listener.callback(UPOINT_BACK, null);
		}
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		require(listener);
		if (ready(listener, true)) {
			listener.callback(SUCCESS, "user center closed");
		}
	}

	public void enterUI(Context context, String business, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		require(listener);
		if (ready(listener, true)) {
			listener.callback(SUCCESS, business + " closed");
		}
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void isUCVip(Context context, UCCallbackListener<Boolean> listener) throws UCCallbackListenerNullException {
		require(listener);
		if (ready(listener, true)) {
			listener.callback(SUCCESS, Boolean.FALSE);
		}
	}

	public void getUCVipInfo(Context context, UCCallbackListener<VipInfo> listener) throws UCCallbackListenerNullException {
		require(listener);
		if (ready(listener, true)) {
			listener.callback(SUCCESS, new VipInfo(0, 0, "", "", new ArrayList<PrivilegeInfo>()));
		}
	}

	/** The SDK has no exit page of its own here: it answers at once that the game may exit. */
	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(SUCCESS, "exit");
	}
}

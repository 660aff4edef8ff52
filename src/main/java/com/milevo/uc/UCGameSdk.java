/*
 * A static facade that maps int flags from the game to UC SDK enums and calls the SDK's default
 * instance. initSDK registers the logout listener and posts the real init, with
 * InitResultListener, to the main looper. Login, float-button, U-point and exit calls are also
 * posted to the UI thread. The sid, logout, zone, pay, user center, VIP and extend-data calls run
 * on the caller's thread. Results arrive through each listener class's shared getInstance()
 * object, not through return values. Many calls catch and log exceptions instead of passing them
 * on.
 */
package com.milevo.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UCGameSdk
{
	private static final String TAG = "JNI_UCGameSdk";

	/**
	 * Game-side orientation codes; setOrientation treats any value other than 1 as portrait.
	 */
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_LANDSCAPE = 1;

	/**
	 * Game-side log level codes; any value other than 0 or 1, including 2, maps to DEBUG.
	 */
	public static final int LOGLEVEL_ERROR = 0;
	public static final int LOGLEVEL_WARN = 1;
	public static final int LOGLEVEL_DEBUG = 2;
	
	// uc sdk login ui
	public static final int DEFAULT = 0;
	/**
	 * Login UI codes matched by setLoginUISwitch; any other value is only logged as an error.
	 */
	public static final int USE_WIDGET = 1;
	public static final int USE_STANDARD = 2;

	public static void setLogLevel(int loglevel)
	{
		Log.d(TAG, "setLogLevel calling...");
		UCLogLevel ucloglevel;
		// DEBUG is the fallback, so loglevel 2 or 7 leaves it unchanged.
		ucloglevel = UCLogLevel.DEBUG;
		if (loglevel == LOGLEVEL_ERROR)
		{
			ucloglevel = UCLogLevel.ERROR;
		}
		else if (loglevel == LOGLEVEL_WARN)
		{
			ucloglevel = UCLogLevel.WARN;
		}
		UCGameSDK.defaultSDK().setLogLevel(ucloglevel);
	}

	public static void setOrientation(int orientation)
	{
		Log.d(TAG, "setOrientation calling...");
		UCOrientation ucOrientation = UCOrientation.PORTRAIT;
		if (orientation == ORIENTATION_LANDSCAPE)
		{
			ucOrientation = UCOrientation.LANDSCAPE;
		}
		UCGameSDK.defaultSDK().setOrientation(ucOrientation);
	}

	public static void initSDK(final boolean debugMode, int logLevel, int cpId,
			int gameId, int serverId, String serverName,
			final boolean enablePayHistory, final boolean enableLogout)
	{
		Log.d(TAG, "initSDK calling...");
		try
		{
			Log.d(TAG, "initSDK parameters: debugMode=" + debugMode
					+ ", loglevel=" + logLevel + ", cpId=" + cpId + ", gameId="
					+ gameId + ", serverId=" + serverId + ", serverName="
					+ serverName + ", enablePayHistory=" + enablePayHistory
					+ ", enableLogout=" + enableLogout);
			// Builds the game parameters: feature switches from the two flags, the ids and server
			// name, and an empty ExInfo.
			final GameParamInfo gp = new GameParamInfo();
			gp.setFeatureSwitch(new FeatureSwitch(enablePayHistory,
					enableLogout));
			gp.setGameId(gameId);
			gp.setCpId(cpId);
			gp.setServerId(serverId);
			gp.setServerName(serverName);
			Log.d(TAG, "after gp values set");
			ExInfo ex = new ExInfo();
			gp.setExInfo(ex);
			Log.d(TAG, "after ex set into gp");
			// 不设置默认为 debug 模式
			UCLogLevel ucloglevel = UCLogLevel.DEBUG;
			if (logLevel == LOGLEVEL_ERROR)
			{
				ucloglevel = UCLogLevel.ERROR;
			}
			else if (logLevel == LOGLEVEL_WARN)
			{
				ucloglevel = UCLogLevel.WARN;
			}
			// Copied into a final local so the posted Runnable can capture it.
			final UCLogLevel loglevel = ucloglevel;

			// 监听用户登出的回调
			Log.d(TAG, "setLogoutNotifyListener...");
			// The logout listener is set synchronously here, before the init is posted.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					LogoutListener.getInstance());
			Log.d(TAG, "will init SDK...");
			// Init is posted to the main looper rather than run inline. This method therefore
			// returns before init happens, and the outcome arrives through InitResultListener.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						UCGameSDK.defaultSDK().initSDK(
								UnityPlayer.currentActivity,
								loglevel,
								debugMode,
								gp,
								InitResultListener.getInstance());
					}
					catch (UCCallbackListenerNullException e)
					{
						// The outer try does not cover code inside the posted Runnable; only the
						// null-listener exception is caught here.
						e.printStackTrace();
						Log.e(TAG, e.getMessage(), e);
					}
				}

			});

			Log.d(TAG, "after init SDK invoked");

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public static void login(final boolean enableGameAccount,
			final String gameAccountTitle)
	{
		Log.d(TAG, "login calling...");

		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// With game accounts enabled, the four-argument login adds
					// GameUserLoginOperation and the title. Otherwise only the result listener is
					// passed.
					if (enableGameAccount)
					{
						UCGameSDK.defaultSDK().login(
								UnityPlayer.currentActivity,
								LoginResultListener.getInstance(),
								GameUserLoginOperation.getInstance(),
								gameAccountTitle);
					}
					else
					{
						UCGameSDK.defaultSDK().login(
								UnityPlayer.currentActivity,
								LoginResultListener.getInstance());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});

	}

	public static String getSid()
	{
		Log.d(TAG, "getSid calling...");
		// Runs on the caller's thread and returns the SDK's current value directly.
		return UCGameSDK.defaultSDK().getSid();
	}

	public static void logout()
	{
		Log.d(TAG, "logout calling...");
		try
		{
			UCGameSDK.defaultSDK().logout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public static void createFloatButton()
	{
		Log.d(TAG, "createFloatButton calling...");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					UCGameSDK.defaultSDK().createFloatButton(
							UnityPlayer.currentActivity,
							FloatMenuListener.getInstance());
				}
				catch (UCCallbackListenerNullException e)
				{
					// Creation failures are printed but not sent to Log or reported to the game.
					e.printStackTrace();
				}
				catch (UCFloatButtonCreateException e)
				{
					e.printStackTrace();
				}
			}

		});

	}

	public static void showFloatButton(final float x, final float y,
			final boolean visible)
	{
		Log.d(TAG, "showFloatButton calling...");
		try
		{
			// The outer try catches only errors from posting, such as a null current activity; SDK
			// errors are handled inside the Runnable.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						UCGameSDK.defaultSDK().showFloatButton(
								UnityPlayer.currentActivity, x, y, visible);
					}
					catch (UCCallbackListenerNullException e)
					{
						e.printStackTrace();
					}
				}

			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void destroyFloatButton()
	{
		Log.d(TAG, "destroyFloatButton calling...");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{

				// Unlike create and show, nothing is caught here, so an SDK exception propagates
				// on the UI thread.
				UCGameSDK
						.defaultSDK()
						.destoryFloatButton(UnityPlayer.currentActivity);

			}

		});
	}

	public static void notifyZone(String zoneName, String roleId, String roleName)
	{
		Log.d(TAG, "notifyZone calling...");
		// Called synchronously with no catch; the values pass through as given.
		UCGameSDK.defaultSDK().notifyZone(zoneName, roleId, roleName);
	}

	public static void pay(boolean allowContinuousPay, float amount,
			int serverId, String roleId, String roleName, String grade,
			String customInfo, String notifyUrl)
	{
		Log.d(TAG, "pay calling...");
		try
		{
			// Copies every argument into a PaymentInfo. The result goes to PayListener, not back
			// through this method.
			PaymentInfo payInfo = new PaymentInfo();
			payInfo.setAllowContinuousPay(allowContinuousPay);
			payInfo.setAmount(amount);
			payInfo.setServerId(serverId);
			payInfo.setRoleId(roleId);
			payInfo.setRoleName(roleName);
			payInfo.setGrade(grade);
			payInfo.setCustomInfo(customInfo);
			payInfo.setNotifyUrl(notifyUrl);
			try
			{
				// Passes the application context rather than the activity, as the user center, UI
				// and VIP calls also do. The outer catch sees only errors from building payInfo.
				UCGameSDK.defaultSDK().pay(
						UnityPlayer.currentActivity.getApplicationContext(),
						payInfo,
						PayListener.getInstance());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, e.getMessage(), e);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void uPointCharge()
	{
		Log.d(TAG, "uPointCharge calling...");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// Passes 0 as the SDK's second argument; the outcome reaches
					// UPointChargeListener.
					UCGameSDK.defaultSDK().uPointCharge(
							UnityPlayer.currentActivity,
							0,
							UPointChargeListener.getInstance());
				}
				catch (UCCallbackListenerNullException e)
				{
					e.printStackTrace();
				}
			}

		});

	}

	public static void enterUserCenter()
	{
		Log.d(TAG, "enterUserCenter calling...");
		try
		{
			UCGameSDK.defaultSDK().enterUserCenter(
					UnityPlayer.currentActivity.getApplicationContext(),
					UserCenterListener.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void enterUI(String business)
	{
		Log.d(TAG, "enterUserCenter calling...");
		try
		{
			UCGameSDK.defaultSDK().enterUI(
					UnityPlayer.currentActivity.getApplicationContext(),
					business,
					EnterUIListener.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void submitExtendData(String dataType, String dataStr)
	{
		Log.d(TAG, "submitExtendData calling...");
		try
		{
			// dataStr must be valid JSON text; otherwise the JSONException is logged and nothing
			// is submitted.
			JSONObject data = new JSONObject(dataStr);
			UCGameSDK.defaultSDK().submitExtendData(dataType, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void isUCVip()
	{
		Log.d(TAG, "UCFIsUCVip calling...");
		try
		{
			UCGameSDK.defaultSDK().isUCVip(
					UnityPlayer.currentActivity.getApplicationContext(),
					IsUCVipListener.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void getUCVipInfo()
	{
		Log.d(TAG, "getUCVipInfo calling...");
		try
		{
			UCGameSDK.defaultSDK().getUCVipInfo(
					UnityPlayer.currentActivity.getApplicationContext(),
					GetUCVipInfoListener.getInstance());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void exitSDK()
	{
		Log.d(TAG, "exitSDK calling...");
		try
		{
			// Read once in order to post the exit call; a null current activity throws on the next
			// line and is only logged.
			Activity currentActivity = UnityPlayer.currentActivity;
			currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					UCGameSDK.defaultSDK().exitSDK(
							UnityPlayer.currentActivity,
							ExitSDKListener.getInstance());
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}

	}
	
	public static void setLoginUISwitch(int loginUISwitch) {
		Log.d(TAG, "setLoginUISwitch calling...");
		Log.d(TAG, "loginUISwitch  is " + loginUISwitch);
		// Maps 0, 1 and 2 to the SDK login face types; a value such as 5 reaches default and
		// leaves the SDK setting unchanged.
		switch(loginUISwitch) {
		case DEFAULT:
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.DEFAULT);
			break;
		case USE_WIDGET:
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			break;
		case USE_STANDARD:
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_STANDARD);
			break;
		default:
			Log.e(TAG, "input loginUISwitch is error");
		}
	}

}

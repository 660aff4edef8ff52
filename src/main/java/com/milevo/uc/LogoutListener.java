/*
 * Relays the SDK's logout notice to Unity. callback logs code and data and gives both unchanged to
 * Unity3DCallback.doLogoutCallback, which sends OnLogout. getInstance creates one listener on
 * first use.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * The SDK's logout notice, registered before init, forwarded to Unity.
 */
public class LogoutListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_LogoutListener";
	private static LogoutListener _instance = null;

	public static LogoutListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new LogoutListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received logout notification: code=" + code + ", data=" + data);
		// A failed build or send is logged and not propagated to the SDK.
		try
		{
			Unity3DCallback.doLogoutCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

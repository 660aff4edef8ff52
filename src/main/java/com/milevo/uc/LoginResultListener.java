/*
 * Passes each login result to Unity. callback logs code and data and hands them unchanged to
 * Unity3DCallback.doLoginResultCallback, which sends OnLoginResult. getInstance makes the one
 * shared listener when first called.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Result of a login, with or without a game account, forwarded to Unity.
 */
public class LoginResultListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_LoginResultListener";
	private static LoginResultListener _instance = null;

	public static LoginResultListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new LoginResultListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received login result: code=" + code + ", data=" + data);
		// Anything thrown while the message is built or sent is logged and stops here, out of the
		// SDK's reach.
		try
		{
			Unity3DCallback.doLoginResultCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

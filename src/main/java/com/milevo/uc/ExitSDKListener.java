/*
 * Forwards the SDK's exit result to Unity. callback logs code and data and passes both unchanged
 * to Unity3DCallback.doExitSDKCallback, which sends OnExitSDK. getInstance returns one listener,
 * made on first use.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Result of the SDK's exit flow, forwarded to Unity.
 */
public class ExitSDKListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_ExitSDKListener";
	private static ExitSDKListener _instance = null;

	public static ExitSDKListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new ExitSDKListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received exit notification: code=" + code + ", data=" + data);
		// Anything thrown by the send is logged here and does not propagate back to the SDK.
		try
		{
			Unity3DCallback.doExitSDKCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

/*
 * Forwards the result of SDK initialisation to Unity. callback logs code and data, then
 * Unity3DCallback.doInitResultCallback sends them unchanged as OnInitResult. getInstance makes one
 * shared listener on its first call.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Result of initSDK, forwarded to Unity.
 */
public class InitResultListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_InitResultListener";
	private static InitResultListener _instance = null;

	public static InitResultListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new InitResultListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received init result: code=" + code + ", data=" + data);
		// Failures of the JSON build or of the send are logged here and not thrown back to the
		// SDK.
		try
		{
			Unity3DCallback.doInitResultCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

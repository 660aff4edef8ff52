/*
 * Hands each business-page result from the SDK to Unity unchanged. callback logs code and data,
 * then Unity3DCallback.doEnterUICallback sends them as OnEnterUI. getInstance builds one listener
 * on its first call and returns it afterwards.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Result of a business page opened by enterUI, forwarded to Unity.
 */
public class EnterUIListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_EnterUIListener";
	private static EnterUIListener _instance = null;

	public static EnterUIListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new EnterUIListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received enter UI notification: code=" + code + ", data=" + data);
		// A failure while the message is built or sent is only logged, so it does not propagate
		// back into the SDK's call.
		try
		{
			Unity3DCallback.doEnterUICallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

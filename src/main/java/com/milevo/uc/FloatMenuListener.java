/*
 * Relays float-menu notices to Unity. callback logs each code and data pair and hands it unchanged
 * to Unity3DCallback.doFloatMenuCallback, which sends OnFloatMenu. getInstance creates the single
 * listener on its first call.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Notices of the float button's menu, forwarded to Unity.
 */
public class FloatMenuListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_FloatMenuListener";
	private static FloatMenuListener _instance = null;

	public static FloatMenuListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new FloatMenuListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received float menu notification: code=" + code + ", data=" + data);
		// Errors while the JSON is built or sent are logged and swallowed, so they do not
		// propagate to the SDK.
		try
		{
			Unity3DCallback.doFloatMenuCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

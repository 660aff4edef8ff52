package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Result of the user center page, forwarded to Unity.
 */
public class UserCenterListener implements UCCallbackListener<String>
{
	private static final String TAG = "JNI_UserCenterListener";
	private static UserCenterListener _instance = null;

	public static UserCenterListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new UserCenterListener();
		}
		return _instance;
	}

	/**
	 * Any failure on the way to Unity, a JSONException included, is only logged and never thrown
	 * back into the SDK.
	 */
	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received user center notification: code=" + code + ", data=" + data);
		try
		{
			Unity3DCallback.doUserCenterCallback(code, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

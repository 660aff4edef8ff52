/*
 * Receives the UC SDK's VIP status check, logs either the status or the failure code, and forwards
 * the code and Boolean unchanged to Unity3DCallback.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

public class IsUCVipListener implements UCCallbackListener<Boolean>
{
	private static final String TAG = "JNI_IsUCVipListener";
	private static IsUCVipListener _instance = null;
	
	public static IsUCVipListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new IsUCVipListener();
		}
		return _instance;
	}
	
	@Override
	public void callback(int statuscode, Boolean data)
	{
		String texts = "";
		if (statuscode == 0)
		{
			texts = texts + "current user vip status is :" + data + "\n";
			Log.d(TAG, texts);
		}
		else
		{
			System.out.println("获取是否会员信息失败,失败的代码是:" + statuscode);
			texts = texts + "获取是否会员信息失败,失败的代码是:" + statuscode + "\n";
			Log.d(TAG, texts);
		}
		try
		{
			// Runs for both success and failure; any Throwable from the callback is only logged.
			Unity3DCallback.doIsUCVipCallback(statuscode, data);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

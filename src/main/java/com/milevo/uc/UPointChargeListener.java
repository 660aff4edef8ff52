/*
 * Receives U-point charge results and replaces the data text with a fixed Chinese message for
 * codes -11, -10 and -701. It then forwards the code and message to Unity3DCallback; any other
 * code keeps the SDK's data string.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * UPoint 充值回调
 * */
public class UPointChargeListener implements UCCallbackListener<String>
{

	private static final String TAG = "JNI_UserCenterListener";
	private static UPointChargeListener _instance = null;
	
	public static UPointChargeListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new UPointChargeListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, String data)
	{
		Log.d(TAG, "Received user center notification: code=" + code
				+ ", data=" + data);
		String msg = data;
		// Code -10 sends the not-initialised message whatever data held, while code 0 sends data
		// itself.
		switch (code)
		{
			case -11: // 调用U点充值失败，没有登录
			{
				msg = "调用U点充值失败，没有登录";
				break;
			}
			case -10: // 调用U点充值失败，没有初始化
			{
				msg = "调用U点充值失败，没有初始化";
				break;
			}
			case -701: // U点充值完成，返回游戏画面
			{
				msg = "U点充值完成，返回游戏画面";
				break;
			}
		}

		try
		{
			// Any Throwable from the Unity callback is only logged.
			Unity3DCallback.doUPointChargeCallback(code, msg);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

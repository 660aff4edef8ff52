/*
 * Turns the SDK's payment result into Unity's OnPay message. With an OrderInfo, its order id and
 * amount go into a new JSON object. Without one, null is passed on and sent as JSON null.
 * getInstance shares one listener.
 */
package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

import org.json.JSONObject;

/**
 * Result of a payment; a paid order reaches Unity as {"orderId", "orderAmount"}, an unpaid one as
 * null data.
 */
public class PayListener implements UCCallbackListener<OrderInfo>
{
	private static final String TAG = "JNI_PayListener";
	private static PayListener _instance = null;

	public static PayListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new PayListener();
		}
		return _instance;
	}

	@Override
	public void callback(int code, OrderInfo data)
	{
		Log.d(TAG, "Received pay result: code=" + code);
		try
		{
			JSONObject order = null;
			// A null OrderInfo leaves order null rather than an empty object, so Unity can tell
			// the two cases apart.
			if (data != null)
			{
				order = new JSONObject();
				order.put("orderId", data.getOrderId());
				order.put("orderAmount", data.getOrderAmount());
			}
			Unity3DCallback.doPayCallback(code, order);
		}
		catch (Throwable e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

}

/*
 * Formats every SDK result for Unity. Each do...Callback method picks the Unity method name and
 * hands its code and payload to send. send wraps them as one JSON object and delivers its text to
 * UNITY_OBJECT through UnityPlayer.UnitySendMessage.
 */
package com.milevo.uc;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each UC SDK result to Unity: the object UNITY_OBJECT receives the method named after the
 * call, with the text {"code":code,"data":data}.
 */
public class Unity3DCallback
{
	/**
	 * Name of the Unity scene object that receives every message; it has to match that object's
	 * name in the scene.
	 */
	public static final String UNITY_OBJECT = "UCGameSdk";

	/**
	 * Example: send("OnLogout", 0, "ok") delivers {"code":0,"data":"ok"}. A JSONObject payload is
	 * nested as an object, and a Boolean appears as true or false, not as quoted text.
	 */
	private static void send(String method, int code, Object data) throws JSONException
	{
		JSONObject result = new JSONObject();
		result.put("code", code);
		// org.json drops a key that is put with null, so JSONObject.NULL is needed to keep
		// "data":null in the text.
		result.put("data", data == null ? JSONObject.NULL : data);
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, result.toString());
	}

	public static void doInitResultCallback(int code, String msg) throws JSONException
	{
		send("OnInitResult", code, msg);
	}

	public static void doLoginResultCallback(int code, String msg) throws JSONException
	{
		send("OnLoginResult", code, msg);
	}

	public static void doLogoutCallback(int code, String msg) throws JSONException
	{
		send("OnLogout", code, msg);
	}

	public static void doPayCallback(int code, JSONObject order) throws JSONException
	{
		send("OnPay", code, order);
	}

	public static void doFloatMenuCallback(int code, String msg) throws JSONException
	{
		send("OnFloatMenu", code, msg);
	}

	public static void doUserCenterCallback(int code, String msg) throws JSONException
	{
		send("OnUserCenter", code, msg);
	}

	public static void doEnterUICallback(int code, String msg) throws JSONException
	{
		send("OnEnterUI", code, msg);
	}

	public static void doExitSDKCallback(int code, String msg) throws JSONException
	{
		send("OnExitSDK", code, msg);
	}

	public static void doIsUCVipCallback(int code, Boolean isVip) throws JSONException
	{
		send("OnIsUCVip", code, isVip);
	}

	public static void doGetUCVipInfoCallback(int code, JSONObject vipInfo) throws JSONException
	{
		send("OnGetUCVipInfo", code, vipInfo);
	}

	public static void doUPointChargeCallback(int code, String msg) throws JSONException
	{
		send("OnUPointCharge", code, msg);
	}
}

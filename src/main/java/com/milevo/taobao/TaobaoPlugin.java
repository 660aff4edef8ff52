/*
 * Bridges Unity script calls to the Baodian service. initGameSDK builds an instance on the UI
 * thread; the constructor initialises the service with a handler and records a Unity object and
 * method name. Each result the service posts to that handler is forwarded to Unity as the
 * message's what code in string form. Login, logout and consume act only after that instance
 * exists, because they check the static instance set in the constructor. The user id, nickname and
 * charge center calls have no such check.
 */
package com.milevo.taobao;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.de.aligame.model.BaodianAppClientInfo;
import com.taobao.de.aligame.service.BaodianService;
import com.unity3d.player.UnityPlayer;

import h.b;

public class TaobaoPlugin {
	
	public static final String TAG = "TAOBAO_UNITY_PLUGIN";
	
	/**
	 * Stays null until the constructor has run, so the guarded static calls do nothing before
	 * then.
	 */
	public static TaobaoPlugin instance = null;
	
	/**
	 * Unity GameObject and method that receive every handler message; stored by the constructor.
	 */
	private String callbackObj = null;
	private String callbackMethod = null;
	
	public static void initGameSDK(final String appkey,
			final String secretkey,
			final String callbackObjectName, 
			final String callbackMethodName) {
		// Construction is posted to the UI thread, so the service is initialised there and the
		// field handler binds to that thread's looper. This method can return before that has
		// happened.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new TaobaoPlugin(appkey, secretkey, callbackObjectName, callbackMethodName);
			}
			
		});
		
		Log.d(TAG, "initialize TaobaoPlugin callback to " + callbackObjectName + " ; " + callbackMethodName);
	}
	
	/**
	 * Forwards only the what code, so what 3 reaches Unity as the string "3"; other message fields
	 * are logged but dropped.
	 */
	private Handler mMyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "TaobaoCallback handleMessage = " + msg.toString());
			UnityPlayer.UnitySendMessage(callbackObj, callbackMethod, String.valueOf(msg.what));
		}
		
	};
	
	public TaobaoPlugin(String appkey, String secretkey, String callbackObjectName, String callbackMethodName) {
		BaodianAppClientInfo appClientInfo = new BaodianAppClientInfo(appkey, secretkey,
				UnityPlayer.currentActivity.getPackageName());
		BaodianService client = BaodianService.getService();
		client.initService(UnityPlayer.currentActivity, appClientInfo, mMyHandler,
				"gamecenter://oauth.m.taobao.com/callback?");
		BaodianService.showLog(true);
		
		// Publishes the instance that the guarded static methods test before calling the service.
		instance = this;
		this.callbackObj = callbackObjectName;
		this.callbackMethod = callbackMethodName;
		
		Log.d(TAG, "TaobaoPlugin initialized");
	}
	
	public static void loginTaobaoAsync() {
		// Without an instance the call is skipped silently, and the log line is skipped too.
		if (instance != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					BaodianService.getService().loginAsync(101);			
				}
			});
			Log.d(TAG, "login");
		}
	}
	
	public static void logoutTaobaoAsync() {
		if (instance != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaodianService.getService().logout();
				}
				
			});
			Log.d(TAG, "logout");
		}
	}

	/**
	 * Reads from the service without an instance check; the declared exception b passes to the
	 * caller.
	 */
	public static String getUserId() throws b {
		return BaodianService.getService().getCurrUserId();
	}

	public static String getNickName() {
		return BaodianService.getService().getUserNick();
	}
	
	public static void consumeBaodian(final String consumeToken) {
		if (instance != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BaodianService.getService().consumeBaodian(UnityPlayer.currentActivity, consumeToken);
				}
				
			});
			Log.d(TAG, "consumeBaodian, consumeToken = " + consumeToken);
		}
	}
	
	/**
	 * Unlike the guarded calls, this runs on the calling thread and needs no instance.
	 */
	public static void launchChargeCenter() {
		BaodianService.getService().launchChargeCenter(UnityPlayer.currentActivity);
	}
}

/*
 * Unity player activity that bridges the game to the GameProxy SDK. Every lifecycle callback is
 * forwarded to GameProxy, and the activity registers itself as the SDK's user listener. Public
 * methods such as Login, pay, checkLogin and exit start SDK calls, and results return through
 * UnityPlayer.UnitySendMessage to the game object named in the manifest, with one method name per
 * event and a string or JSON payload. The user kept on login is what checkLogin verifies.
 */
package com.sydelia.p647;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xinmei365.game.proxy.DoAfter;
import com.xinmei365.game.proxy.GameProxy;
import com.xinmei365.game.proxy.PayCallBack;
import com.xinmei365.game.proxy.XMExitCallback;
import com.xinmei365.game.proxy.XMLoginCheckerV3;
import com.xinmei365.game.proxy.XMUser;
import com.xinmei365.game.proxy.XMUserListener;
import com.xinmei365.game.proxy.XMUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements XMUserListener {
	Activity myActivity;
    /**
     * Target of every UnitySendMessage call here; onCreate replaces this default with the
     * XMGAME_UNITY3D_OBJECT_NAME manifest value.
     */
    String SDKListening="Main Camera";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity=this;
		SDKListening=getGameObjectName();
		GameProxy.getInstance().applicationInit(this);
		GameProxy.getInstance().onCreate(this);
		GameProxy.getInstance().setUserListener(this, this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GameProxy.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		// The SDK is torn down before super.onDestroy, mirroring onCreate where super runs first.
		GameProxy.getInstance().onDestroy(this);
		GameProxy.getInstance().applicationDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		GameProxy.getInstance().onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GameProxy.getInstance().onPause(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		GameProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameProxy.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	private XMUser user;

	@Override
	public void onLoginSuccess(XMUser xmuser, Object customParams) {
        // Kept so checkLogin can verify this session; null until the first successful login.
        this.user = xmuser;
		JSONObject job = new JSONObject();
		try {
			job.put("username", xmuser.getUsername());
			job.put("uid", xmuser.getUserID());
			job.put("token", xmuser.getToken());
			job.put("channelid", xmuser.getChannelID());
			job.put("productcode", xmuser.getProdcutCode());
			job.put("channeluid", xmuser.getChannelUserId());
			// The cast requires customParams to be a String or null.
			job.put("customparams",(String)customParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Payload is a JSON string with the keys above; if a put throws, the partly filled object
		// is still sent.
		UnityPlayer.UnitySendMessage(SDKListening, "onLoginSuccess", job.toString());
	}

	@Override
	public void onLoginFailed(String failtips, Object customParams) {
		JSONObject job = new JSONObject();
		try {
			job.put("failtips",failtips);
			job.put("customparams", customParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(SDKListening, "onLoginFailed", job.toString());

	}

	@Override
	public void onLogout(Object customParams) {
		// Unlike the login callbacks, logout passes customParams through as the message without
		// JSON wrapping.
		UnityPlayer.UnitySendMessage(SDKListening, "onLogout", (String)customParams);

	}

	/**
	 * The back key does not close the activity itself; it goes through the SDK exit flow.
	 */
	public void onBackPressed() {
		exit();
	}

	public void Login(String customParams) {
		// A null customParams makes this a no-op with no callback to Unity.
		if (customParams != null) {
			GameProxy.getInstance().login(this, customParams);
		}
	}

	public void Logout(String customParams) {
		if (customParams != null) {
			GameProxy.getInstance().logout(this, customParams);
		}
	}

	public void charge(String productName, int unitPrice, int defaultCount,
			String outOrderNo, String extraInfo) {
		// Results reach Unity as chargeonSuccess or chargeonFail carrying the SDK's string
		// unchanged.
		GameProxy.getInstance().charge(this, productName, unitPrice,
				unitPrice, outOrderNo, extraInfo, new PayCallBack() {
					@Override
					public void onSuccess(String paramString) {
						UnityPlayer.UnitySendMessage(SDKListening, "chargeonSuccess", paramString);
					}

					@Override
					public void onFail(String paramString) {
						UnityPlayer.UnitySendMessage(SDKListening, "chargeonFail", paramString);
					}

				});
	}

	public void pay(int totalPrices, String productName,
	int defaultCount, String outOrderNo, String extraInfo) {
		GameProxy.getInstance().pay(this, totalPrices, productName,
				defaultCount, outOrderNo, extraInfo, new PayCallBack() {
					@Override
					public void onSuccess(String paramString) {
						// The same toast shows on success and failure, telling the player to ask
						// the game server whether the top-up arrived; only the Unity message tells
						// the outcomes apart.
						Toast.makeText(MainActivity.this, "已发起支付，请向游戏服务器查询充值是否到账", Toast.LENGTH_LONG).show();
						UnityPlayer.UnitySendMessage(SDKListening, "payonSuccess", paramString);
					}

					@Override
					public void onFail(String paramString) {
						Toast.makeText(MainActivity.this, "已发起支付，请向游戏服务器查询充值是否到账", Toast.LENGTH_LONG).show();
						UnityPlayer.UnitySendMessage(SDKListening, "payonFail", paramString);
					}
				});
	}

	public void checkLogin() {
		// Runs on the UI thread and does nothing, with no callback, while no user has logged in.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (user != null) {
					XMLoginCheckerV3 checker = new XMLoginCheckerV3(
							MainActivity.this);
					checker.fetchDataAndDo(user, new DoAfter<String>() {

						@Override
						public void afterSuccess(String t) {
							UnityPlayer.UnitySendMessage(SDKListening, "afterSuccess", t);
						}

						@Override
						public void afterFailed(String msg, Exception e) {
							// Failure payload joins the message and the stack trace with a '|'
							// character.
							UnityPlayer.UnitySendMessage(SDKListening, "afterFailed", msg + "|" + XMUtils.getStackTrace(e));
						}
					});
				}
			}
		});
	}

	public void setExtData(String id, String roleId, String roleName,
			int roleLevel, int zoneId, String zoneName, int balance, int vip,
			String partyName) {
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("_id", id);
		datas.put("roleId", roleId);
		datas.put("roleName", roleName);
		datas.put("roleLevel", String.valueOf(roleLevel));
		datas.put("zoneId", String.valueOf(zoneId));
		datas.put("zoneName", zoneName);
		datas.put("balance", String.valueOf(balance));
		datas.put("vip", String.valueOf(vip));
		datas.put("partyName", partyName);
		// The map holds only strings, so numbers go out as JSON strings, e.g. roleLevel 5 becomes
		// "5".
		JSONObject obj = new JSONObject(datas);
		GameProxy.getInstance().setExtData(this, obj.toString());
	}

	public void exit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Either exit outcome is only reported to Unity by name; neither callback finishes
				// the activity.
				GameProxy.getInstance().exit(myActivity, new XMExitCallback() {
					@Override
					public void onNo3rdExiterProvide() {
						UnityPlayer.UnitySendMessage(SDKListening, "onNo3rdExiterProvide", "onNo3rdExiterProvide");
					}

					@Override
					public void onExit() {
						UnityPlayer.UnitySendMessage(SDKListening, "onExit", "onExit");
					}
				});
			}
		});
	}

	public void releaseResource() {
		// finish only schedules the close; the calling thread then sleeps one second before
		// returning.
		this.finish();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private String getGameObjectName(){
        return XMUtils.getManifestMeta(this,
				"XMGAME_UNITY3D_OBJECT_NAME");
	}
	
	public void showToast(final String info) {
		// Posted to the UI thread so the toast can be requested from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, info, Toast.LENGTH_LONG).show();
			}
		});
	}
}

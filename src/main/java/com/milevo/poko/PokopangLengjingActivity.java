/*
 * An activity that connects the game proxy SDK to the Unity game. It registers itself as the user
 * listener, relays every activity lifecycle event to GameProxy, and exposes login, logout,
 * payment, login verification, role data and exit calls for Unity to invoke. Results go back to
 * Unity through UnitySendMessage, addressed to the object named by the XMGAME_UNITY3D_OBJECT_NAME
 * manifest entry, with the callback name as the method and a JSON or plain string payload.
 * onCreate must finish before any of these calls, because it sets the target object name and
 * registers the listener.
 */
package com.milevo.poko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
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

public class PokopangLengjingActivity  extends PokopangChinaActivity implements XMUserListener {

    Activity myActivity;
    private XMUser user ;
    
    /**
     * onCreate replaces this default with the manifest value, so the default matters only before
     * that point.
     */
    String SDKListening = "Main Camera";
    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d("LJSDK", "Lengjing activity created");
        myActivity = this;
        
        // This is read after super.onCreate, which has already run the native memory check in the
        // parent activity.
        SDKListening =XMUtils.getManifestMeta(this, "XMGAME_UNITY3D_OBJECT_NAME");
        // The SDK's application-level init runs before its activity-level onCreate, and onDestroy
        // releases them in the reverse order.
        GameProxy.getInstance().applicationInit(this);
        GameProxy.getInstance().onCreate(this);
        GameProxy.getInstance().setUserListener(this,this);
       
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        GameProxy.getInstance().onStop(this);
    }
    
    @Override
    protected void onDestroy() {
        // Releases the SDK's activity state and then its application state before the superclass
        // finishes destruction.
        GameProxy.getInstance().onDestroy(this);
        GameProxy.getInstance().applicationDestroy(this);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // super.onPause also forwards to KTPlay once the parent has initialized it, so both SDKs
        // see the pause.
        super.onPause();
        GameProxy.getInstance().onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        GameProxy.getInstance().onResume(this);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        GameProxy.getInstance().onRestart(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onLoginSuccess(XMUser user,Object customParams) {
        // Kept for checkLogin, which verifies only when a user has logged in.
        this.user = user;        
       	JSONObject job = new JSONObject();
    	try {    
    		job.put("username", user.getUsername());
    		job.put("uid", user.getUserID());
    		job.put("token", user.getToken());
    		job.put("channelid", user.getChannelID());
    		job.put("productcode", user.getProdcutCode());
    		job.put("channeluid", user.getChannelUserId());
    		// The cast throws ClassCastException if customParams is not a String, and a null value
    		// leaves the key out because JSONObject.put with null removes the name.
    		job.put("customparams", (String)customParams);
    	} catch (JSONException e) {
    		// Fields put before a failure are still sent in the message below.
    		e.printStackTrace();
    	}	
    	UnityPlayer.UnitySendMessage(SDKListening, "onLoginSuccess", job.toString());  
    }

    @Override
    public void onLoginFailed(String reason,Object customParams) {
       	JSONObject job = new JSONObject();
    	try {    
    		job.put("failtips", reason);
    		// Unlike onLoginSuccess, customParams is put as an object without a cast.
    		job.put("customparams", customParams);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}	
 	    UnityPlayer.UnitySendMessage(SDKListening, "onLoginFailed", job.toString()); 
    }

    @Override
    public void onLogout(Object customParams) {       	
 	    // The raw custom parameters are the whole message payload, so they must be a String or the
 	    // cast throws.
 	    UnityPlayer.UnitySendMessage(SDKListening, "onLogout", (String)customParams); 
    }

    /**
     * 监听到返回按钮调用退出游戏监听，在退出回调方法onExit()中执行游戏退出程序
     */
    @Override
    public void onBackPressed() {
    	// The default back handling is not called, so leaving the activity depends entirely on the
    	// SDK exit flow.
    	exit();
    }
    
    /**
     * 登录或者切换账号
     */
    public void Login(String token) {
        Log.d("LJSDK", "Login in android");
        // A null token makes this call do nothing.
        if(token != null)
        	GameProxy.getInstance().login(this,token);
    }
    
    public void Logout(String token) {
        if(token!=null)
        	GameProxy.getInstance().logout(this,token);
    }
    /**
     * 支付验证
     */
	public void charge(String chargeProduct, int chargePrice, int totalPrice, String gamParam, String order){
		// The anonymous PayCallBack passes the SDK's result text unchanged to Unity as
		// chargeonSuccess or chargeonFail.
		GameProxy.getInstance().charge(PokopangLengjingActivity.this, chargeProduct,  chargePrice, chargePrice, gamParam, order, new PayCallBack() {			
			@Override
			public void onSuccess(String successInfo) {
		 	    UnityPlayer.UnitySendMessage(SDKListening, "chargeonSuccess", successInfo); 
				
			}
			
			@Override
			public void onFail(String failInfo) {
		 	    UnityPlayer.UnitySendMessage(SDKListening, "chargeonFail", failInfo); 
				
			}
		});
	}
	
	public void pay(int xmPrice,String gameOrderSn,int moneyCount, String gameUserGuid, String gameOrderAttach) {
		// As with charge, the SDK's result text goes to Unity unchanged, here as payonSuccess or
		// payonFail.
		GameProxy.getInstance().pay(PokopangLengjingActivity.this, xmPrice, gameOrderSn, moneyCount, gameUserGuid, gameOrderAttach, new PayCallBack() {
			public void onSuccess(String paramString) {
		 	    UnityPlayer.UnitySendMessage(SDKListening, "payonSuccess", paramString); 
			}	
			public void onFail(String paramString) {
		 	    UnityPlayer.UnitySendMessage(SDKListening, "payonFail", paramString); 	
			}
		});
		
	}

	public void checkLogin() {
		// The check is posted to the UI thread and skipped, with no message to Unity, when no user
		// has logged in yet.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				
				if(user!=null){
					//可以每次登录时产生新的 XMLoginCheckerV3
					XMLoginCheckerV3 checker = new XMLoginCheckerV3(PokopangLengjingActivity.this);
					checker.fetchDataAndDo(user, new DoAfter <String> (){
						@Override
						public void afterSuccess(String t) {
							UnityPlayer.UnitySendMessage(SDKListening, "afterSuccess", t);
						}
						@Override
						public void afterFailed(String msg, Exception e) {
							// Sends the message text, a vertical bar and then the stack trace
							// text, so Unity can split the payload on the first bar.
							UnityPlayer.UnitySendMessage(SDKListening, "afterFailed",msg+"|"+XMUtils.getStackTrace(e));
						}		
					});				
				}
			}
		});	
	}
	public void setExtData(String _id,String roleId,String roleName,int roleLevel,int zoneId,String zoneName,int balance,int vip,String partyName) {
		// Numeric arguments are converted to decimal strings; for example, roleLevel 12 becomes
		// "12", so every value in the JSON is a string.
		Map<String,String>  datas = new HashMap<String,String>();
		datas.put("_id",_id);
		datas.put("roleId", roleId);//角色id
		datas.put("roleName",roleName);//角色名
		datas.put("roleLevel", String.valueOf(roleLevel));//角色等级
		datas.put("zoneId", String.valueOf(zoneId));//区服id
		datas.put("zoneName", zoneName);//区服名
		datas.put("balance", String.valueOf(balance));//虚拟币余额
		datas.put("vip", String.valueOf(vip));//vip等级
		datas.put("partyName", partyName);//帮派名
		JSONObject obj = new JSONObject(datas);
		GameProxy.getInstance().setExtData(this, obj.toString());
	}

	
	
	public void exit() {
        runOnUiThread(new Runnable() {  
                    public void run() {
		        	// myActivity was set to this activity in onCreate, and each exit outcome is
		        	// reported to Unity with the same string as both method name and payload.
		        	GameProxy.getInstance().exit(myActivity, new XMExitCallback() {			
						public void onNo3rdExiterProvide(){
					 	    UnityPlayer.UnitySendMessage(SDKListening, "onNo3rdExiterProvide", "onNo3rdExiterProvide");
						}
						//在退出后处理相关的逻辑
						public void onExit() {
					 	    UnityPlayer.UnitySendMessage(SDKListening, "onExit", "onExit");
						}
					});
                    }
		});
    }

    /**
     * 当需要释放游戏资源时，调用该接口，可彻底释放游戏资源
     */
	public void  releaseResource(){
		// Runs the SDK's pause, stop and destroy hooks in lifecycle order without ending the
		// activity, so the activity's own onPause, onStop and onDestroy will call the same hooks
		// again later.
		GameProxy.getInstance().onPause(this);
        GameProxy.getInstance().onStop(this);
        GameProxy.getInstance().onDestroy(this);   
        GameProxy.getInstance().applicationDestroy(this);
    }
	
	public void showToast(final String info){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// info is final so the posted Runnable can capture it, and the toast is created
				// and shown on the UI thread.
				Toast.makeText(PokopangLengjingActivity.this, info, Toast.LENGTH_LONG).show();				
			}
		});
	}			
	
}

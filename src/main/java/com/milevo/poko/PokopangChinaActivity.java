/*
 * A Unity activity that runs the native memory check on creation and the CPU check on every window
 * focus change. It forwards pause and resume to KTPlay only after initKTPlay has started that SDK.
 * It also provides helpers that return the SHA-1 digest of the signing certificate and the
 * telephony device ID.
 */
package com.milevo.poko;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.ktplay.open.KTPlay;
import com.milevo.perftest.perftestAPI;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.security.MessageDigest;

public class PokopangChinaActivity extends UnityPlayerNativeActivity {

	/**
	 * This is set only after startWithAppKey returns and is never cleared, so KTPlay lifecycle
	 * calls begin with the first pause or resume after a successful start.
	 */
	boolean isKTPlayInitialized = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        perftestAPI.memoryCheck();
	}
	
	  @Override
	  protected void onPause() {
	    super.onPause();
	    if(isKTPlayInitialized){
	    	KTPlay.onPause(this);
	    }
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	    if(isKTPlayInitialized){
	    KTPlay.onResume(this);
	    }
	  }
	  @Override
	  public void onWindowFocusChanged(boolean hasFocus) {
		  super.onWindowFocusChanged(hasFocus);
		  // Until a startCheck call has set AppProfiling's flag, cpuCheck does nothing, so focus
		  // changes early in startup reach no native code.
		  perftestAPI.cpuCheck();
	  }
	  
	  public void initKTPlay(String appKey,String appSecret){
	    KTPlay.startWithAppKey(this, appKey, appSecret);
	    isKTPlayInitialized = true;
	    
	  }
    /**
     * Returns the Base64-encoded SHA-1 digest of the first signing certificate, or null when the
     * package has no signatures. Base64.DEFAULT appends a line break.
     */
    public String gs() throws Exception {
		PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
		Signature[] sigs = info.signatures;
		
		byte[] signature = null;
		String sha1 = null;
		if (sigs.length != 0) {    
			signature = sigs[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(signature);
			sha1 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		}
		return sha1;
    }
	
	public String getDeviceId_2(){
		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// getDeviceId requires the phone-state permission and can return null when the device has
		// no such ID.
		return tManager.getDeviceId();
	}
}

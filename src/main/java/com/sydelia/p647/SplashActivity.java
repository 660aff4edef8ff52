/*
 * Splash screen whose background color comes from the XMGAME_SPLASH_BG_COLOR manifest value,
 * parsed as decimal with a 0xFFFFFF fallback; when the splash stops it opens MainActivity and
 * finishes, so back does not return to it.
 */
package com.sydelia.p647;

import android.content.Intent;
import android.util.Log;

import com.xinmei365.game.proxy.XMSplashActivity;
import com.xinmei365.game.proxy.XMUtils;

public class SplashActivity extends XMSplashActivity {

	@Override
	public int getBackgroundColor() {
		String bgColorStr = XMUtils.getManifestMeta(this,
				"XMGAME_SPLASH_BG_COLOR");
		int bgColor = 0xFFFFFF;
		try {
			bgColor = Integer.parseInt(bgColorStr);
		} catch (Exception e) {
			Log.e("XM", "XMGAME_SPLASH_BG_COLOR value:" + bgColorStr
					+ " is not a valid rgb number like 0x01010A");
		}
		return bgColor;
	}

	@Override
	public void onSplashStop() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}

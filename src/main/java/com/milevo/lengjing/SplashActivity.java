/*
 * Splash screen that takes its background color from a manifest meta-data entry, then starts the
 * Pokopang game activity and finishes itself when the splash stops.
 */
package com.milevo.lengjing;

import android.content.Intent;
import android.util.Log;

import com.milevo.poko.PokopangLengjingActivity;
import com.xinmei365.game.proxy.XMSplashActivity;
import com.xinmei365.game.proxy.XMUtils;

public class SplashActivity extends XMSplashActivity {

	@Override
	public int getBackgroundColor() {
		String bgColorStr = XMUtils.getManifestMeta(this,
				"XMGAME_SPLASH_BG_COLOR");
		int bgColor = 0xFFFFFF;
		try {
			// parseInt reads only signed decimal text; anything else, including null, is logged
			// and leaves the 0xFFFFFF default.
			bgColor = Integer.parseInt(bgColorStr);
		} catch (Exception e) {
			Log.e("XM", "XMGAME_SPLASH_BG_COLOR value:" + bgColorStr
					+ " is not a valid rgb number like 0x01010A");
		}
		return bgColor;
	}

	@Override
	public void onSplashStop() {
		Intent intent = new Intent(SplashActivity.this, PokopangLengjingActivity.class);
		startActivity(intent);
		finish();
	}

}

/*
 * Stand-in for Umeng's WeChat callback activity (the WeChat share and sign-in SDK, which cannot be
 * had here). WeChat opens it with its answer; the stand-in logs the answer under the tag
 * "WXCallback", as the SDK would hand it on, and finishes.
 */
package com.umeng.socialize.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	private void handle(Intent intent) {
		Log.i("WXCallback", "answer " + intent.getExtras());
		finish();
	}
}

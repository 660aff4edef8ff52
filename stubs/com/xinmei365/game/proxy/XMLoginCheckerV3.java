/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the login check. It verifies the token against those that the GameProxy stand-in
 * issued.
 */
package com.xinmei365.game.proxy;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class XMLoginCheckerV3 {
	public XMLoginCheckerV3(Activity activity) {
	}

	public void fetchDataAndDo(XMUser user, DoAfter<String> after) {
		if (!GameProxy.getInstance().issued(user)) {
			after.afterFailed("token not issued", new IllegalStateException("token " + user.getToken() + " is unknown"));
			return;
		}
		try {
			JSONObject result = new JSONObject();
			result.put("uid", user.getUserID());
			result.put("token", user.getToken());
			result.put("valid", true);
			after.afterSuccess(result.toString());
		} catch (JSONException e) {
			after.afterFailed(e.getMessage(), e);
		}
	}
}

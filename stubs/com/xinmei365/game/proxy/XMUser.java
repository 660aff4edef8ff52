/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: the signed-in user. Every id and the token derive from the account name.
 */
package com.xinmei365.game.proxy;

import java.util.UUID;

public class XMUser {
	static final String CHANNEL_ID = "standin";

	private final String username;
	private final String token;
	private final String productCode;

	XMUser(String username, int session, String productCode) {
		this.username = username;
		this.token = UUID.nameUUIDFromBytes(("token:" + username + ":" + session).getBytes()).toString();
		this.productCode = productCode;
	}

	public String getUsername() {
		return username;
	}

	public String getUserID() {
		return UUID.nameUUIDFromBytes(("uid:" + username).getBytes()).toString();
	}

	public String getToken() {
		return token;
	}

	public String getChannelID() {
		return CHANNEL_ID;
	}

	public String getProdcutCode() {
		return productCode;
	}

	public String getChannelUserId() {
		return CHANNEL_ID + "_" + username;
	}
}

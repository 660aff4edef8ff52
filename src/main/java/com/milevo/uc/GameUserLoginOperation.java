package com.milevo.uc;

import android.util.Log;

import cn.uc.gamesdk.GameUserLogin;

/**
 * The game-account login that login(true, title) hands to the SDK: the game accepts any non-empty
 * account name; its server checks the session afterwards.
 */
public class GameUserLoginOperation implements GameUserLogin
{
	private static final String TAG = "JNI_GameUserLoginOperation";
	private static GameUserLoginOperation _instance = null;

	public static GameUserLoginOperation getInstance()
	{
		if (_instance == null)
		{
			_instance = new GameUserLoginOperation();
		}
		return _instance;
	}

	@Override
	public boolean process(String gameAccount)
	{
		Log.d(TAG, "game account login: " + gameAccount);
		// Null, empty and whitespace-only names such as "  " are refused. Any other name is
		// accepted as it stands.
		return gameAccount != null && gameAccount.trim().length() > 0;
	}

}

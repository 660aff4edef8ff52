/*
 * Stand-in for the game-proxy sign-in and billing SDK (com.xinmei365.game.proxy), which cannot be
 * had here: manifest meta-data and stack traces.
 */
package com.xinmei365.game.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

public class XMUtils {
	/** The application's meta-data value under key, as text; null when it is absent. */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null || meta.get(key) == null) {
				return null;
			}
			return String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getStackTrace(Exception e) {
		StringWriter out = new StringWriter();
		if (e != null) {
			e.printStackTrace(new PrintWriter(out));
		}
		return out.toString();
	}
}

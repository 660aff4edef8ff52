/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the device's pen support (a device, not
 * rebuilt). Hover events come with Android 4.0; hover icons only on a device that declares the
 * system feature FEATURE_HOVER_ICON.
 */
package com.samsung.spen.lib.input;

import android.content.Context;
import android.os.Build;

public class SPenEventLibrary {
	public static final String FEATURE_HOVER_ICON = "com.samsung.spen.feature.hover_icon";

	public static boolean isHoverListenerSupport() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isHoverIconSupport(Context context) {
		return context.getPackageManager().hasSystemFeature(FEATURE_HOVER_ICON);
	}
}

/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for filling setting changes.
 */
package com.samsung.spensdk.applistener;

public interface SettingFillingChangeListener {
	void onFillingColorChanged(int color);
}

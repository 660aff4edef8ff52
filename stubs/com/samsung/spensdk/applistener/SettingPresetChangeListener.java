/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for the preset buttons.
 */
package com.samsung.spensdk.applistener;

public interface SettingPresetChangeListener {
	void onDeleteBtnClick(int index);

	void onSelectBtnClick(int index);
}

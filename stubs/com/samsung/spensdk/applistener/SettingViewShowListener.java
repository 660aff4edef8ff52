/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for a
 * setting view shown or hidden.
 */
package com.samsung.spensdk.applistener;

public interface SettingViewShowListener {
	void onPenSettingViewShow(boolean show);

	void onEraserSettingViewShow(boolean show);

	void onTextSettingViewShow(boolean show);

	void onFillingSettingViewShow(boolean show);
}

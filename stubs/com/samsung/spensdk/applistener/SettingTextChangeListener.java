/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for text setting changes.
 */
package com.samsung.spensdk.applistener;

public interface SettingTextChangeListener {
	void onTextColorChanged(int color);

	void onTextFontChanged(String name);

	void onTextSizeChanged(int size);

	void onTextStyleChanged(int style);

	void onTextAlignmentChanged(int alignment);
}

/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: a text setting.
 */
package com.samsung.spen.settings;

public class SettingTextInfo {
	private int textColor;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}

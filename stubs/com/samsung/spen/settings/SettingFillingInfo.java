/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: a filling setting.
 */
package com.samsung.spen.settings;

public class SettingFillingInfo {
	private int fillingColor;

	public int getFillingColor() {
		return fillingColor;
	}

	public void setFillingColor(int fillingColor) {
		this.fillingColor = fillingColor;
	}
}

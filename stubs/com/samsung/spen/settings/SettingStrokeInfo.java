/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: a pen or eraser setting.
 */
package com.samsung.spen.settings;

public class SettingStrokeInfo {
	private int strokeColor;

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}
}

/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the device's hover icon (a device, not
 * rebuilt). It keeps the icon last set, a type id or a custom drawable, so that it can be shown.
 */
package com.samsung.spen.lib.input.core;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;

public class HoverIconManager {
	private static HoverIconManager instance;

	private int iconType = 1;
	private Drawable customIcon;
	private int customIconId = -1;
	private int nextCustomIconId = 1;

	public static HoverIconManager getInstance() {
		if (instance == null) {
			instance = new HoverIconManager();
		}
		return instance;
	}

	public void setHoveringIcon(int type) throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		iconType = type;
		customIcon = null;
	}

	/** Returns the id of the custom icon, by which it can be removed. */
	public int setCustomHoveringIcon(int type, Drawable icon) throws ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		customIcon = icon;
		customIconId = nextCustomIconId++;
		return customIconId;
	}

	public void removeCustomHoveringIcon(int id) throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		if (id == customIconId) {
			customIcon = null;
			customIconId = -1;
		}
	}

	/** The icon type last set; a custom icon, when one is shown, stands above it. */
	public int getHoveringIcon() {
		return iconType;
	}

	public Drawable getCustomHoveringIcon() {
		return customIcon;
	}
}

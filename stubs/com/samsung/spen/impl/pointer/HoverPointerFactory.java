/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the pointer renderer. The canvas that
 * uses HoverPointerManager hands an implementation in; it draws the pointer for each tool.
 */
package com.samsung.spen.impl.pointer;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

public interface HoverPointerFactory {
	Drawable createStrokePointer(boolean hover, SettingStrokeInfo info, float zoomRatio);

	Drawable createTextPointer(boolean hover, SettingTextInfo info);

	Drawable createFillingPointer(boolean hover, SettingFillingInfo info);

	Drawable createPickerPointer(boolean hover, boolean custom, int color);

	Drawable createMovePointer(boolean hover);

	/** A resize arrow turned by the given angle in degrees. */
	Drawable createSelectionPointer(boolean hover, float angle);

	Drawable createDefaultPointer(boolean hover);
}

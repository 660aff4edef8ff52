/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's chance to replace each hover pointer drawable.
 */
package com.samsung.spensdk.applistener;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

public interface CustomHoverPointerSettingListener {
	Drawable onHoverPointerForStroke(SettingStrokeInfo info, Drawable pointer);

	Drawable onHoverPointerForText(SettingTextInfo info, Drawable pointer);

	Drawable onHoverPointerForFilling(SettingFillingInfo info, Drawable pointer);

	Drawable onHoverPointerForPicker(Drawable pointer);

	Drawable onHoverPointerForMove(Drawable pointer);

	Drawable onHoverPointerDefault(Drawable pointer);
}

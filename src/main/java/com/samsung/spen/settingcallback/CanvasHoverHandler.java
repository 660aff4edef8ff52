/*
 * Declares the callbacks a canvas exposes for touch and hover input: registering touch, hover and
 * hover-scroll listeners, switching hover scrolling and multi-touch, tuning hover scroll's move
 * unit and end width, setting a select-box tolerance, mapping a point to an absolute touch
 * position and getting a hover pointer drawable for stroke settings.
 */
package com.samsung.spen.settingcallback;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.samsung.spen.hover.HoverScrollListener;
import com.samsung.spen.settings.SettingStrokeInfo;

public interface CanvasHoverHandler
{
    /**
     * Listeners are typed as Object, so no listener type is checked at compile time.
     */
    void onSetOnTouchListener(Object listener);

    void onSetOnHoverListener(Object listener);

    void onSetOnHoverListener(Object hoverListener, Object subHoverListener);

    void onSetOnSCanvasLayoutHoverScrollListener(HoverScrollListener l);
	
	boolean onSetEnableHoverScroll(boolean isEnable);
	
	boolean onSetSelectBoxTolerance(int width);
	
	boolean onIsEnableHoverScroll();

    boolean onSetCanvasHoverScrollMoveUnit(float moveUnit);

	boolean onSetCanvasHoverScrollEndWidth(int width);

    boolean onIsEnableMultiTouch();

    void onSetEnableMultiTouch(boolean enable);

    PointF onGetAbsoluteTouchPosition(float x, float y);

    Drawable onGetHoverPointerBitmap(SettingStrokeInfo info, int type, int size);
}

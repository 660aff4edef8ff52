/*
 * Declares the hover pointer operations of a canvas. initialize hands over the pointer factory and
 * the providers of setting, hover state and selection, and must come before the other calls. The
 * other calls set colours, the pointer mode, the press mode, the icon or drawable, the scroll and
 * the zoom. setPressMode returns false for a mode other than 0 or 1.
 */
package com.samsung.spen.hover;

import android.graphics.drawable.Drawable;

import com.samsung.spen.impl.pointer.HoverPointerFactory;
import com.samsung.spen.impl.selection.SelectedObjectProvider;
import com.samsung.spen.impl.state.HoverStateProvider;
import com.samsung.spen.settingcallback.CanvasHoverHandler;
import com.samsung.spensdk.applistener.CustomHoverPointerSettingListener;
import com.samsung.spensdk.applistener.SPenHoverListener;

/**
 * Controls the hover pointer of a canvas. Call initialize before anything else.
 */
public interface HoverPointerController {

    void initialize(HoverPointerFactory pointerFactory, SettingInfoProvider settingInfoProvider
                    , HoverStateProvider hoverStateProvider, CanvasHoverHandler canvasHoverHandler
                    , SelectedObjectProvider selectObjectProvider);

    void enableFirstPointerDraw(boolean enable);

    void setColor(int color);

    void resetHoverPointer();

    void applyHoverColor(int color);

    void setHoverListener(SPenHoverListener hoverListener);

    /**
     * 0: disabled, 1: custom icon, 2 and 3: pointer by tool.
     */
    void setPointerMode(int pointerMode);

    /**
     * 0: single, 1: continuous. Other values return false.
     */
    boolean setPressMode(int pressMode);

    /**
     * Custom icon ids run from 1 to 19.
     */
    boolean setIconType(int type);

    boolean setCustomDrawable(Drawable drawable);

    void setCustomPointerListener(CustomHoverPointerSettingListener listener);

    /**
     * Sets the listener, pointer mode, icon type, drawable and custom listener in one call, the
     * same values the single setters take one at a time.
     */
    void setHoverPointers(SPenHoverListener hoverListener, int pointerMode, int iconType
                          , Drawable customDrawable, CustomHoverPointerSettingListener customPointerListener);

    boolean setHoverScrollEnabled(boolean scroll);

    boolean isHoverScrollEnabled();

    boolean setZoomScale(float ratio);
}

/*
 * Holds a canvas's text setting in plain fields behind getters and setters. The defaults are size
 * 10, opaque black, no style bits and normal alignment. No setter checks its value, so the size
 * range and the style bits have to be kept by the caller.
 */
package com.samsung.sdraw;

import android.text.Layout;

/**
 * The text setting of a canvas: size (5 to 20), color, style bits (1 bold, 2 italic, 4
 * underline), font key and alignment.
 */
public class TextSettingInfo {
    private int textSize = 10;
    /**
     * 0xFF000000 is ARGB with full alpha and zero red, green and blue.
     */
    private int textColor = 0xFF000000;
    private int textType = 0;
    /**
     * Stays null until setTextFont is called.
     */
    private String textFont;
    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Written only together with pickerY, through setPickerPosition; no getter here returns
     * either.
     */
    private int pickerX;
    private int pickerY;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public Layout.Alignment getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(Layout.Alignment textAlignment) {
        this.textAlignment = textAlignment;
    }

    void setPickerPosition(int x, int y) {
        pickerX = x;
        pickerY = y;
    }
}

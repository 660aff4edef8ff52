/*
 * A plain holder for the text setting, filled through setters and read through its package-visible
 * fields. Unlike TextSettingInfo, it keeps the alignment as a String and has no defaults beyond
 * zero and null.
 */
package com.samsung.sdraw;

/**
 * The text setting, as BrushHelper stores it.
 */
class TextSettingSnapshot {
    int textSize;
    int textColor;
    int textType;
    String textFont;
    String textAlignment;

    void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    void setTextType(int textType) {
        this.textType = textType;
    }

    void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }
}

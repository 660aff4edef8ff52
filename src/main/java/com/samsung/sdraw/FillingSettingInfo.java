package com.samsung.sdraw;

/**
 * The filling setting of a canvas: the fill color and the palette entry it came from.
 */
public class FillingSettingInfo {
    /**
     * Both start as opaque black.
     */
    private int fillingColor = 0xFF000000;
    private int paletteColor = 0xFF000000;
    private int pickerX;
    private int pickerY;

    public int getFillingColor() {
        return fillingColor;
    }

    public void setFillingColor(int fillingColor) {
        // Kept as given, alpha included, unlike the pen color.
        this.fillingColor = fillingColor;
    }

    /** Top byte 0xFE for the custom color, 0xFF for a palette color. */
    public int getPaletteColor() {
        return paletteColor;
    }

    public void setPaletteColor(int paletteColor) {
        this.paletteColor = paletteColor;
    }

    void setPickerPosition(int x, int y) {
        pickerX = x;
        pickerY = y;
    }
}

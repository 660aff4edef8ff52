package com.samsung.sdraw;

/**
 * The pen setting of a canvas. Color, alpha and width are kept per pen type (slots 0 to 7), so
 * changing the type brings back that type's own values. Type 4 is the eraser, 5 the brush with
 * its beautify variant 7, and 3 the highlighter.
 */
public class PenSettingInfo {
    /** Lowest value of a beautify style parameter; the sliders start there. */
    public static final int STYLE_VALUE_MIN = 1;
    /**
     * All five are aliases of STYLE_VALUE_MIN and equal 1.
     */
    public static final int minBeautifyParam = STYLE_VALUE_MIN;
    public static final int beautifyParamMin = STYLE_VALUE_MIN;
    public static final int styleParamMin = STYLE_VALUE_MIN;
    public static final int styleParamBase = STYLE_VALUE_MIN;
    public static final int beautifyParamBase = STYLE_VALUE_MIN;

    static final int PEN_TYPES = 8;

    private int penType = 0;
    private final int[] colors = new int[PEN_TYPES];
    private final int[] alphas = new int[PEN_TYPES];
    private final int[] widths = new int[PEN_TYPES];
    private int eraserWidth = 20;
    /**
     * Opaque black, a palette color by its top byte.
     */
    private int paletteColor = 0xFF000000;
    private int pickerX;
    private int pickerY;

    private boolean beautifyEnabled = true;
    private int beautifyId = 11;
    /**
     * One value per style parameter, indexes 0 to 7.
     */
    private final int[] beautifyStyleParams = {5, 8, 1, 1, 15, 70, 11, 1};
    private int beautifyLineFillStyleIndex = 2;
    private int beautifySlantIndex = 0;

    public PenSettingInfo() {
        // Every type starts opaque at width 10; colors stay 0, so black once the alpha is joined.
        for (int i = 0; i < PEN_TYPES; i++) {
            alphas[i] = 255;
            widths[i] = 10;
        }
    }

    static StrokeSprite.Type getStrokeType(int penType) {
        switch (penType) {
            case 3:
                return StrokeSprite.Type.Hightlighter;
            case 4:
                return StrokeSprite.Type.Eraser;
            case 5:
                return StrokeSprite.Type.Zenbrush;
            case 7:
                return StrokeSprite.Type.Beautify;
            // Types 0, 1, 2, 6 and any value outside the cases draw as the plain pen.
            default:
                return StrokeSprite.Type.Pen;
        }
    }

    public int getPenType() {
        return penType;
    }

    /** Switches to the given type; color, alpha and width become that type's own. */
    public void setPenType(int penType) {
        // A type outside 0 to 7 is ignored, so penType always indexes the arrays.
        if (penType >= 0 && penType < PEN_TYPES) {
            this.penType = penType;
        }
    }

    /** The brush slot shows the beautify variant (type 7) rather than the plain brush (5). */
    boolean hasAlternatePenType() {
        return penType == 7;
    }

    public int getPenColor() {
        return colors[penType];
    }

    public int getPenColor(int penType) {
        // The given type is not checked; outside 0 to 7 it throws ArrayIndexOutOfBoundsException.
        return colors[penType];
    }

    /** Only the RGB part is kept; the alpha is set apart. */
    public void setPenColor(int color) {
        // E.g. 0x80FF0000 is kept as 0x00FF0000.
        colors[penType] = color & 0x00FFFFFF;
    }

    public int getPenAlpha() {
        return alphas[penType];
    }

    public int getPenAlpha(int penType) {
        return alphas[penType];
    }

    public void setPenAlpha(int alpha) {
        // Clamped: 300 is kept as 255, -5 as 0.
        alphas[penType] = Math.max(0, Math.min(255, alpha));
    }

    public int getPenWidth() {
        return widths[penType];
    }

    public int getPenWidth(int penType) {
        return widths[penType];
    }

    public void setPenWidth(int width) {
        // Kept as given; no range is applied.
        widths[penType] = width;
    }

    /** The pen color with its alpha in the top byte. */
    public int getPenAlphaColor() {
        // The color holds no alpha bits, so the OR is exact: alpha 128 with 0x00FF0000 gives
        // 0x80FF0000. Alpha 255 gives a negative int, as any opaque color.
        return getPenAlpha() << 24 | getPenColor();
    }

    public int getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(int width) {
        eraserWidth = width;
    }

    /** The palette entry chosen: top byte 0xFE for the custom color, 0xFF for a palette color. */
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

    public boolean isBeautifyEnabled() {
        return beautifyEnabled;
    }

    public void setBeautifyEnabled(boolean enabled) {
        beautifyEnabled = enabled;
    }

    public int getBeautifyId() {
        return beautifyId;
    }

    public void setBeautifyId(int beautifyId) {
        this.beautifyId = beautifyId;
    }

    /** The eight style parameters; the array is the setting's own. */
    public int[] getBeautifyStyleParams() {
        return beautifyStyleParams;
    }

    public void setBeautifyStyleParams(int index, int value) {
        // Index must be 0 to 7; any other throws.
        beautifyStyleParams[index] = value;
    }

    /** The effect is the line fill style and the slant. */
    public void setBeautifyEffectParams(int lineFillStyle, int slant) {
        beautifyLineFillStyleIndex = lineFillStyle;
        beautifySlantIndex = slant;
    }

    public int getBeautifyLineFillStyleIndex() {
        return beautifyLineFillStyleIndex;
    }

    public int getBeautifySlantIndex() {
        return beautifySlantIndex;
    }
}

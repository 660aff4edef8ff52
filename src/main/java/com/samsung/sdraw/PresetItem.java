/*
 * Holds a preset's values and turns them to and from one comma-separated string of fifteen
 * integers: seven scalars, then eight style parameters. Equality and hashing both work on that
 * string, so they agree with each other and with what is stored. The setter aliases for fill style
 * and slant all write the same two fields.
 */
package com.samsung.sdraw;

import java.util.Arrays;

/**
 * One pen preset: the pen type, color, alpha and width, and for the beautify pen (type 7) its
 * style. Two presets with the same values are equal, so a store can refuse duplicates.
 */
public class PresetItem {
    private int penType;
    private int penColor;
    private int penAlpha = 255;
    private int penWidth = 10;
    private int beautifyId;
    private int fillStyle;
    private int slant;
    private int[] styleParams = new int[8];

    public int getPenType() {
        return penType;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    public void setPenAlpha(int penAlpha) {
        this.penAlpha = penAlpha;
    }

    public int getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(int penWidth) {
        this.penWidth = penWidth;
    }

    public int getBeautifyId() {
        return beautifyId;
    }

    public void setBeautifyId(int beautifyId) {
        this.beautifyId = beautifyId;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public void setFillStyleIndex(int fillStyle) {
        setFillStyle(fillStyle);
    }

    public void setBeautifyFillStyle(int fillStyle) {
        setFillStyle(fillStyle);
    }

    public void setSlant(int slant) {
        this.slant = slant;
    }

    public void setSlantIndex(int slant) {
        setSlant(slant);
    }

    public void setBeautifySlant(int slant) {
        setSlant(slant);
    }

    /** A copy of the eight style parameters is kept. */
    public void setStyleParams(int[] params) {
        // Arrays.copyOf pads a shorter array with zeros and drops entries past the eighth, so
        // {3,4} becomes {3,4,0,0,0,0,0,0}; a null array throws NullPointerException.
        styleParams = Arrays.copyOf(params, 8);
    }

    public void setBeautifyStyleParams(int[] params) {
        setStyleParams(params);
    }

    /**
     * Returns the held array itself, so writes through it change this preset and its equality.
     */
    public int[] getBeautifyStyleParams() {
        return styleParams;
    }

    /** The effect of a beautify preset: its line fill style and its slant. */
    public int getBeautifyEffectX() {
        return fillStyle;
    }

    public int getBeautifyEffectY() {
        return slant;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all fifteen values in order through the strings; anything that is not a
        // PresetItem is never equal.
        return o instanceof PresetItem && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** "type,color,alpha,width,beautifyId,fillStyle,slant,p0,...,p7", as stored. */
    @Override
    public String toString() {
        // A new preset gives "0,0,255,10,0,0,0,0,0,0,0,0,0,0,0".
        StringBuilder s = new StringBuilder();
        for (int v : new int[] {penType, penColor, penAlpha, penWidth, beautifyId, fillStyle, slant}) {
            s.append(v).append(',');
        }
        for (int p : styleParams) {
            s.append(p).append(',');
        }
        // Drops the trailing comma left after the last parameter.
        return s.substring(0, s.length() - 1);
    }

    static PresetItem fromString(String stored) {
        // A non-numeric field throws NumberFormatException, fewer than seven fields throw
        // ArrayIndexOutOfBoundsException, and fields past the fifteenth are ignored.
        String[] v = stored.split(",");
        int[] n = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            n[i] = Integer.parseInt(v[i]);
        }
        PresetItem item = new PresetItem();
        item.penType = n[0];
        item.penColor = n[1];
        item.penAlpha = n[2];
        item.penWidth = n[3];
        item.beautifyId = n[4];
        item.fillStyle = n[5];
        item.slant = n[6];
        // Values 7 to 14 become the eight style parameters; copyOfRange pads with zeros, so a
        // string of only seven values leaves them all zero.
        item.styleParams = Arrays.copyOfRange(n, 7, 15);
        return item;
    }
}

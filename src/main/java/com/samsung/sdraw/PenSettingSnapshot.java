/*
 * Holds one pen type's setting as plain package-visible fields, each with a setter that only
 * assigns it.
 */
package com.samsung.sdraw;

/**
 * The pen setting of one pen type, as BrushHelper stores it.
 */
class PenSettingSnapshot {
    int index;
    int color;
    int width;
    int alpha;
    int beautifyId;
    int slantIndex;
    int lineFillStyleIndex;
    int[] styleParams;

    void setIndex(int index) {
        this.index = index;
    }

    void setColor(int color) {
        this.color = color;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void setBeautifyId(int beautifyId) {
        this.beautifyId = beautifyId;
    }

    void setSlantIndex(int slantIndex) {
        this.slantIndex = slantIndex;
    }

    void setLineFillStyleIndex(int lineFillStyleIndex) {
        this.lineFillStyleIndex = lineFillStyleIndex;
    }

    /**
     * The array is cloned, so later writes to the caller's array leave the snapshot unchanged; a
     * null array throws NullPointerException.
     */
    void setStyleParams(int[] styleParams) {
        this.styleParams = styleParams.clone();
    }
}

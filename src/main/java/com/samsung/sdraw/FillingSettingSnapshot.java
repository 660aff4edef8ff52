package com.samsung.sdraw;

/**
 * The filling setting, as BrushHelper stores it.
 */
class FillingSettingSnapshot {
    /**
     * The full value as given; 0, transparent black, until set.
     */
    int fillingColor;

    void setFillingColor(int fillingColor) {
        this.fillingColor = fillingColor;
    }
}

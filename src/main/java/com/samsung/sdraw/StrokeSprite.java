package com.samsung.sdraw;

/**
 * The kinds of stroke a canvas draws. Drawing them is the renderer's work; the setting view only
 * tells them apart.
 */
public class StrokeSprite {
    /**
     * Constant order fixes each ordinal(). A constant added in between shifts those after it.
     */
    public enum Type {
        Pen, Eraser, Beautify, Hightlighter, Zenbrush
    }

    /** How a stroke's thickness follows the pen. */
    public enum ThicknessParameter {
        Constant, SpeedAndPressure, Pressure
    }
}

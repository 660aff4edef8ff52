package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A plain square that shows one color, such as the pen color or the pen color with its alpha.
 */
class ColorSwatch extends View {
    /**
     * Also the value getColor returns; setAlpha rebuilds from it rather than from the background.
     */
    private int color;

    ColorSwatch(Context context) {
        super(context);
    }

    int getColor() {
        return color;
    }

    void setColor(int color) {
        this.color = color;
        setBackgroundColor(color);
    }

    /** A selected swatch is framed. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A new frame with only a stroke each time. With no fill color set, the swatch color still
        // shows inside the frame.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(4, Color.MAGENTA);
        setForeground(selected ? frame : null);
    }

    /** Keeps the color and replaces its alpha (0 to 255). */
    void setAlpha(int alpha) {
        // E.g. alpha 128 on 0xFF336699 gives 0x80336699; the background follows through setColor.
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}

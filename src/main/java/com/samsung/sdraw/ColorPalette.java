package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of color swatches for the pen (type 0), text (1) or filling (2) setting. The last two
 * entries are the custom color, which opens the color picker, and the dropper. A tap reports the
 * entry to the setting view of the mode context the palette is attached to.
 */
class ColorPalette extends LinearLayout {
    /**
     * Swatches 0 to 9 follow this order and are described "Color 1" to "Color 10".
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF8000, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF8000FF, Color.GRAY};
    /** The dropper entry's own look; it is no color. */
    static final int DROPPER = 0xFF404040;

    /**
     * Index 10 is the custom color and 11 the dropper.
     */
    private final ColorSwatch[] swatches = new ColorSwatch[COLORS.length + 2];
    private int paletteType;
    private int customColor = Color.BLACK;
    private ModeContext modeContext;

    ColorPalette(Context context) {
        super(context);
        for (int i = 0; i < swatches.length; i++) {
            final int index = i;
            swatches[i] = new ColorSwatch(context);
            swatches[i].setColor(i < COLORS.length ? COLORS[i] : i == COLORS.length ? customColor : DROPPER);
            swatches[i].setContentDescription(i < COLORS.length ? "Color " + (i + 1) : i == COLORS.length ? "Custom color" : "Dropper");
            swatches[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorTapped(index);
                }
            });
            // Width 0 with weight 1 gives every swatch an equal share. The height is 48 pixels.
            addView(swatches[i], new LayoutParams(0, 48, 1));
        }
    }

    void setPaletteType(int paletteType) {
        this.paletteType = paletteType;
    }

    void attach(ModeContext modeContext) {
        this.modeContext = modeContext;
    }

    void setModeContext(ModeContext modeContext) {
        attach(modeContext);
    }

    int getColorCount() {
        return swatches.length;
    }

    int getCustomColor() {
        return customColor;
    }

    /** A color that is none of the palette's becomes the custom color. */
    void setColor(int color) {
        // Alpha is ignored, so 0x80FF0000 counts as Color.RED and leaves the custom color
        // unchanged.
        if (indexOf(color) < 0) {
            customColor = color;
            swatches[COLORS.length].setColor(color);
        }
    }

    /** Marks the entry of the color; a top byte 0xFE means the custom entry. */
    void selectColor(int color) {
        // The unsigned shift keeps the top byte positive. For example, 0xFE000000 >>> 24 is 254,
        // where >> would give -2.
        int selected = color >>> 24 == 0xFE ? COLORS.length : indexOf(color);
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setSelected(i == selected);
        }
    }

    void setSelectedColor(int color) {
        selectColor(color);
    }

    private static int indexOf(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            // Only the RGB bits are compared; alpha is ignored.
            if ((COLORS[i] & 0xFFFFFF) == (color & 0xFFFFFF)) {
                return i;
            }
        }
        return -1;
    }

    private void onColorTapped(int index) {
        // The dropper also reports the custom color. Only its index, 11, tells it apart.
        int color = index < COLORS.length ? COLORS[index] : customColor;
        // Custom and dropper taps change no marking here.
        if (index < COLORS.length) {
            selectColor(color);
        }
        // With no mode context or no setting view, nothing is reported.
        AbstractSettingView view = modeContext == null ? null : modeContext.mEventBusManager.settingView;
        if (view == null) {
            return;
        }
        // Any type other than 0 or 1 reports as filling.
        if (paletteType == 0) {
            view.onPenColorSelected(color, index);
        } else if (paletteType == 1) {
            view.onTextColorSelected(color, index);
        } else {
            view.onFillingColorSelected(color, index);
        }
    }
}

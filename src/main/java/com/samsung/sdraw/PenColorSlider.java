package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

/**
 * The custom color picker of the pen (type 0), text (1) or filling (2) setting: a hue slider.
 * Moving it makes the hue the palette's custom color and restores that color in the setting view
 * of the mode context the slider is attached to.
 */
class PenColorSlider extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private int sliderType;
    private ColorPalette palette;
    private ModeContext modeContext;

    PenColorSlider(Context context) {
        super(context);
        // Progress 0 to 359 is the hue in degrees; 360 would be red again, the same as 0.
        setMax(359);
        setOnSeekBarChangeListener(this);
    }

    void setSliderType(int sliderType) {
        this.sliderType = sliderType;
    }

    void attach(ModeContext modeContext) {
        this.modeContext = modeContext;
    }

    void setModeContext(ModeContext modeContext) {
        attach(modeContext);
    }

    /** Joins the palette whose custom color this slider picks, and shows the color's hue. */
    void linkPalette(ColorPalette palette, int color) {
        this.palette = palette;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A hue of 359.6 rounds to 360, which the bar clamps to its max of 359.
        setProgress(Math.round(hsv[0]));
    }

    void setPalette(ColorPalette palette, int color) {
        linkPalette(palette, color);
    }

    void updateColor(ColorPalette palette, int color) {
        linkPalette(palette, color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act, so setProgress in linkPalette never writes a color back.
        if (!fromUser) {
            return;
        }
        // Full saturation and value, opaque: progress 120 gives 0xFF00FF00.
        int color = Color.HSVToColor(new float[] {progress, 1f, 1f});
        if (palette != null) {
            palette.setColor(color);
        }
        // Before attach, or while no setting view is bound, only the palette changes.
        AbstractSettingView view = modeContext == null ? null : modeContext.mEventBusManager.settingView;
        if (view == null) {
            return;
        }
        // 0 is pen, 1 is text, and any other type goes to filling.
        if (sliderType == 0) {
            view.restorePenColor(color, progress, 0, false);
        } else if (sliderType == 1) {
            view.restoreTextColor(color, progress, 0, false);
        } else {
            view.restoreFillingColor(color, progress, 0, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

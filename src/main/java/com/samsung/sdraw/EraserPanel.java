package com.samsung.sdraw;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The eraser panel, built in code: the eraser size bar with a sample of the width, and the
 * clear-all button, which the compact panel carries. The width format stands under each name the
 * setting view uses for it.
 */
class EraserPanel extends SettingPanel {
    final SeekBar sizeSeekBar;
    final ColorSwatch widthSample;
    final Button anchorView;

    String widthDescriptionFormat;
    String widthDescription;
    String widthFormat;
    String widthDescFormat;
    String eraserWidthDescription;
    String sizeDescFormat;

    EraserPanel(Context context, String resourcePath) {
        // Without a given width the panel is 280 dip wide.
        this(context, resourcePath, 280);
    }

    EraserPanel(Context context, String resourcePath, int widthDip) {
        super(context, resourcePath, "Eraser settings");
        setWidthFormat("Eraser size %d percent");
        sizeSeekBar = seekBar(column, "Size");
        widthSample = new ColorSwatch(context);
        widthSample.setColor(0xFF808080);
        column.addView(widthSample);
        anchorView = button("Clear all");
        column.addView(anchorView);
        frame(column, widthDip);
        // The sample starts at 20, the eraser width a new PenSettingInfo holds.
        setWidth(20);
    }

    private void setWidthFormat(String format) {
        // Every name gets the same text, so whichever name the setting view reads is current.
        widthDescriptionFormat = widthDescription = widthFormat = widthDescFormat = eraserWidthDescription = sizeDescFormat = format;
    }

    /** Shows the eraser's width as a sample square. */
    void setWidth(int width) {
        // Widths below 1 still give a 1 dip square, so the sample never vanishes: 0 and -5 both
        // show 1 dip.
        int side = dipToPixel(Math.max(1, width));
        widthSample.setLayoutParams(new LinearLayout.LayoutParams(side, side));
    }

    void setEraserWidth(int width) {
        setWidth(width);
    }

    void updateEraserWidth(int width) {
        setWidth(width);
    }

    /** The compact panel carries the clear-all button, the full one leaves it out. */
    void setCompact(boolean compact) {
        anchorView.setVisibility(compact ? View.VISIBLE : View.GONE);
    }

    void setDeleteAllDesc(int resId) {
        anchorView.setContentDescription(text(resId));
    }

    void setSizeDesc(int resId) {
        // The resource text replaces the format under all six names at once.
        setWidthFormat(text(resId));
    }
}

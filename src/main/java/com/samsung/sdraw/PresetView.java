/*
 * Builds a preset row once: a 48 by 48 color swatch, a text label and a delete button, added in
 * that order to a focusable LinearLayout whose orientation the caller picks. The row, swatch and
 * button stay in final fields for the list to fill and wire.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the preset list: the preset's color, its description and a delete button.
 */
class PresetView {
    final LinearLayout row;
    final ColorSwatch swatch;
    final Button deleteButton;

    PresetView(Context context, String resourcePath, String deleteDescription, String description, int orientation) {
        row = new LinearLayout(context);
        row.setOrientation(orientation);
        row.setContentDescription(description);
        row.setFocusable(true);
        swatch = new ColorSwatch(context);
        row.addView(swatch, new LinearLayout.LayoutParams(48, 48));
        TextView label = new TextView(context);
        label.setText(description);
        row.addView(label);
        deleteButton = new Button(context);
        deleteButton.setText("Delete");
        deleteButton.setContentDescription(deleteDescription);
        row.addView(deleteButton);
    }
}

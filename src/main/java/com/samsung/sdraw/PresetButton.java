package com.samsung.sdraw;

import android.content.Context;
import android.widget.Button;

/**
 * The button that adds the current pen setting to the presets; it can be dimmed.
 */
class PresetButton extends Button {
    PresetButton(Context context) {
        super(context);
        setText("Add");
    }

    void setDim(boolean dim) {
        setEnabled(!dim);
        // A disabled button ignores taps; 40% opacity shows that state.
        setAlpha(dim ? 0.4f : 1f);
    }
}

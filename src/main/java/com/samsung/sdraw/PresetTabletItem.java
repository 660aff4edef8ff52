package com.samsung.sdraw;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A preset row of the tablet pen panel, laid out downwards.
 */
class PresetTabletItem extends PresetView {
    PresetTabletItem(Context context, String resourcePath, String deleteDescription, String description) {
        super(context, resourcePath, deleteDescription, description, LinearLayout.VERTICAL);
    }

    /**
     * The row built by PresetView; add it to the list to show it.
     */
    View getItemView() {
        return row;
    }
}

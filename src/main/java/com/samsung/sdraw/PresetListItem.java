package com.samsung.sdraw;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A preset row of the phone pen panel, laid out across.
 */
class PresetListItem extends PresetView {
    PresetListItem(Context context, String resourcePath, String deleteDescription, String description) {
        super(context, resourcePath, deleteDescription, description, LinearLayout.HORIZONTAL);
    }

    /**
     * The row built by PresetView; add it to the list to show it.
     */
    View getPenPresetListRow() {
        return row;
    }
}

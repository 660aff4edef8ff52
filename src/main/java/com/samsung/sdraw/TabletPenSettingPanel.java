package com.samsung.sdraw;

import android.content.Context;

/**
 * The pen panel of a tablet: a wider palette and tablet preset rows.
 */
class TabletPenSettingPanel extends PenSettingPanel {
    TabletPenSettingPanel(Context context, String resourcePath) {
        // Passing true is all that sets the tablet pen panel apart from the base one.
        super(context, resourcePath, true);
    }
}

package com.samsung.sdraw;

import android.content.Context;

/**
 * The eraser panel of a tablet: wider.
 */
class TabletEraserPanel extends EraserPanel {
    TabletEraserPanel(Context context, String resourcePath) {
        // The 340 goes to the base constructor. This argument is all that sets the tablet panel
        // apart.
        super(context, resourcePath, 340);
    }
}

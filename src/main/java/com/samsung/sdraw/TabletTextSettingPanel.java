package com.samsung.sdraw;

import android.content.Context;

/**
 * The text panel of a tablet: a wider palette.
 */
class TabletTextSettingPanel extends TextSettingPanel {
    TabletTextSettingPanel(Context context, String resourcePath) {
        // The palette is 240 dip wide here, against the 200 that the two-argument constructor
        // passes.
        super(context, resourcePath, 240);
    }
}

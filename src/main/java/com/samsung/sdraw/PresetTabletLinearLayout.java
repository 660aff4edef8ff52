package com.samsung.sdraw;

import android.content.Context;

/**
 * The preset list of the tablet pen panel; its rows are PresetTabletItems.
 */
class PresetTabletLinearLayout extends PresetLinearLayout {
    /**
     * Behaves exactly as PresetLinearLayout; only the type differs.
     */
    PresetTabletLinearLayout(Context context) {
        super(context);
    }
}

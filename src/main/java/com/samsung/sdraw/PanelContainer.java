package com.samsung.sdraw;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root of the pen panel as the setting view holds it; its layout params carry the panel's
 * width and height.
 */
class PanelContainer extends FrameLayout {
    /**
     * Adds nothing to FrameLayout; getContainer and getView return it as the panel root.
     */
    PanelContainer(Context context) {
        super(context);
    }
}

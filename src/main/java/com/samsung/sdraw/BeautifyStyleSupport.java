package com.samsung.sdraw;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The content of a setting panel's scroll view; it reports each layout pass, so that the scroll
 * position can be kept when the content changes size.
 */
class BeautifyStyleSupport extends LinearLayout {
    interface LayoutChangeListener {
        void onLayoutChanged(boolean changed, int l, int t, int r, int b);
    }

    private LayoutChangeListener listener;

    BeautifyStyleSupport(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setLayoutChangeListener(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener runs after the children are placed, so it sees the new bounds. It is also
        // called when changed is false.
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            listener.onLayoutChanged(changed, l, t, r, b);
        }
    }
}

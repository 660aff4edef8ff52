/*
 * Scroll view with one optional listener that is told the new vertical offset after each scroll;
 * the horizontal offset is not passed on.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A setting panel's scroll view; it reports each new scroll position.
 */
class IndexSelector extends ScrollView {
    interface IndexChangeListener {
        void onIndexChanged(int index);
    }

    private IndexChangeListener listener;

    IndexSelector(Context context) {
        super(context);
    }

    void setIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // t is the new top scroll offset in pixels, not an item index.
            listener.onIndexChanged(t);
        }
    }
}

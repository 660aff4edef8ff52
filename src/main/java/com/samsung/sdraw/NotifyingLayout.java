package com.samsung.sdraw;

/**
 * The type under which one constructor of AbstractSettingView builds a listener of the kind of
 * {@link BeautifyStyleSupport.LayoutChangeListener}; that listener is kept but never attached.
 */
final class NotifyingLayout {
    interface LayoutChangeListener {
        /**
         * The changed flag, then the edges l, t, r, b, in the order of View.onLayout.
         */
        void onLayoutChanged(boolean changed, int l, int t, int r, int b);
    }

    /**
     * Never instantiated; the class only holds the interface.
     */
    private NotifyingLayout() {
    }
}

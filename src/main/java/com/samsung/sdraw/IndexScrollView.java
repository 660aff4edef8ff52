package com.samsung.sdraw;

/**
 * The type under which one constructor of AbstractSettingView builds a listener of the kind of
 * {@link IndexSelector.IndexChangeListener}; that listener is kept but never attached.
 */
final class IndexScrollView {
    interface IndexChangeListener {
        void onIndexChanged(int position);
    }

    /**
     * Never instantiated; the class only holds the interface.
     */
    private IndexScrollView() {
    }
}

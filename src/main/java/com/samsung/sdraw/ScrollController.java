package com.samsung.sdraw;

import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Keeps the scroll positions of the pen and the text panel, so that a panel scrolled by the user
 * keeps its place when its content is laid out again, and scrolls a panel on request.
 */
class ScrollController {
    private final AbstractSettingView settingView;
    private int penScrollY;
    private int textScrollY;
    /**
     * This starts true, so without a call to setPenMode the refresh targets the pen panel.
     */
    private boolean penMode = true;
    private boolean portrait;

    ScrollController(AbstractSettingView settingView) {
        this.settingView = settingView;
    }

    /**
     * The pen panel scrolls its scrollView and the text panel its styleSelector. Either is null
     * while its panel is not built, so every caller checks for null.
     */
    private ScrollView scrollView(boolean pen) {
        if (pen) {
            return settingView.penSettingsPanel == null ? null : settingView.penSettingsPanel.scrollView;
        }
        return settingView.textSettingsPanel == null ? null : settingView.textSettingsPanel.styleSelector;
    }

    /** Records where the pen (or text) panel is scrolled to. */
    void updateScroll(int scrollY, boolean pen) {
        if (pen) {
            penScrollY = scrollY;
        } else {
            textScrollY = scrollY;
        }
    }

    /**
     * This only records the offset. The view moves on the next onLayoutChanged or refresh.
     */
    void scrollTo(int scrollY, boolean pen) {
        updateScroll(scrollY, pen);
    }

    /**
     * Like scrollTo with two arguments, this only records the offset.
     */
    void scrollToIndex(int scrollY, boolean pen) {
        updateScroll(scrollY, pen);
    }

    /** Scrolls the panel down by dy, smoothly or at once. */
    void scrollTo(int dy, boolean pen, boolean smooth) {
        ScrollView view = scrollView(pen);
        if (view == null) {
            return;
        }
        if (smooth) {
            view.smoothScrollBy(0, dy);
        } else {
            view.scrollBy(0, dy);
        }
        // The offset is read back from the view rather than computed as the old value plus dy, so
        // the value kept is the one the view reports.
        updateScroll(view.getScrollY(), pen);
    }

    void smoothScroll(float dy, boolean pen, boolean smooth) {
        // (int) truncates toward zero, so 2.7 scrolls 2 and -2.7 scrolls -2.
        scrollTo((int) dy, pen, smooth);
    }

    void smoothScrollBy(float dy, boolean pen, boolean smooth) {
        scrollTo((int) dy, pen, smooth);
    }

    void scrollToPosition(float dy, boolean pen, boolean smooth) {
        scrollTo((int) dy, pen, smooth);
    }

    /** While a finger rests on a preview, the panel does not scroll under it. */
    void handleTouch(MotionEvent event, boolean pen) {
        ScrollView view = scrollView(pen);
        if (view != null) {
            int action = event.getActionMasked();
            // The scroll view is kept off the gesture for every action except up and cancel, moves
            // included.
            view.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
    }

    void onTouch(MotionEvent event, boolean pen) {
        handleTouch(event, pen);
    }

    /** After a layout pass the panel goes back to where it was. */
    void onLayoutChanged(boolean pen) {
        ScrollView view = scrollView(pen);
        // Both offsets start at 0, so a panel with no recorded offset goes back to the top.
        int y = pen ? penScrollY : textScrollY;
        if (view != null && view.getScrollY() != y) {
            view.scrollTo(0, y);
        }
    }

    void refresh(boolean pen) {
        onLayoutChanged(pen);
    }

    /** Which panel the controller serves when none is named. */
    void setPenMode(boolean penMode) {
        this.penMode = penMode;
    }

    /**
     * Only the panel of the current pen mode is refreshed.
     */
    void setPortrait(boolean portrait, boolean refresh) {
        this.portrait = portrait;
        if (refresh) {
            refresh(penMode);
        }
    }
}

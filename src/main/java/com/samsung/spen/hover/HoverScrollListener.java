package com.samsung.spen.hover;

/**
 * Hover scroll state notices. onStateChangedTo carries the new state value.
 */
public interface HoverScrollListener
{
    void onStateChanged();
    void onStateChangedTo(int state);
}

package com.samsung.spen.hover;

/**
 * Hover scroll state notices. onScroll carries the scroll direction, 0 when scrolling stops.
 */
public interface HoverScrollListener
{
    void onScrollFinished();
    void onScroll(int scrollDirection);
}

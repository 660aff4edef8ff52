package com.samsung.sdraw;

/**
 * A setting view (1 pen, 2 eraser, 3 text, 4 filling) shown or hidden, posted on the given bus.
 */
public class OnSettingViewVisibilityChanged extends EventBusManager.ViewShow {
    public OnSettingViewVisibilityChanged(EventBusManager bus, int type, boolean shown) {
        // ViewShow is an inner class, so the bus must be named; dispatch then uses that bus's
        // canvas listener.
        bus.super(type, shown);
    }
}

package com.samsung.spen.hover;

/**
 * Hears the colour changes of the text and filling settings, so that the pointer can follow them.
 */
public interface SettingStateListener {
    void onColorChanged(int color);

    void onFillingModeChanged(boolean filling);
}

package com.samsung.spen.hover;

/**
 * Handed to SettingInfoProvider.setup beside the state listener; no call reaches it yet.
 */
public interface SettingViewInfoListener {
}

/*
 * Stand-in for part of the pen vendor's SDK, which cannot be had here: the app's listener for the
 * setting view's changes.
 */
package com.samsung.spensdk.applistener;

public interface SettingViewChangeListener {
}

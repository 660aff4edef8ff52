package com.samsung.spen.settingcallback;

/**
 * One of the canvas callback groups that CombinedSettingCallback joins; none of its calls is made yet.
 */
public interface CanvasEventCallback
{
}

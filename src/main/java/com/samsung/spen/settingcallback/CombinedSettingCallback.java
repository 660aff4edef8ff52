/*
 * Gathers eight canvas and setting callback interfaces into one type that a single object can
 * implement.
 */
package com.samsung.spen.settingcallback;

public interface CombinedSettingCallback extends CanvasDataCallback, CanvasEventCallback,
        CanvasHoverHandler, CanvasModeCallback, SettingViewCallback, CanvasObjectCallback, CanvasPageCallback, CanvasHistoryCallback {

}

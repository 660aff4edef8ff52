/*
 * Declares the calls SettingViewPresenter makes on whatever builds and runs the setting views:
 * creating, installing, showing, sizing and closing them, reading and writing stroke, text and
 * filling settings, managing presets and installing change listeners. In the presenter,
 * onGetSettingView follows onCreateSettingView only when that returns true, and
 * onSaveCurrentSetting runs just before the view is discarded on reset. Per-type calls receive a
 * view type already checked to lie in 1 to 4, while the no-argument visibility overload receives
 * none.
 */
package com.samsung.spen.settingcallback;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingPresetChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;
import com.samsung.spensdk.applistener.SettingViewChangeListener;
import com.samsung.spensdk.applistener.SettingViewShowListener;

import java.util.HashMap;

public interface SettingViewCallback
{
    /**
     * The presenter passes its construction context and name with the maps from createSettingView,
     * either of which may be null.
     */
    boolean onCreateSettingView(Context context, String name, HashMap<String, Integer> intParams, HashMap<String, String> stringParams); 

    boolean onCloseSettingView(); 

    /**
     * The presenter passes its anchor view as the second argument.
     */
    boolean onSetSettingView(ViewGroup settingView, ViewGroup parent); 

    ViewGroup onGetSettingView(); 

    /**
     * Answers for all view types together; the presenter's isAnySettingViewVisible forwards here.
     */
    boolean onIsSettingViewVisible(); 

    int onGetSettingViewSizeOption(int viewType); 

    boolean onSetSettingViewSizeOption(int viewType, int sizeOption); 

    boolean onIsSettingViewVisible(int viewType); 

    boolean onShowSettingView(int viewType, boolean show); 

    boolean onSetSettingViewFillingInfo(SettingFillingInfo info); 

    boolean onSetSettingViewTextInfo(SettingTextInfo info); 

    boolean onSetSettingViewStrokeInfo(SettingStrokeInfo info); 

    boolean onSetPresetAddButton(boolean show); 

    boolean onSetDisplayPresetFullToastPopUp(boolean displayToastPopup); 

    void onSetPenSettingViewHeight(int height); 

    boolean onMaintainSettingPenColor(boolean maintain); 

    boolean onIsMaintainSettingPenColor(); 

    boolean onSupportBeautifyStrokeSetting(boolean enabled); 

    /**
     * The presenter passes its mustAdd flag here as updateDB.
     */
    boolean onAddSettingViewPresetInfo(SettingStrokeInfo info, boolean updateDB); 

    /**
     * The presenter passes its verifyId flag here as updateDB.
     */
    boolean onDeleteSettingViewPresetInfo(int index, boolean updateDB);

    boolean onSetSettingViewPresetCustomDelete(boolean bCustomDel);

    SettingFillingInfo onGetSettingViewFillingInfo(); 

    SettingTextInfo onGetSettingViewTextInfo(); 

    SettingStrokeInfo onGetSettingViewStrokeInfo(); 

    SettingStrokeInfo onGetNextSettingViewStrokeInfo(boolean isNext, boolean supportDefault, boolean diffCheck); 

    SettingStrokeInfo onGetSettingViewPresetInfo(int index); 

    int onGetSettingViewPresetNum(); 

    int onGetSettingViewWidth(); 

    int onGetSettingViewHeight(); 

    boolean onSetSettingViewColorPalletState(int cpMode, boolean bEnabled); 

    void onSaveCurrentSetting(); 

    void onSetOnSCanvasLayoutSettingViewShowListener(SettingViewShowListener listener); 

    void onSetOnSCanvasLayoutSettingViewChangeListener(SettingViewChangeListener listener); 

    boolean onSetSettingViewDialogType(boolean enabled); 

    /**
     * The presenter calls this only in dialog mode and only for slots 1 to 4 whose stored x and y
     * both differ from -1.
     */
    boolean onSetSettingViewDialogTypePosition(int type, int x, int y);

    void onSetOnSCanvasLayoutTextSettingListener(SettingTextChangeListener listener); 

    void onSetOnSCanvasLayoutFillingSettingListener(SettingFillingChangeListener listener); 

    /**
     * Receives either the presenter's forwarding wrapper or null when the app listener is cleared.
     */
    void onSetOnSCanvasLayoutPenEraserSettingListener(SettingStrokeChangeListener listener); 

    void onSetOnSettingViewPresetChangeListener(SettingPresetChangeListener listener); 

    Bundle onGetSettingViewSharedPreferencesInfo(); 
}

/*
 * Declares the operations a setting-view host uses to build, show, size and close its setting
 * views, read and write stroke, text and filling settings, manage stroke presets and register
 * change listeners. Most view calls take a view type, and in SettingViewPresenter only types 1 to
 * 4 are accepted. setup supplies the callback and state listener that the other calls rely on, so
 * it comes first. createSettingView then builds or installs the view that later calls act on.
 */
package com.samsung.spen.hover;

import android.os.Bundle;
import android.view.ViewGroup;

import com.samsung.spen.settingcallback.SettingViewCallback;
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

public interface SettingInfoProvider {

    /**
     * Supplies the collaborators for all later calls; SettingViewPresenter stores the state
     * listener and callback and later dereferences the callback without a null check.
     */
    void setup(SettingStateListener stateListener, SettingViewInfoListener settingViewInfoListener, SettingViewCallback callback);

    /**
     * Returns false when no view ends up present: in SettingViewPresenter a null settingView asks
     * the callback to build one, and a failed build leaves nothing.
     */
    boolean createSettingView(ViewGroup parent, ViewGroup anchor, ViewGroup settingView,
                              HashMap<String, Integer> intParams, HashMap<String, String> stringParams);

    /**
     * Rebuilds the view and keeps the first visible view type and its size option, as
     * SettingViewPresenter does by saving, discarding and recreating it.
     */
    boolean resetSettingView();

    /**
     * In SettingViewPresenter the flag is only stored and reaches the callback at the next build
     * or reset.
     */
    boolean setDialogType(boolean enabled);

    /**
     * viewType 1 to 4 selects a position slot. Any other value returns false and stores nothing.
     */
    boolean setDialogTypePosition(int viewType, int posX, int posY);

    boolean supportBeautifyStrokeSetting(boolean enabled);

    void setBeautifyEnabled(boolean enabled);

    boolean isBeautifyEnabled();

    boolean isSettingViewVisible(int viewType);

    boolean showSettingView(int viewType, boolean show);

    boolean closeSettingView();

    boolean isAnySettingViewVisible();

    /**
     * SettingViewPresenter returns -1 for a view type outside 1 to 4 without consulting the
     * callback.
     */
    int getSettingViewSizeOption(int viewType);

    boolean setSettingViewSizeOption(int viewType, int sizeOpt);

    int getSettingViewWidth();

    int getSettingViewHeight();

    boolean setColorPaletteState(int cpMode, boolean enabled);

    boolean setDisplayPresetFullToastPopUp(boolean displayToastPopup);

    boolean setPresetAddButton(boolean isShowAddButton);

    boolean maintainPenColor(boolean maintain);

    boolean isMaintainPenColor();

    SettingStrokeInfo getStrokeInfo();

    boolean setStrokeInfo(SettingStrokeInfo strokeInfo);

    void setPenSettingViewHeight(int height);

    SettingTextInfo getTextInfo();

    boolean setTextInfo(SettingTextInfo textInfo);

    SettingFillingInfo getFillingInfo();

    boolean setFillingInfo(SettingFillingInfo fillingInfo);

    void setViewShowListener(SettingViewShowListener l);

    void setViewChangeListener(SettingViewChangeListener l);
    void setStrokeListener(SettingStrokeChangeListener l);

    void setTextListener(SettingTextChangeListener l);

    void setFillingListener(SettingFillingChangeListener l);

    void setPresetListener(SettingPresetChangeListener l);

    /**
     * SettingViewPresenter forwards all three flags unchanged to onGetNextSettingViewStrokeInfo.
     */
    SettingStrokeInfo getNextStrokeInfo(boolean isNext, boolean supportDefaultValue, boolean diffCheck);

    int getPresetCount();

    SettingStrokeInfo getPresetInfo(int index);

    /**
     * SettingViewPresenter passes mustAdd to the callback's updateDB parameter.
     */
    boolean addPresetInfo(SettingStrokeInfo info, boolean mustAdd);

    boolean deletePresetInfo(int index, boolean verifyId);

    boolean setPresetCustomDelete(boolean bCustomDel);

    Bundle getSharedPreferencesInfo();
}

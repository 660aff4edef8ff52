/*
 * Implements SettingInfoProvider by keeping view placement and creation state locally and
 * forwarding nearly every other call to the SettingViewCallback given in setup. createSettingView
 * stores the parent, anchor, setting view and parameter maps, then applySettingView builds the
 * view through the callback when none was given, applies size option, dialog mode and dialog
 * positions, adds the view to the parent outside dialog mode and hands it to the callback.
 * resetSettingView saves settings, discards the view and runs applySettingView again, restoring
 * the visible view type and its size. Listener setters register wrappers that forward callback
 * events to the app's listeners, and the text and filling wrappers also report colors to the state
 * listener.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.spen.internal.resource.ResourceManager;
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

public class SettingViewPresenter implements SettingInfoProvider {

    /**
     * Handed to onCreateSettingView when the callback builds the view.
     */
    private Context context = null;

    /**
     * Name passed to onCreateSettingView together with the parameter maps.
     */
    private String settingViewName = null;

    /**
     * When null, applySettingView neither builds, sizes nor adds a view and skips dialog setup; a
     * view already held still reaches the callback.
     */
    private ViewGroup parentView = null;
    /**
     * Passed to the callback as the second argument of onSetSettingView, and may be null.
     */
    private ViewGroup anchorView = null;
    /**
     * Null until createSettingView supplies one or the callback builds one; resetSettingView nulls
     * it to force a rebuild, and applySettingView returns whether it is non-null.
     */
    private ViewGroup settingView = null;

    /**
     * Both maps are replaced by createSettingView, possibly with null, and are reused unchanged on
     * each rebuild.
     */
    private HashMap<String, Integer> intParams = new HashMap<>();
    private HashMap<String, String> stringParams = new HashMap<>();

    /**
     * Chooses the size option applied to view type 2 on every build: 0 when true, 1 when false.
     */
    private boolean alignStart = true;

    /**
     * Held only here; the beautify getter and setter never reach the callback.
     */
    private boolean beautifyEnabled = true;

    /**
     * Read by applySettingView, where it decides whether stored dialog positions are sent or the
     * view is added to the parent instead.
     */
    private boolean dialogTypeEnabled = false;

    /**
     * Each slot pair stays -1 until setDialogTypePosition fills it; a slot where either coordinate
     * is -1 is never sent, so (120, -1) for slot 1 is stored but skipped.
     */
    private int dialog1X = -1;
    private int dialog1Y = -1;

    private int dialog2X = -1;
    private int dialog2Y = -1;

    private int dialog3X = -1;
    private int dialog3Y = -1;

    private int dialog4X = -1;
    private int dialog4Y = -1;

    /**
     * App listeners, read afresh by the forwarding wrappers at each event.
     */
    SettingStrokeChangeListener strokeListener = null;
    SettingTextChangeListener textListener = null;
    SettingFillingChangeListener fillingListener = null;
    SettingPresetChangeListener presetListener = null;

    /**
     * Set by setup; the text and filling wrappers call it without a null check.
     */
    private SettingStateListener stateListener = null;
    /**
     * Set by setup and dereferenced without a null check by nearly every method, so setup must
     * come first or a NullPointerException follows.
     */
    private SettingViewCallback settingViewCallback = null;

    /**
     * Only stores its arguments; nothing is built until createSettingView.
     */
    public SettingViewPresenter(Context context, String settingViewName, boolean alignStart) {
        this.context = context;
        this.settingViewName = settingViewName;
        this.alignStart = alignStart;
    }

    /**
     * Stores the state listener and callback; calling it again replaces both.
     */
    @Override
    public void setup(SettingStateListener stateListener, SettingViewInfoListener settingViewInfoListener, SettingViewCallback callback) {
        this.stateListener = stateListener;
        this.settingViewCallback = callback;
    }

    /**
     * Overwrites all stored placement state, including any view from an earlier call, then builds
     * through applySettingView; pass null for settingView to have the callback create it.
     */
    @Override
    public boolean createSettingView(ViewGroup parent, ViewGroup anchor, ViewGroup settingView,
                                     HashMap<String, Integer> intParams, HashMap<String, String> stringParams) {
        this.intParams = intParams;
        this.stringParams = stringParams;

        this.parentView = parent;
        this.anchorView = anchor;
        this.settingView = settingView;

        return applySettingView();
    }

    /**
     * Also run by resetSettingView after it clears settingView. The callback sees, in order: a
     * create or set-view call, the size option for view type 2, the dialog flag, then any
     * positions, and finally onSetSettingView for any view held.
     */
    public boolean applySettingView() {
        // The resource path is set before any build; if the key is absent, get returns null and
        // that null is passed on.
        if (this.stringParams != null) {
            ResourceManager.setResourcePath(this.stringParams.get("R.string.sdk_resource_path"));
        }

        if (this.parentView != null) {
            // A view supplied by the caller is kept; only a missing one is requested from the
            // callback.
            if (this.settingView == null) {
                boolean created = settingViewCallback.onCreateSettingView(this.context, this.settingViewName, this.intParams, this.stringParams);
                // When onCreateSettingView returns false, onGetSettingView is not called and
                // settingView stays null, so the method returns false.
                if (created) {
                    this.settingView = settingViewCallback.onGetSettingView();
                }
            } else {
                // A supplied view is handed to the callback here, before sizing, and again at the
                // end of the method.
                settingViewCallback.onSetSettingView(this.settingView, this.anchorView);
            }
            // Only view type 2 is sized here; resetSettingView may override it afterwards with the
            // size it saved.
            if (this.alignStart) {
                setSettingViewSizeOption(2, 0);
            } else {
                setSettingViewSizeOption(2, 1);
            }
            // Sent on every build so the callback matches dialogTypeEnabled whichever branch
            // follows.
            settingViewCallback.onSetSettingViewDialogType(dialogTypeEnabled);
            // In dialog mode the view is not added to the parent here; only slots with both
            // coordinates set are positioned.
            if (dialogTypeEnabled) {
                if (this.dialog1X != -1 && this.dialog1Y != -1) {
                    settingViewCallback.onSetSettingViewDialogTypePosition(
                            1, dialog1X, dialog1Y);
                }
                if (this.dialog2X != -1 && this.dialog2Y != -1) {
                    settingViewCallback.onSetSettingViewDialogTypePosition(
                            2, dialog2X, dialog2Y);
                }
                if (this.dialog3X != -1 && this.dialog3Y != -1) {
                    settingViewCallback.onSetSettingViewDialogTypePosition(
                            3, dialog3X, dialog3Y);
                }
                if (this.dialog4X != -1 && this.dialog4Y != -1) {
                    settingViewCallback.onSetSettingViewDialogTypePosition(
                            4, dialog4X, dialog4Y);
                }
            } else {
                // Outside dialog mode a built view is added to the parent once. ViewGroup.addView
                // throws for a null child or for a child that already has a parent, hence the
                // check.
                if (this.settingView != null && !containsView(this.parentView, this.settingView)) {
                    this.parentView.addView(this.settingView);
                }
            }
        }

        // Runs even when parentView is null, so a view given to createSettingView reaches the
        // callback unsized and not added to any parent.
        if(this.settingView != null) {
            settingViewCallback.onSetSettingView(this.settingView, this.anchorView);
        }
        // False when the callback could not build a view and none was given.
        return this.settingView != null;
    }

    /**
     * Returns false without restoring visibility when the rebuild fails, which happens whenever
     * parentView is null, since the cleared view cannot then be recreated.
     */
    @Override
    public boolean resetSettingView() {
        int visibleSettingViewSize = -1;
        int visibleSettingViewType = -1;
        // Only the first visible type in the order 1, 2, 3, 4 is recorded; with types 2 and 4 both
        // visible, only type 2 and its size option are restored.
        if (isAnySettingViewVisible()) {
            if (isSettingViewVisible(1)) {
                visibleSettingViewType = 1;
                visibleSettingViewSize = getSettingViewSizeOption(visibleSettingViewType);
            } else if (isSettingViewVisible(2)) {
                visibleSettingViewType = 2;
                visibleSettingViewSize = getSettingViewSizeOption(visibleSettingViewType);
            } else if (isSettingViewVisible(3)) {
                visibleSettingViewType = 3;
                visibleSettingViewSize = getSettingViewSizeOption(visibleSettingViewType);
            } else if (isSettingViewVisible(4)) {
                visibleSettingViewType = 4;
                visibleSettingViewSize = getSettingViewSizeOption(visibleSettingViewType);
            }
        }

        // Saving happens while the old view still exists, before it is removed and dropped.
        if (this.settingView != null) {
            settingViewCallback.onSaveCurrentSetting();
        }
        if (this.parentView != null) {
            this.parentView.removeView(this.settingView);
        }
        // Clearing the field makes applySettingView ask the callback for a new view instead of
        // reusing the old one.
        this.settingView = null;
        if (!applySettingView()) {
            return false;
        }

        // -1 means nothing was visible, so no size or show call is made.
        if (visibleSettingViewType != -1) {
            // The saved size is set before showing; for type 2 it replaces the alignStart size
            // just applied.
            setSettingViewSizeOption(visibleSettingViewType, visibleSettingViewSize);
            showSettingView(visibleSettingViewType, true);
        }
        return true;
    }


    /**
     * Checks direct children only, by equals, in a linear scan; parent must be non-null.
     */
    boolean containsView(ViewGroup parent, View v) {
        int nChildren = parent.getChildCount();
        for (int i = 0; i < nChildren; i++) {
            View childView = parent.getChildAt(i);
            if (childView != null) {
                if (childView.equals(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Setting view types are numbered 1 to 4
    public static boolean isValidViewType(int viewType) {
        // Used by the four per-type methods to reject a type before the callback sees it.
        if (viewType == 1
                || viewType == 2
                || viewType == 3
                || viewType == 4) {
            return true;
        }
        return false;
    }

    /**
     * Always returns true; the flag only takes effect at the next applySettingView or
     * resetSettingView.
     */
    @Override
    public boolean setDialogType(boolean enabled) {
        this.dialogTypeEnabled = enabled;
        return true;
    }

    /**
     * Coordinates are only stored; they are sent at the next build, and only if dialog mode is on
     * then. Storing -1 in either coordinate keeps that slot from being sent.
     */
    @Override
    public boolean setDialogTypePosition(int viewType, int posX, int posY) {
        if (viewType == 1) {
            this.dialog1X = posX;
            this.dialog1Y = posY;
        } else if (viewType == 2) {
            this.dialog2X = posX;
            this.dialog2Y = posY;
        } else if (viewType == 3) {
            this.dialog3X = posX;
            this.dialog3Y = posY;
        } else if (viewType == 4) {
            this.dialog4X = posX;
            this.dialog4Y = posY;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Uses the callback's type-less overload, so no view type check applies.
     */
    @Override
    public boolean isAnySettingViewVisible() {
        return this.settingViewCallback.onIsSettingViewVisible();
    }

    /**
     * Types outside 1 to 4 give false without calling the callback.
     */
    @Override
    public boolean isSettingViewVisible(int viewType) {
        if (!isValidViewType(viewType)) {
            return false;
        }
        return this.settingViewCallback.onIsSettingViewVisible(viewType);
    }

    /**
     * Types outside 1 to 4 give false without calling the callback; enabled is passed on as the
     * show flag.
     */
    @Override
    public boolean showSettingView(int viewType, boolean enabled) {
        if (!isValidViewType(viewType)) {
            return false;
        }
        return this.settingViewCallback.onShowSettingView(viewType, enabled);
    }

    /**
     * -1 marks an invalid type, the same value resetSettingView uses for no visible view.
     */
    @Override
    public int getSettingViewSizeOption(int viewType) {
        if (!isValidViewType(viewType)) {
            return -1;
        }
        return this.settingViewCallback.onGetSettingViewSizeOption(viewType);
    }

    /**
     * Types outside 1 to 4 give false without calling the callback.
     */
    @Override
    public boolean setSettingViewSizeOption(int viewType, int sizeOpt) {
        if (!isValidViewType(viewType)) {
            return false;
        }
        return this.settingViewCallback.onSetSettingViewSizeOption(viewType, sizeOpt);
    }

    /**
     * Forwarded only; it neither reads nor changes beautifyEnabled.
     */
    @Override
    public boolean supportBeautifyStrokeSetting(boolean enabled) {
        return this.settingViewCallback.onSupportBeautifyStrokeSetting(enabled);
    }

    @Override
    public boolean isBeautifyEnabled() {
        return this.beautifyEnabled;
    }

    @Override
    public void setBeautifyEnabled(boolean enabled) {
        this.beautifyEnabled = enabled;
    }

    @Override
    public boolean closeSettingView() {
        return this.settingViewCallback.onCloseSettingView();
    }

    @Override
    public int getSettingViewWidth() {
        return this.settingViewCallback.onGetSettingViewWidth();
    }

    @Override
    public int getSettingViewHeight() {
        return this.settingViewCallback.onGetSettingViewHeight();
    }

    @Override
    public boolean setColorPaletteState(int cpMode, boolean enabled) {
        return this.settingViewCallback.onSetSettingViewColorPalletState(cpMode, enabled);
    }

    @Override
    public boolean setPresetAddButton(boolean isShowAddButton) {
        return this.settingViewCallback.onSetPresetAddButton(isShowAddButton);
    }

    @Override
    public boolean setDisplayPresetFullToastPopUp(boolean display) {
        return this.settingViewCallback.onSetDisplayPresetFullToastPopUp(display);
    }

    @Override
    public boolean maintainPenColor(boolean maintain) {
        return this.settingViewCallback.onMaintainSettingPenColor(maintain);
    }

    @Override
    public boolean isMaintainPenColor() {
        return this.settingViewCallback.onIsMaintainSettingPenColor();
    }

    @Override
    public SettingStrokeInfo getStrokeInfo() {
        return this.settingViewCallback.onGetSettingViewStrokeInfo();
    }

    @Override
    public boolean setStrokeInfo(SettingStrokeInfo strokeInfo) {
        return this.settingViewCallback.onSetSettingViewStrokeInfo(strokeInfo);
    }

    @Override
    public void setPenSettingViewHeight(int height) {
        this.settingViewCallback.onSetPenSettingViewHeight(height);
    }

    @Override
    public SettingTextInfo getTextInfo() {

        return this.settingViewCallback.onGetSettingViewTextInfo();
    }

    @Override
    public boolean setTextInfo(SettingTextInfo textInfo) {

        return this.settingViewCallback.onSetSettingViewTextInfo(textInfo);
    }

    @Override
    public SettingFillingInfo getFillingInfo() {

        return this.settingViewCallback.onGetSettingViewFillingInfo();
    }

    @Override
    public boolean setFillingInfo(SettingFillingInfo fillingInfo) {

        return this.settingViewCallback.onSetSettingViewFillingInfo(fillingInfo);
    }

    @Override
    public void setViewShowListener(SettingViewShowListener l) {
        this.settingViewCallback.onSetOnSCanvasLayoutSettingViewShowListener(l);
    }
    @Override
    public void setViewChangeListener(SettingViewChangeListener l) {
        this.settingViewCallback.onSetOnSCanvasLayoutSettingViewChangeListener(l);
    }

    /**
     * A non-null listener registers a new wrapper that forwards all twelve stroke and eraser
     * events to strokeListener as it stands when each event arrives; null clears the field and
     * unregisters by passing null.
     */
    @Override
    public void setStrokeListener(SettingStrokeChangeListener l) {
        this.strokeListener = l;
        if (this.strokeListener != null) {
            this.settingViewCallback.onSetOnSCanvasLayoutPenEraserSettingListener(new SettingStrokeChangeListener() {
                @Override
                public void onStrokeColorChanged(int color) {
                    // Each handler re-reads and null-checks the field because it is
                    // package-visible and can change after the wrapper is registered.
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onStrokeColorChanged(color);
                    }
                }

                @Override
                public void onStrokeAlphaChanged(int alpha) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onStrokeAlphaChanged(alpha);
                    }
                }

                @Override
                public void onStrokeStyleChanged(int style) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onStrokeStyleChanged(style);
                    }
                }

                @Override
                public void onStrokeWidthChanged(int width) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onStrokeWidthChanged(width);
                    }
                }

                @Override
                public void onEraserWidthChanged(int width) {

                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onEraserWidthChanged(width);
                    }
                }

                @Override
                public void onClearAll(boolean bPopup) {

                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onClearAll(bPopup);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterCursiveChanged(int cursive) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterCursiveChanged(cursive);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterDummyChanged(int dummy) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterDummyChanged(dummy);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterModulationChanged(int modulation) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterModulationChanged(modulation);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterSustenanceChanged(int sustenance) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterSustenanceChanged(sustenance);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterBeautifyStyleIDChanged(int beautifyStyleID) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterBeautifyStyleIDChanged(beautifyStyleID);
                    }
                }

                @Override
                public void onBeautifyPenStyleParameterFillStyleChanged(int fillStyle) {
                    if (SettingViewPresenter.this.strokeListener != null) {
                        SettingViewPresenter.this.strokeListener.onBeautifyPenStyleParameterFillStyleChanged(fillStyle);
                    }
                }
            });
        } else {
            this.settingViewCallback.onSetOnSCanvasLayoutPenEraserSettingListener(null);
        }
    }

    /**
     * Registers a wrapper for the five text events, or passes null when l is null. Only color
     * changes also go to the state listener.
     */
    @Override
    public void setTextListener(SettingTextChangeListener l) {
        this.textListener = l;
        if (this.textListener != null) {
            this.settingViewCallback.onSetOnSCanvasLayoutTextSettingListener(new SettingTextChangeListener() {
                @Override
                public void onTextColorChanged(int color) {
                    if (SettingViewPresenter.this.textListener != null) {
                        SettingViewPresenter.this.textListener.onTextColorChanged(color);
                    }
                    // Reported after the app listener and with no null check, so setup must have
                    // supplied a non-null state listener before text colors change.
                    SettingViewPresenter.this.stateListener.onColorChanged(color);
                }

                @Override
                public void onTextFontChanged(String name) {
                    if (SettingViewPresenter.this.textListener != null) {
                        SettingViewPresenter.this.textListener.onTextFontChanged(name);
                    }
                }

                @Override
                public void onTextSizeChanged(int size) {

                    if (SettingViewPresenter.this.textListener != null) {
                        SettingViewPresenter.this.textListener.onTextSizeChanged(size);
                    }
                }

                @Override
                public void onTextStyleChanged(int style) {
                    if (SettingViewPresenter.this.textListener != null) {
                        SettingViewPresenter.this.textListener.onTextStyleChanged(style);
                    }
                }

                @Override
                public void onTextAlignmentChanged(int alignment) {

                    if (SettingViewPresenter.this.textListener != null) {
                        SettingViewPresenter.this.textListener.onTextAlignmentChanged(alignment);
                    }
                }
            });
        } else {
            this.settingViewCallback.onSetOnSCanvasLayoutTextSettingListener(l);
        }
    }

    /**
     * Wraps the single filling event; a null l unregisters by passing null to the callback.
     */
    @Override
    public void setFillingListener(SettingFillingChangeListener l) {
        this.fillingListener = l;
        if (this.fillingListener != null) {
            this.settingViewCallback.onSetOnSCanvasLayoutFillingSettingListener(new SettingFillingChangeListener() {
                @Override
                public void onFillingColorChanged(int color) {
                    if (SettingViewPresenter.this.fillingListener != null) {
                        SettingViewPresenter.this.fillingListener.onFillingColorChanged(color);
                    }
                    // Filling mode is reported before the color, again with no null check on
                    // stateListener.
                    SettingViewPresenter.this.stateListener.onFillingModeChanged(true);
                    SettingViewPresenter.this.stateListener.onColorChanged(color);
                }
            });
        } else {
            this.settingViewCallback.onSetOnSCanvasLayoutFillingSettingListener(l);
        }
    }

    /**
     * Forwards preset delete and select clicks with their index; a null l unregisters.
     */
    @Override
    public void setPresetListener(SettingPresetChangeListener l) {
        this.presetListener = l;
        if (this.presetListener != null) {
            this.settingViewCallback.onSetOnSettingViewPresetChangeListener(new SettingPresetChangeListener() {

                @Override
                public void onDeleteBtnClick(int index) {
                    if (SettingViewPresenter.this.presetListener != null) {
                        SettingViewPresenter.this.presetListener.onDeleteBtnClick(index);
                    }
                }

                @Override
                public void onSelectBtnClick(int index) {
                    if (SettingViewPresenter.this.presetListener != null) {
                        SettingViewPresenter.this.presetListener.onSelectBtnClick(index);
                    }
                }
            });
        } else {
            this.settingViewCallback.onSetOnSettingViewPresetChangeListener(l);
        }
    }

    /**
     * All three flags go to the callback unchanged.
     */
    @Override
    public SettingStrokeInfo getNextStrokeInfo(boolean isNext, boolean supportDefaultValue, boolean diffCheck) {

        return this.settingViewCallback.onGetNextSettingViewStrokeInfo(isNext, supportDefaultValue, diffCheck);
    }

    @Override
    public int getPresetCount() {

        return this.settingViewCallback.onGetSettingViewPresetNum();
    }

    @Override
    public SettingStrokeInfo getPresetInfo(int index) {

        return this.settingViewCallback.onGetSettingViewPresetInfo(index);
    }

    /**
     * mustAdd reaches the callback as its updateDB argument.
     */
    @Override
    public boolean addPresetInfo(SettingStrokeInfo info, boolean mustAdd) {
        return this.settingViewCallback.onAddSettingViewPresetInfo(info, mustAdd);
    }

    /**
     * verifyId reaches the callback as its updateDB argument.
     */
    @Override
    public boolean deletePresetInfo(int index, boolean verifyId) {
        return this.settingViewCallback.onDeleteSettingViewPresetInfo(index, verifyId);
    }

    @Override
    public boolean setPresetCustomDelete(boolean bCustomDel) {
        return this.settingViewCallback.onSetSettingViewPresetCustomDelete(bCustomDel);
    }

    @Override
    public Bundle getSharedPreferencesInfo() {
        return settingViewCallback.onGetSettingViewSharedPreferencesInfo();
    }
}

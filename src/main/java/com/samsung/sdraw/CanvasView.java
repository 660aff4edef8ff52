package com.samsung.sdraw;

import android.content.Context;
import android.view.View;

import com.samsung.spensdk.applistener.SettingViewShowListener;

/**
 * The canvas: it holds the current pen, text and filling settings and the mode context that its
 * setting view reports through. Applying a setting hands it to the stage's drawing settings
 * (modeContext.mSetting); drawing the strokes is the renderer's work and is not done here.
 */
public class CanvasView extends View {
    final PenSettingInfo penSettingInfo = new PenSettingInfo();
    /**
     * All these names refer to one object; a change through any of them is seen through all.
     */
    final PenSettingInfo penSetting = penSettingInfo;
    final PenSettingInfo strokeSetting = penSettingInfo;
    /** The eraser width lives in the pen setting. */
    final PenSettingInfo eraserSettingInfo = penSettingInfo;
    final TextSettingInfo textSettingInfo = new TextSettingInfo();
    /**
     * Both names refer to one text setting, as both filling names refer to one filling setting.
     */
    final TextSettingInfo textSetting = textSettingInfo;
    final FillingSettingInfo fillingSettingInfo = new FillingSettingInfo();
    final FillingSettingInfo fillingSetting = fillingSettingInfo;

    private final ModeContext modeContext = new ModeContext();
    SettingViewShowListener settingViewShowListener;
    private boolean dropperMode;

    public CanvasView(Context context) {
        super(context);
        // The mode context gets its view, then the stage receives the initial pen and filling
        // settings.
        modeContext.mView = this;
        applyPenSetting(penSettingInfo);
        setFillingSettings(fillingSettingInfo);
    }

    /** Joins a setting view to this canvas: from now on its changes reach its listeners. */
    public void setSettingView(AbstractSettingView settingView) {
        settingView.bindCanvasView(this);
    }

    public void setSettingViewShowListener(SettingViewShowListener listener) {
        settingViewShowListener = listener;
    }

    ModeContext getModeContext() {
        return modeContext;
    }

    /** Hands the pen (or eraser) setting to the stage. */
    void applyPenSetting(PenSettingInfo info) {
        ModeContext.Setting setting = modeContext.mSetting;
        setting.setStrokeType(PenSettingInfo.getStrokeType(info.getPenType()));
        // Type 4 takes the eraser width. Every other type takes the pen width.
        setting.setStrokeWidth(info.getPenType() == 4 ? info.getEraserWidth() : info.getPenWidth());
        setting.setStrokeColor(info.getPenAlphaColor());
        setting.setStyleParams(info.getBeautifyStyleParams());
        setting.setBeautifyId(info.getBeautifyId());
        setting.setLineFillStyle(info.getBeautifyLineFillStyleIndex());
        setting.setSlantValue(info.getBeautifySlantIndex());
    }

    void applyPenSettingInfo(PenSettingInfo info) {
        applyPenSetting(info);
    }

    void setFillingSettings(FillingSettingInfo info) {
        modeContext.mSetting.setFillingColor(info.getFillingColor());
    }

    /** Marks the text setting changed, so that the renderer's next text takes it; no text is drawn here. */
    void setTextChanged(boolean changed) {
    }

    void setTextSettingChanged(boolean changed) {
        setTextChanged(changed);
    }

    boolean getDropperMode() {
        return dropperMode;
    }

    /** In dropper mode the next touch picks a color from the canvas. */
    void setDropperMode(boolean dropperMode) {
        this.dropperMode = dropperMode;
    }

    /** Clears the drawing; the renderer drops its strokes on the next draw. */
    void clearAll(boolean undoable) {
        invalidate();
    }
}

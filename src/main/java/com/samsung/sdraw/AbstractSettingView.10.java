package com.samsung.sdraw;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractSettingView extends FrameLayout {

    /**
     * This is shared by every instance. While it is set, the text panel is neither hidden by
     * hideOtherPanels nor saved.
     */
    private static boolean sSuppressed = false;
    private CanvasView canvasView;
    private ModeContext modeContext;
    private PenSettingPreView penSettingPreView;
    private ColorPickerPanel colorPickerPanel;
    private View[] spinnerViews;
    private View[] textStyleButtons;
    private SeekBar dummySeekBar;
    private ColorPalette penColorPalette;
    private PenColorSlider penColorController;
    private ColorPalette textColorPalette;
    private PenColorSlider textColorController;
    private ColorPalette fillingColorPalette;
    private PenColorSlider fillingColorController;
    private View anchorView;
    SettingChangeListener settingChangeListener;
    private View penSettingView; /*第一个设置tab：笔样式*/
    private View eraserSettingView; /*第二个设置tab：橡皮擦*/
    private View textSettingView; /*第三个设置tab：文本框*/
    private View fillingSettingView; /*第四个设置tab：填充*/
    private PresetStore presetStore;
    private PresetLinearLayout presetLayout;
    private int penSettingViewWidth;
    private int textSettingViewWidth;
    OnSettingChangedListener settingChangedListener;
    private BeautifyStyleSupport.LayoutChangeListener layoutListener;
    OnSettingChangedListener alternateSettingChangedListener;
    OnSettingViewExpandedListener settingViewExpandedListener;
    Toast toast;
    BrushHelper brushHelper;
    ScrollController scrollController;
    PenSettingPanel penSettingsPanel;
    EraserPanel eraserPanel;
    TextSettingPanel textSettingsPanel;
    FillingSettingPanel fillingSettingsPanel;
    PanelContainer panelContainer;
    SettingDialog settingDialog;
    private int penTypeIndex;
    private int eraserSizeOption;
    private int fillingSizeOption;
    private int savedTextType;
    private boolean customDeletePreset;
    OnPresetChangeListener presetChangeListener;
    String penTypeLabel;
    String deleteLabel;
    String presetExistsMessage;
    String maxPresetMessage;
    boolean showMaxPresetToast;
    String settingTitle;
    ArrayList<String> presetKeys;
    ArrayList<String> fontDisplayNames;
    ArrayList<String> textSizeLabels;
    HashMap<String, Integer> presetIndexMap;
    HashMap<String, String> presetValueMap;
    private boolean penPalletOpen;
    private boolean fillingPalletOpen;
    private String penTypeTitle;
    private String penColorTitle;
    private String penWidthTitle;
    private String penAlphaTitle;
    private String beautifyTitle;
    private boolean beautifyTabShown;
    private boolean keepPenColor;
    private String textTitle;
    private View.OnClickListener addPresetClickListener;
    private boolean penPanelCreated;
    private boolean eraserPanelCreated;
    private boolean textPanelCreated;
    private boolean fillingPanelCreated;
    private boolean dialogMode;
    /**
     * Holds one dialog position per setting view, with index 1 to 4 stored at slot 0 to 3.
     */
    private Point[] anchorPoints;
    private int penSettingViewHeight;

    View getFillingSettingView() {
        // Builds the filling panel only once. It is added to this layout if it is not already a
        // child, and it starts out invisible. Listeners are set before the size option is applied.
        // The created flag is set last, so a failure partway through lets the next call try again.
        if(!this.fillingPanelCreated) {
            this.initFillSettings();
            if(this.canvasView != null && this.canvasView.fillingSetting != null) {
                this.updateFillViews();
            }

            if(this.fillingSettingView.getParent() != this) {
                this.addView(this.fillingSettingView);
            }

            this.fillingSettingView.setVisibility(View.INVISIBLE);
            this.setFillListeners();
            if(this.fillingColorController != null) {
                this.fillingColorController.setModeContext(this.modeContext);
            }

            if(this.fillingColorPalette != null) {
                this.fillingColorPalette.setModeContext(this.modeContext);
            }

            this.setFillingSettingViewSizeOption(this.fillingSizeOption);
            this.fillingPanelCreated = true;
        }
        return this.fillingSettingView;
    }

    View getEraserSettingView() {
        if(!this.eraserPanelCreated) {
            this.initEraserSettings();
            // The parent check prevents adding the same view twice, which FrameLayout would
            // reject.
            if(this.eraserSettingView.getParent() != this) {
                this.addView(this.eraserSettingView);
            }
            this.eraserSettingView.setVisibility(View.INVISIBLE);
            this.setEraserListeners();
            this.setEraserSettingViewSizeOption(this.eraserSizeOption);
            this.eraserPanelCreated = true;
        }

        return this.eraserSettingView;
    }

    static void setSuppressed(boolean suppressed) {
        sSuppressed = suppressed;
    }

    static boolean isSuppressed() {
        return sSuppressed;
    }

    /**
     * Index 1 is the pen view, 3 the text view and 4 the filling view, matching the indices used
     * by hideOtherPanels. Nothing happens without a canvasView. The filling branch does nothing
     * while hidden, and any other index is ignored.
     */
    void onSettingColorChanged(int settingViewIndex, int newColor) {
        if(this.canvasView != null) {
            if(settingViewIndex == 1 && this.canvasView.penSetting != null) {
                if(this.isShown()) {
                    if(this.penSettingPreView != null) {
                        this.penSettingPreView.setPenColor(newColor);
                    }

                    if(this.penColorPalette != null) {
                        this.penColorPalette.selectColor(newColor);
                        if(this.penColorController != null) {
                            // The slider is given only the RGB part (mask 0xFFFFFF), so the alpha
                            // byte of newColor never reaches it.
                            this.penColorController.updateColor(this.penColorPalette, 16777215 & newColor);
                        }
                    }

                    if(this.penSettingsPanel != null) {
                        if(this.penSettingsPanel.colorPreview != null) {
                            // Forces the preview fully opaque by keeping the low 24 RGB bits and
                            // setting alpha to 0xFF. For example, 0x33123456 becomes 0xFF123456.
                            this.penSettingsPanel.colorPreview.setColor(-16777216 | newColor & 16777215);
                        }

                        if(this.penSettingsPanel.alphaPreview != null) {
                            this.penSettingsPanel.alphaPreview.setColor(this.canvasView.penSetting.getPenAlphaColor());
                        }

                        this.penSettingsPanel.updatePreview(this.canvasView.penSetting.getPenType(), this.canvasView.penSetting.getPenColor(), this.canvasView.penSetting.getPenAlpha(), this.canvasView.penSetting.getPenWidth());
                    }

                    this.invalidate();
                }

                // The stroke color and the event below are updated even while this view is hidden.
                // Only the on-screen widgets above depend on isShown().
                if(this.modeContext != null && this.modeContext.mSetting != null) {
                    this.modeContext.mSetting.setStrokeColor(this.canvasView.penSetting.getPenAlphaColor());
                }

                if(this.modeContext != null) {
                    // Packs the pen alpha into the top byte and ORs in the stored pen color. For
                    // example, alpha 0x80 with color 0x00FF0000 posts 0x80FF0000. If the stored
                    // color already carries high bits, they stay set by the OR.
                    this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnPenColorChanged(this.canvasView.penSetting.getPenAlpha() << 24
                            & ~0xffffff | this.canvasView.penSetting.getPenColor()));
                }
            } else if(settingViewIndex == 3 && this.canvasView.textSetting != null) {
                if(this.isShown()) {
                    if(this.colorPickerPanel != null) {
                        this.colorPickerPanel.setColor(newColor);
                    }

                    if(this.textColorPalette != null) {
                        this.textColorPalette.selectColor(newColor);
                        if(this.textColorController != null) {
                            this.textColorController.updateColor(this.textColorPalette, 16777215 & newColor);
                        }
                    }

                    this.invalidate();
                }

                if(this.modeContext != null && this.modeContext.mSetting != null) {
                    this.modeContext.mSetting.setTextColor(this.canvasView.textSetting.getTextColor());
                }

                if(this.modeContext != null) {
                    this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnTextColorChanged(this.canvasView.textSetting.getTextColor()));
                }
            } else if(settingViewIndex == 4 && this.isShown()) {
                if(this.fillingColorPalette != null) {
                    this.fillingColorPalette.selectColor(newColor);
                    if(this.fillingColorController != null) {
                        this.fillingColorController.updateColor(this.fillingColorPalette, 16777215 & newColor);
                    }
                }

                this.invalidate();
            }
        }

    }

    /**
     * Hides every created panel except the one whose index is given, and posts one visibility
     * event per panel actually hidden. Panels that were never created are skipped, so their lazy
     * getters are not triggered. While sSuppressed is set, the text panel is left alone.
     */
    void hideOtherPanels(int exceptPanelIndex) {
        if(this.penPanelCreated && exceptPanelIndex != 1 && this.getPenSettingView().getVisibility() == View.VISIBLE) {
            this.getPenSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new SettingViewVisibilityChanged(false));
            }
        }

        if(this.eraserPanelCreated && exceptPanelIndex != 2 && this.getEraserSettingView().getVisibility() == View.VISIBLE) {
            this.getEraserSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new SettingViewVisibilityChanged(false));
            }
        }

        if(this.fillingPanelCreated && exceptPanelIndex != 4 && this.getFillingSettingView().getVisibility() == View.VISIBLE) {
            this.getFillingSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new SettingViewVisibilityChanged(false));
            }
        }

        if(!sSuppressed && this.textPanelCreated && exceptPanelIndex != 3 && this.getTextSettingView().getVisibility() == View.VISIBLE) {
            this.getTextSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new SettingViewVisibilityChanged(false));
            }
        }

    }

    public int getPresetCount() {
        if(this.presetStore == null) {
            // Loads the store on first use. The count is then read unconditionally, so
            // loadPresetStore must leave presetStore set.
            this.loadPresetStore();
        }

        return this.presetStore.getCount();
    }

    public PenSettingInfo getPresetInfo(int position) {
        PresetStore store = this.getPresetStore();
        PenSettingInfo info = null;
        if(store != null) {
            PresetItem item = store.getItem(position);
            if(item != null) {
                info = new PenSettingInfo();
                info.setPenType(item.getPenType());
                info.setPenColor(item.getPenColor());
                info.setPenAlpha(item.getPenAlpha());
                info.setPenWidth(item.getPenWidth());
            }
        }

        return info;
    }

    public boolean deletePresetInfo(int index, boolean dialog) {
        PresetStore store = this.getPresetStore();
        boolean ret = false;
        // Only indices below the count are accepted. A negative index passes this check unchanged.
        if(store != null && store.getCount() > index) {
            // In dialog mode this only posts a delete event and does not touch the store or layout
            // here. It still returns true.
            if(dialog) {
                if(this.modeContext != null) {
                    this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new DeletePresetItem(index));
                }
            } else {
                if(this.presetLayout != null) {
                    this.presetLayout.removeViewAt(index);
                }

                store.removeItem(index);
            }

            ret = true;
        }

        return ret;
    }

    public boolean addPreset(PenSettingInfo settingInfo, boolean showDialog) {
        PresetStore store = this.getPresetStore();
        boolean ret = false;
        // Type 4 settings are never stored as presets. The count check comes before building the
        // item, so a full store rejects even a duplicate without creating anything.
        if(store != null && settingInfo != null && settingInfo.getPenType() != 4) {
            // The store holds at most 12 items. The same 12 is passed into the message format, so
            // both must change together.
            if(store.getCount() >= 12) {
                if(showDialog) {
                    Toast.makeText(this.getContext(), String.format(this.maxPresetMessage, 12), 0).show();
                }
            } else {
                PresetItem item = new PresetItem();
                item.setPenType(settingInfo.getPenType());
                item.setPenColor(settingInfo.getPenColor());
                item.setPenAlpha(settingInfo.getPenAlpha());
                item.setPenWidth(settingInfo.getPenWidth());
                if(settingInfo.getPenType() == 7) {
                    item.setBeautifyId(settingInfo.getBeautifyId());
                    // With beautify id 1 the color is stored as 0. This means two such presets
                    // that differ only in color compare as the same item in contains().
                    if(item.getBeautifyId() == 1) {
                        item.setPenColor(0);
                    }
                    // A fill style index of 0 is saved as 2. Every other index is kept as given.
                    if(settingInfo.getBeautifyLineFillStyleIndex() == 0) {
                        item.setBeautifyFillStyle(2);
                    } else {
                        item.setBeautifyFillStyle(settingInfo.getBeautifyLineFillStyleIndex());
                    }
                    item.setBeautifySlant(settingInfo.getBeautifySlantIndex());
                    item.setBeautifyStyleParams(settingInfo.getBeautifyStyleParams());
                }

                // The view is added before the store item, so view order and store order stay
                // aligned for deletePresetInfo, which removes both by the same index.
                if(store.contains(item)) {
                    if(showDialog) {
                        this.showPresetExistsMessage();
                    }
                } else {
                    this.addPresetView(item, false);
                    store.addItem(item);
                    ret = true;
                }
            }
        }

        return ret;
    }

    public void setOnSettingViewExpandedListener(OnSettingViewExpandedListener onSettingViewExpandedListener) {
        this.settingViewExpandedListener = onSettingViewExpandedListener;
    }

    public void setPalletViewState(boolean open, int settingview) {
        if(settingview == 1) {
            // The width is only recomputed when the pen palette state actually flips. Otherwise
            // repeated calls would keep the width unchanged. The filling setting has no such
            // recomputation.
            boolean changed = this.penPalletOpen != open;
            this.penPalletOpen = open;
            if(this.penSettingsPanel != null) {
                if(this.canvasView != null && this.canvasView.penSetting != null) {
                    this.penSettingsPanel.setPalletOpen(open, this.canvasView.penSetting.getPenType());
                } else {
                    this.penSettingsPanel.setPalletOpen(open, 0);
                }
                this.updateSettingViewWidth(1, changed);
            }
        } else if(settingview == 4) {
            this.fillingPalletOpen = open;
            if(this.fillingSettingsPanel != null) {
                this.fillingSettingsPanel.setPalletOpen(open);
            }
        }
    }

    public Bundle getSharedPreferencesInfo() {
        // Each save is only run for panels that have been created. Text is skipped while
        // sSuppressed is set. The bundle is null when there is no brushHelper.
        if(this.penPanelCreated || this.eraserPanelCreated) {
            this.saveAllPenSettings(true);
        }
        if(this.textPanelCreated && !sSuppressed) {
            this.saveTextSettings(true);
        }
        if(this.fillingPanelCreated) {
            this.saveFillingSettings(true);
        }
        return this.brushHelper != null ? this.brushHelper.toBundle() : null;
    }

    public void setOnPresetChangeListener(OnPresetChangeListener listener) {
        this.presetChangeListener = listener;
    }

    public void setCustomDeletePreset(boolean isCustomDeletePreset) {
        this.customDeletePreset = isCustomDeletePreset;
    }

    public boolean getCustomDeletePreset() {
        return this.customDeletePreset;
    }

    // Widens the pen or text setting view by the space its visible side panels take.
    void updateSettingViewWidth(int settingView, boolean changed) {
        if(changed && settingView == 1 && this.penSettingsPanel != null) {
            int width = this.penSettingViewWidth;
            if(this.penSettingsPanel.sidePanel.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.penSettingsPanel.sidePanel.getLayoutParams();
                int panelWidth = this.penSettingsPanel.sidePanel.getLayoutParams().width + layoutParams.leftMargin;
                width = layoutParams.rightMargin + panelWidth + width;
            }
            if(this.penSettingsPanel.palettePanel.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.penSettingsPanel.palettePanel.getLayoutParams();
                int panelWidth = this.penSettingsPanel.palettePanel.getLayoutParams().width + layoutParams.leftMargin;
                width += layoutParams.rightMargin + panelWidth;
            }
            // The new width is written into the existing params object without calling
            // requestLayout, so it only takes effect on the next layout pass.
            this.penSettingView.getLayoutParams().width = width;
        } else if(changed && settingView == 3 && this.textSettingsPanel != null) {
            int width = this.textSettingViewWidth;
            if(this.textSettingsPanel.palettePanel.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.textSettingsPanel.palettePanel.getLayoutParams();
                int panelWidth = this.textSettingsPanel.palettePanel.getLayoutParams().width + layoutParams.leftMargin;
                width = layoutParams.rightMargin + panelWidth + width;
            }
            this.textSettingView.getLayoutParams().width = width;
        }
    }

    public static interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean expanded);
    }

    public static abstract interface OnSettingChangedListener {
        abstract void onPenTypeChanged(int penType);

        void onPenColorChanged(int color);

        void onPenAlphaChanged(int alpha);

        void onPenWidthChanged(int width);

        void onClearAll(boolean clear);

        void onDummyChanged(int value);

        /**文本框部分*/
        void onTextTypeChanged(int textType);
        void onTextAlignmentChanged(Layout.Alignment alignment);
        void onTextColorChanged(int color);
        void onBeautifyStyleChanged(int style);
        void OnBeautifyFillStyleChanged(int fillStyle);
        void onModulationChanged(int modulation);
        void onSustenanceChanged(int sustenance);
        void onCursiveChanged(int cursive);
        /**橡皮擦部分*/
        void onEraserWidthChanged(int width);
        /**填充部分*/
        void onFillingColorChanged(int color);
        /**文本部分*/
        void onTextFontChanged(String font);
        void onTextSizeChanged(int size);
    }

    public static abstract interface SettingChangeListener {
        abstract void onPenTypeChanged(int penType);

        void onColorChanged(int color);

        void onPenAlphaChanged(int alpha);

        void onPenWidthChanged(int width);

        void onClearAll();

        void onEraserWidthChanged(int width);
    }

    public static interface OnPresetChangeListener {
        void onSelectBtnClick(int index);

        void onDeleteBtnClick(int index);
    }

    public void setPenSettingViewHeight(int viewHeight) {
        this.penSettingViewHeight = viewHeight;
        if(this.penSettingsPanel != null) {
            // The height is given in dip and converted to pixels. The scroll controller refresh is
            // posted 100 ms later so that it runs after the new layout params have been applied.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.panelContainer.getLayoutParams();
            params.height = this.penSettingsPanel.dipToPixel((float)viewHeight);
            this.panelContainer.setLayoutParams(params);
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(AbstractSettingView.this.scrollController != null) {
                        AbstractSettingView.this.scrollController.refresh(true);
                    }

                }
            }, 100L);
        }

    }

    public void setPresetSaveButtonFlag(boolean flag) {
        if(this.penSettingsPanel != null) {
            this.penSettingsPanel.setPresetSaveButtonDim(flag);
        }

    }

    public void setDisplayPresetFullToastPopUp(boolean flag) {
        this.showMaxPresetToast = flag;
    }

    public void setMaintainPenColor(boolean flag) {
        this.keepPenColor = flag;
    }

    public boolean getMaintainPenColor() {
        return this.keepPenColor;
    }

    /**
     * Returns the size in dip when the panel helper exists, and in raw pixels when it does not. It
     * returns 0 when the view is missing or not visible.
     */
    public int getSettingViewWidth(int toolbox) {
        int ret = 0;
        if(toolbox == 1 && this.penSettingView != null) {
            if(this.penSettingView.getVisibility() == View.VISIBLE) {
                if(this.penSettingsPanel == null) {
                    return this.penSettingView.getWidth();
                }
                ret = this.penSettingsPanel.pixelToDip((float)this.penSettingView.getWidth());
            }
        } else if(toolbox == 2 && this.eraserSettingView != null) {
            if(this.eraserSettingView.getVisibility() == View.VISIBLE) {
                if(this.eraserPanel == null) {
                    return this.eraserSettingView.getWidth();
                }
                ret = this.eraserPanel.pixelToDip((float)this.eraserSettingView.getWidth());
            }
        } else if(toolbox == 3 && this.textSettingView != null) {
            if(this.textSettingView.getVisibility() == View.VISIBLE) {
                if(this.textSettingsPanel == null) {
                    return this.textSettingView.getWidth();
                }
                ret = this.textSettingsPanel.pixelToDip((float)this.textSettingView.getWidth());
            }
        } else if(toolbox == 4 && this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            if(this.fillingSettingsPanel == null) {
                return this.fillingSettingView.getWidth();
            }
            ret = this.fillingSettingsPanel.pixelToDip((float)this.fillingSettingView.getWidth());
        }

        return ret;
    }

    /**
     * Uses the same units rule as getSettingViewWidth: dip with a panel helper, pixels without
     * one, and 0 when the view is not visible.
     */
    public int getSettingViewHeight(int toolbox) {
        int ret = 0;
        if(toolbox == 1 && this.penSettingView != null) {
            if(this.penSettingView.getVisibility() == View.VISIBLE) {
                if(this.penSettingsPanel == null) {
                    return this.penSettingView.getHeight();
                }
                ret = this.penSettingsPanel.pixelToDip((float)this.penSettingView.getHeight());
            }
        } else if(toolbox == 2 && this.eraserSettingView != null) {
            if(this.eraserSettingView.getVisibility() == View.VISIBLE) {
                if(this.eraserPanel == null) {
                    return this.eraserSettingView.getHeight();
                }
                ret = this.eraserPanel.pixelToDip((float)this.eraserSettingView.getHeight());
            }
        } else if(toolbox == 3 && this.textSettingView != null) {
            if(this.textSettingView.getVisibility() == View.VISIBLE) {
                if(this.textSettingsPanel == null) {
                    return this.textSettingView.getHeight();
                }
                ret = this.textSettingsPanel.pixelToDip((float)this.textSettingView.getHeight());
            }
        } else if(toolbox == 4 && this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            if(this.fillingSettingsPanel == null) {
                return this.fillingSettingView.getHeight();
            }
            ret = this.fillingSettingsPanel.pixelToDip((float)this.fillingSettingView.getHeight());
        }

        return ret;
    }

    String getPenTypeTitle() {
        return this.penTypeTitle;
    }

    String getPenColorTitle() {
        return this.penColorTitle;
    }

    String getPenWidthTitle() {
        return this.penWidthTitle;
    }

    String getPenAlphaTitle() {
        return this.penAlphaTitle;
    }

    String getBeautifyTitle() {
        return this.beautifyTitle;
    }

    String getTextTitle() {
        return this.textTitle;
    }

    // Hover events are only passed on while they fall inside the visible setting view.
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean ret = false;
        Rect hoverRect;
        if(this.penSettingView != null && this.penSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.penSettingView.getLocalVisibleRect(hoverRect);
            // Action 10 is MotionEvent.ACTION_HOVER_EXIT. It is always dispatched, even outside
            // the visible rect, so children get to finish their hover state.
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == 10) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.eraserSettingView != null && this.eraserSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.eraserSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == 10) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.textSettingView != null && this.textSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.textSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == 10) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.fillingSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == 10) {
                ret = super.dispatchHoverEvent(event);
            }

            return ret;
        } else {
            return ret;
        }
    }

    public void showBeautifyTab(boolean show) {
        this.beautifyTabShown = show;
        // Hiding the beautify tab also moves a current type 7 pen to type 5. The color survives
        // only when keepPenColor is set, because setPenType may replace it.
        if(!this.beautifyTabShown && this.canvasView != null && this.canvasView.penSetting != null) {
            if(this.canvasView.penSetting.isBeautifyEnabled()) {
                this.canvasView.penSetting.setBeautifyEnabled(false);
            }

            if(this.canvasView.penSetting.getPenType() == 7) {
                // The color is read before setPenType so that it can be restored afterwards.
                int color = this.canvasView.penSetting.getPenColor();
                this.canvasView.penSetting.setPenType(5);
                if(this.keepPenColor) {
                    this.canvasView.penSetting.setPenColor(color);
                }

                this.applyPenType(this.canvasView.penSetting.getPenType());
                this.refreshPenSettings();
            }
        }

        if(this.penSettingsPanel != null) {
            this.penSettingsPanel.showBeautifyTab(show);
        }

    }

    // Fills the template with a pen type number, the size and the alpha as percentages.
    private String formatSettingDescription(String template, int penType, int textSize, int alpha) {
        // Maps pen types 0, 1, 5, 2, 3 to the numbers 1 to 5 in that order. Every other type
        // becomes 0.
        int int_penType;
        if(penType == 0) {
            int_penType = 1;
        } else if(penType == 1) {
            int_penType = 2;
        } else if(penType == 5) {
            int_penType = 3;
        } else if(penType == 2) {
            int_penType = 4;
        } else if(penType == 3) {
            int_penType = 5;
        } else {
            int_penType = 0;
        }

        // Scales size to a percentage of 72 and alpha to a percentage of 255, using integer
        // division. For example, size 36 gives 50 and alpha 128 gives 50.
        textSize = textSize * 100 / 72;
        alpha = alpha * 100 / 255;
        return String.format(template, new Object[]{Integer.valueOf(int_penType), Integer.valueOf(textSize), Integer.valueOf(alpha)});
    }

    public void saveCurrentSetting() {
        this.applyCurrentSetting();
        // applyCurrentSetting runs first, so the stored presets and settings are written before
        // the pen type, palette and text state. Here canvasView, penSetting and brushHelper must
        // not be null.
        this.brushHelper.savePenType(this.penTypeIndex, false);
        this.brushHelper.savePalletOpen(this.penPalletOpen, false);
        if(this.textSettingsPanel != null) {
            this.brushHelper.saveTextState(this.textSettingsPanel.getTextState(), false);
        }

        // A type 4 pen is saved as eraser mode. Other types leave the stored eraser mode as it is.
        if(this.canvasView.penSetting.getPenType() == 4) {
            this.brushHelper.saveEraserMode(true, false);
        }

    }

    /**
     * Index 0 of textStyleButtons is not touched here. Indices 1 to 3 must exist.
     */
    private void updateTextStyleDescriptions(boolean bold, boolean italic, boolean underline) {
        if(this.textSettingsPanel != null) {
            if(bold) {
                this.textStyleButtons[1].setContentDescription(this.textSettingsPanel.boldOnDescription);
            } else {
                this.textStyleButtons[1].setContentDescription(this.textSettingsPanel.boldOffDescription);
            }
            if(italic) {
                this.textStyleButtons[2].setContentDescription(this.textSettingsPanel.italicOnDescription);
            } else {
                this.textStyleButtons[2].setContentDescription(this.textSettingsPanel.italicOffDescription);
            }
            if(underline) {
                this.textStyleButtons[3].setContentDescription(this.textSettingsPanel.underlineOnDescription);
            } else {
                this.textStyleButtons[3].setContentDescription(this.textSettingsPanel.underlineOffDescription);
            }
        }
    }

    void setSavedPenType(int penTypeIndex) {
        this.penTypeIndex = penTypeIndex;
    }

    void setPenPalletOpen(boolean open) {
        this.penPalletOpen = open;
    }

    void setSavedTextType(int textType) {
        this.savedTextType = textType;
    }

    void setLayoutListener(BeautifyStyleSupport.LayoutChangeListener listener) {
        this.layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(this.layoutListener != null) {
            this.layoutListener.onLayoutChanged(changed, l, t, r, b);
        }

    }

    void setSettingDialog(SettingDialog dialog) {
        this.settingDialog = dialog;
    }

    public void useDialogType(boolean dialog) {
        this.dialogMode = dialog;
        if(this.dialogMode) {
            this.settingDialog = new SettingDialog(this.getContext());
            this.settingDialog.setSettingView(this);
        }

    }

    private void showDialogPanel(boolean show, int index) {
        // Indices 1 to 4 map to anchorPoints slots 0 to 3. Showing requires anchorPoints and
        // settingDialog to be set, which useDialogType(true) only does for the dialog.
        if(this.dialogMode && index < 5 && index > 0) {
            if(show) {
                int x = this.anchorPoints[index - 1].x;
                int y = this.anchorPoints[index - 1].y;
                this.settingDialog.setPosition(x, y);
                this.settingDialog.show();
            } else {
                this.settingDialog.hide();
            }
        }

    }

    public void setDialogLeftTop(int x, int y, int index) {
        // Stores the anchor for later shows. The open dialog is only moved when the matching panel
        // already exists and is visible, so the panel is never created just to be repositioned.
        if(this.dialogMode && this.anchorPoints != null && index < 5 && index > 0) {
            this.anchorPoints[index - 1].x = x;
            this.anchorPoints[index - 1].y = y;
            View v = null;
            if(index == 1 && this.penPanelCreated) {
                v = this.getPenSettingView();
            } else if(index == 2 && this.eraserPanelCreated) {
                v = this.getEraserSettingView();
            } else if(index == 3 && this.textPanelCreated) {
                v = this.getTextSettingView();
            } else if(index == 4 && this.fillingPanelCreated) {
                v = this.getFillingSettingView();
            }

            if(v != null && v.getVisibility() == View.VISIBLE && this.settingDialog != null) {
                this.settingDialog.setPosition(x, y);
            }
        }

    }

    void applyCurrentSetting() {
        // Saving only happens when the setting context is this view's own context.
        if(this.getSettingContext().equals(this.getContext())) {
            // If neither pen nor eraser panel was ever built, only the preset list and the
            // selected index are saved. Otherwise saveAllPenSettings covers the full state.
            if(!this.penPanelCreated && !this.eraserPanelCreated) {
                if(this.presetStore != null && this.brushHelper != null) {
                    this.brushHelper.savePresets(this.presetStore.getPresetData(), this.presetStore.getSelectedIndex(), false);
                }
            } else {
                this.saveAllPenSettings(false);
            }

            if(this.textPanelCreated && !sSuppressed) {
                this.saveTextSettings(false);
            }

            if(this.fillingPanelCreated) {
                this.saveFillingSettings(false);
            }
        }

    }

    /**
     * Rethrows any Throwable without declaring it, because the generic cast is unchecked. The call
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }}

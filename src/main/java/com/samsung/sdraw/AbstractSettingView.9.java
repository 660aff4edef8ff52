package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.text.Layout.Alignment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

// Hosts the pen, text, eraser and filling setting panels. This part refreshes the views from the
// current pen, text and filling settings, publishes and applies those settings, manages preset entries,
// and sets the size options of the setting panels.
public abstract class AbstractSettingView extends FrameLayout {
    private CanvasView canvasView;
    private ModeContext modeContext;
    private PenSettingPreView penSettingPreView;
    private SimpleColorPickerPanel colorPickerPanel;
    private View[] penTypeButtons;
    private View[] spinnerViews;
    private SeekBar cursiveSeekBar;
    private SeekBar sustenanceSeekBar;
    private SeekBar penWidthSeekBar;
    private SeekBar alphaSeekBar;
    private ColorPalette penColorPalette;
    private PenColorSlider primaryPanel;
    private ColorPalette textColorPalette;
    private PenColorSlider textColorController;
    private ColorPalette fillingColorPalette;
    private PenColorSlider fillingColorSlider;
    SettingChangeListener settingChangeListener;
    private View penSettingView;
    private View beautifyTab;
    private View textSettingView;
    private Spinner fontSpinner;
    private PresetStore presetStore;
    private PresetCallback presetCallback;
    private PresetLinearLayout presetLayout;
    private TextView emptyPresetLabel;
    private AlertDialog confirmDialog;
    OnSettingChangedListener settingChangedListener;
    OnSettingChangedListener alternateSettingChangedListener;
    OnSettingViewExpandedListener settingViewExpandedListener;
    Toast toast;

    BrushHelper brushHelper;
    ScrollController scrollController;
    PenSettingPanel penSettingsPanel;
    EraserPanel eraserPanel;

    TextSettingPanel textSettingsPanel;
    BeautifySettingsPanel beautifySettingsPanel;
    private int[] beautifyStyleIds;
    private int penTypeIndex;
    private int colorIndex;
    private int alphaIndex;
    private int colorIndex2;
    private int beautifyIndex;
    private boolean clearAllDisabled;
    private String insertTextLabel;
    OnPresetChangeListener presetChangeListener;
    String penTypeLabel;
    String deleteLabel;
    String presetExistsMessage;
    String beautifyLabel;
    ArrayList<String> presetKeys;
    HashMap<String, Integer> presetIndexMap;
    HashMap<String, String> presetValueMap;
    private boolean autoHideEnabled;
    private boolean dropperMode;
    private boolean beautifyTabShown;
    private String penDescriptionFormat;
    private View.OnClickListener closeButtonClickListener;
    private View.OnClickListener beautifyResetClickListener;
    private boolean firstViewEnabled;
    private boolean beautifyListEnabled;
    private boolean fillingPanelCreated;
    private PresetLinearLayout.PresetSelectListener presetSelectListener;

    private void refreshPenSettings() {
        if ((canvasView != null && canvasView.penSettingInfo != null) && isShown()) {
            if (penWidthSeekBar != null && canvasView.penSettingInfo.getPenType() != 4) {
                int iMax = penWidthSeekBar.getMax();
                int iProgress = penWidthSeekBar.getProgress();
                int widthPercent = 0;
                if (iProgress != (canvasView.penSettingInfo.getPenWidth())) {
                    // Progress is zero-based while pen width starts at 1, so width w sets progress
                    // w - 1. The compare above uses the raw width, so a width already in sync
                    // still differs by one and is re-set each time.
                    penWidthSeekBar.setProgress(canvasView.penSettingInfo.getPenWidth() - 1);
                    if (penSettingsPanel != null) {
                        iProgress = penWidthSeekBar.getProgress();
                        // Integer percent for accessibility: progress 49 on max 99 gives 49 * 100
                        // / 99 = 49.
                        widthPercent = iProgress * 100 / iMax;
                        penWidthSeekBar.setContentDescription(String.format(penSettingsPanel.penWidthDescription, widthPercent));
                    }
                }
            }
            // The alpha bar is synced only when the pen type is 3, the only type that shows the
            // alpha row below. The type 4 test is always true whenever the type is 3.
            if (alphaSeekBar != null && canvasView.penSettingInfo.getPenType() != 4 && alphaSeekBar.getProgress() != (canvasView.penSettingInfo.getPenAlpha()) && canvasView.penSettingInfo.getPenType() == 3) {
                alphaSeekBar.setProgress(canvasView.penSettingInfo.getPenAlpha());
                if (penSettingsPanel != null) {
                    int iProgress = alphaSeekBar.getProgress();
                    int iMax = alphaSeekBar.getMax();
                    int alphaPercent = iProgress * 100 / iMax;
                    alphaSeekBar.setContentDescription(String.format(penSettingsPanel.penAlphaDescription, alphaPercent));
                }
            }
            if (penColorPalette != null && canvasView.penSettingInfo.getPenType() != 4) {
                penColorPalette.setSelectedColor(canvasView.penSettingInfo.getPaletteColor());
            }

            if (primaryPanel != null) {
                primaryPanel.setPalette(penColorPalette, canvasView.penSettingInfo.getPenColor());
            }
            if (penSettingPreView != null && canvasView.penSettingInfo.getPenType() != 4) {
                penSettingPreView.setPenSettingInfo(canvasView.penSettingInfo);
                if (penSettingsPanel != null) {
                    penSettingPreView.setDescription(penSettingsPanel.penPreviewDescription);
                }
            }
            if (penSettingsPanel != null && canvasView.penSettingInfo.getPenType() != 4) {
                for (int i = 0; i < 7; i++) {
                    // beautifyStyleIds maps a pen type to an index in penTypeButtons. Only entries
                    // up to 7 are cleared, and a null button is skipped.
                    if (beautifyStyleIds[i] <= 7 && penTypeButtons[beautifyStyleIds[i]] != null) {
                        penTypeButtons[beautifyStyleIds[i]].setSelected(false);
                    }
                }
                if (canvasView.penSettingInfo.getPenType() != 4) {
                    // Unlike the clearing loop above, this lookup has no bounds or null check, so
                    // every pen type must map to a valid, non-null button.
                    penTypeButtons[beautifyStyleIds[canvasView.penSettingInfo.getPenType()]].setSelected(true);
                }

                // Pen alpha in the top byte, pen color in the rest
                int color = (canvasView.penSettingInfo.getPenAlpha() << 24) & 0xff000000;
                color |= canvasView.penSettingInfo.getPenColor();
                if (penSettingsPanel.penColorSwatch != null) {
                    // The swatch is forced to full opacity, so it shows the pure hue and ignores
                    // the pen alpha.
                    penSettingsPanel.penColorSwatch.setColor(color | 0xff000000);
                }
                if (penSettingsPanel.penAlphaSwatch != null) {
                    penSettingsPanel.penAlphaSwatch.setColor(canvasView.penSettingInfo.getPenAlphaColor());
                }

                if (penSettingsPanel.penPreviewFilterView != null) {
                    // A zero multiply with the combined color as add tints the preview entirely
                    // with that color.
                    penSettingsPanel.penPreviewFilterView.setColorFilter(new LightingColorFilter(0x00000000, color));
                }
                penSettingsPanel.updatePenInfo(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo.getPenColor(),
                        canvasView.penSettingInfo.getPenAlpha(), canvasView.penSettingInfo.getPenWidth());
                // Without the alpha row (any type but 3), focus skips it: width goes up to 1009
                // and alpha goes down to 1011. With the row shown, both point at 1010.
                if (canvasView.penSettingInfo.getPenType() != 3) {
                    if (penSettingsPanel.alphaSliderView != null)
                        penSettingsPanel.alphaSliderView.setNextFocusDownId(1011);
                    if (penSettingsPanel.widthSliderView != null)
                        penSettingsPanel.widthSliderView.setNextFocusUpId(1009);
                    penSettingsPanel.alphaRow.setVisibility(View.GONE);

                } else {
                    if (penSettingsPanel.alphaTrack != null)
                        penSettingsPanel.alphaTrackView.setAlpha(255);
                    if (penSettingsPanel.alphaSliderView != null)
                        penSettingsPanel.alphaSliderView.setNextFocusDownId(1010);
                    if (penSettingsPanel.widthSliderView != null)
                        penSettingsPanel.widthSliderView.setNextFocusUpId(1010);
                    penSettingsPanel.alphaRow.setVisibility(View.VISIBLE);
                }
                setPalletViewState(autoHideEnabled, 1);
            }
        }
        // This runs even when the view is hidden or the settings are null. Types 5 and 7 keep the
        // beautify sliders in sync, and all others refresh the type buttons.
        if (canvasView != null && canvasView.penSettingInfo != null
                && (canvasView.penSettingInfo.getPenType() == 5
                || canvasView.penSettingInfo.getPenType() == 7)) {
            syncBeautifySliders();
        } else {
            updatePenTypeButtons();
        }
        invalidate();
    }

    private void refreshTextSettings() {
        if ((canvasView != null && canvasView.textSettingInfo != null) && isShown()) {
            // Slot 0 of spinnerViews is the size spinner. Slots 1, 2 and 3 are the bold, underline
            // and strike toggles, as the switch below shows.
            Spinner sizeSpinner = (Spinner) spinnerViews[0];
            if (sizeSpinner != null) {
                // Spinner positions start at text size 5, so size 5 selects item 0 and size 12
                // selects item 7. A size below 5 gives a negative position.
                sizeSpinner.setSelection(canvasView.textSettingInfo.getTextSize() - 5);
                if (textSettingsPanel != null) {
                    sizeSpinner.setContentDescription(String.format(textSettingsPanel.textSizeFormat, canvasView.textSettingInfo.getTextSize()));
                }
            }
            // The font spinner is matched by position against presetKeys, so both must list fonts
            // in the same order. If no key matches, the selection stays unchanged.
            if (fontSpinner != null && presetKeys != null) {
                for (int i = 0; i < presetKeys.size(); i++) {
                    String textFont = canvasView.textSettingInfo.getTextFont();
                    if (textFont != null && textFont.equals(presetKeys.get(i))) {
                        fontSpinner.setSelection(i);
                        if (textSettingsPanel != null) {
                            fontSpinner.setContentDescription(String.format(textSettingsPanel.fontFormat, (String) fontSpinner.getSelectedItem()));
                        }
                        break;
                    }
                }
            }
            if (textColorPalette != null) {
                textColorPalette.setSelectedColor(canvasView.textSettingInfo.getTextColor());
            }

            if (spinnerViews != null && spinnerViews[1] != null && spinnerViews[2] != null && spinnerViews[3] != null) {
                boolean isStrikeOn = false;
                boolean isUnderLineOn = false;
                boolean isBoldOn = false;
                // The text type is a bit set: 1 is bold, 2 is underline and 4 is strike. For
                // example, 5 means bold and strike. Values outside 0 to 7 leave all toggles as
                // they are and report every style as off.
                switch (canvasView.textSettingInfo.getTextType()) {
                    case 0:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(false);
                        isStrikeOn = false;
                        isUnderLineOn = false;
                        isBoldOn = false;
                        break;

                    case 1:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(false);
                        isStrikeOn = false;
                        isUnderLineOn = false;
                        isBoldOn = true;
                        break;

                    case 2:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(false);
                        isStrikeOn = false;
                        isUnderLineOn = true;
                        isBoldOn = false;
                        break;

                    case 3:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(false);
                        isStrikeOn = false;
                        isUnderLineOn = true;
                        isBoldOn = true;
                        break;

                    case 4:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(true);
                        isStrikeOn = true;
                        isUnderLineOn = false;
                        isBoldOn = false;
                        break;

                    case 5:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(true);
                        isStrikeOn = true;
                        isUnderLineOn = false;
                        isBoldOn = true;
                        break;

                    case 6:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(true);
                        isStrikeOn = true;
                        isUnderLineOn = true;
                        isBoldOn = false;
                        break;

                    case 7:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(true);
                        isStrikeOn = true;
                        isUnderLineOn = true;
                        isBoldOn = true;
                        break;
                }

                updateContentDescriptions(isBoldOn, isUnderLineOn, isStrikeOn);
            }

            if (colorPickerPanel != null) {
                colorPickerPanel.setTextSettings(canvasView.textSettingInfo.getTextType(), canvasView.textSettingInfo.getTextSize(),
                        canvasView.textSettingInfo.getTextColor(), canvasView.textSettingInfo.getTextFont());
                if (textSettingsPanel != null) {
                    // This reads fontSpinner with no null check, unlike the font block above.
                    colorPickerPanel.setFontSelection(textSettingsPanel.fontSelectionFormat, (String) fontSpinner.getSelectedItem());
                }
            }

            if (textSettingsPanel != null && textSettingsPanel.alignLeftButton != null && textSettingsPanel.alignCenterButton != null && textSettingsPanel.alignRightButton != null) {
                // An alignment that matches none of the three leaves the alignment buttons
                // unchanged.
                if (canvasView.textSettingInfo.getTextAlignment() == Alignment.ALIGN_NORMAL) {
                    textSettingsPanel.alignLeftButton.setSelected(true);
                    textSettingsPanel.alignCenterButton.setSelected(false);
                    textSettingsPanel.alignRightButton.setSelected(false);
                } else if (canvasView.textSettingInfo.getTextAlignment() == Alignment.ALIGN_CENTER) {
                    textSettingsPanel.alignLeftButton.setSelected(false);
                    textSettingsPanel.alignCenterButton.setSelected(true);
                    textSettingsPanel.alignRightButton.setSelected(false);
                } else if (canvasView.textSettingInfo.getTextAlignment() == Alignment.ALIGN_OPPOSITE) {
                    textSettingsPanel.alignLeftButton.setSelected(false);
                    textSettingsPanel.alignCenterButton.setSelected(false);
                    textSettingsPanel.alignRightButton.setSelected(true);
                }
            }
        }
        invalidate();
    }

    private void refreshFillingSettings() {
        if (canvasView != null && canvasView.fillingSettingInfo != null && isShown()) {
            if (fillingColorPalette != null) {
                fillingColorPalette.setSelectedColor(canvasView.fillingSettingInfo.getPaletteColor());
            }
            setPalletViewState(dropperMode, 4);
            if (modeContext != null)
                ((CanvasView) modeContext.mView).setFillingSettings(canvasView.fillingSettingInfo);
        }
        invalidate();
    }

    /**
     * Posts the current pen state on the event bus. It acts only once an alternate listener
     * exists, and promotes that listener to the active one first. The previous setting passed in
     * is not used.
     */
    void publishPenSettings(PenSettingInfo prevPenSetting) {
        if (canvasView != null && canvasView.penSettingInfo != null && alternateSettingChangedListener != null) {
            settingChangedListener = alternateSettingChangedListener;
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnPenTypeChanged(canvasView.penSettingInfo.getPenType()));

            if (penSettingsPanel != null) {
                if (canvasView.penSettingInfo.getPenType() == 5) {
                    penSettingsPanel.updateBeautifyVisibility(true, false);
                } else if (canvasView.penSettingInfo.getPenType() == 7) {
                    penSettingsPanel.updateBeautifyVisibility(false, true);
                } else {
                    penSettingsPanel.updateBeautifyVisibility(false, false);
                }
            }

            // The eraser (type 4) has no color or alpha, so only its type and width are posted.
            if (canvasView.penSettingInfo.getPenType() != 4) {
                modeContext.mEventBusManager.post(
                        modeContext.mEventBusManager.new OnPenColorChanged(canvasView.penSettingInfo.getPenColor()));
                modeContext.mEventBusManager.post(
                        modeContext.mEventBusManager.new OnPenAlphaChanged(canvasView.penSettingInfo.getPenAlpha()));
            }

            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnPenWidthChanged(canvasView.penSettingInfo.getPenWidth()));
        }
    }

    /**
     * Posts every text attribute on each call, not only the ones that changed.
     */
    void publishTextSettings(TextSettingInfo prevTextSetting) {
        if (canvasView != null && canvasView.textSettingInfo != null && alternateSettingChangedListener != null) {
            settingChangedListener = alternateSettingChangedListener;
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnTextFontChanged(canvasView.textSettingInfo.getTextFont()));
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnTextAlignmentChanged(canvasView.textSettingInfo.getTextAlignment()));
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnTextColorChanged(canvasView.textSettingInfo.getTextColor()));
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnTextTypeChanged(canvasView.textSettingInfo.getTextType()));
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnTextSizeChanged(canvasView.textSettingInfo.getTextSize()));
        }
    }

    void publishFillingSettings(FillingSettingInfo prevFillingSetting) {
        if (canvasView != null && canvasView.fillingSettingInfo != null && alternateSettingChangedListener != null) {
            settingChangedListener = alternateSettingChangedListener;
            modeContext.mEventBusManager.post(
                    modeContext.mEventBusManager.new OnFillingColorChanged(canvasView.fillingSettingInfo.getFillingColor()));
        }
    }

    /**
     * Only refreshes the views from the canvas's own settings. The argument is ignored.
     */
    void applyPenSettings(PenSettingInfo penSettingInfo) {
        if (canvasView != null && canvasView.penSettingInfo != null)
            refreshPenSettings();
    }

    void applyTextSettings(TextSettingInfo textSettingInfo) {
        if (canvasView != null && canvasView.textSettingInfo != null)
            refreshTextSettings();
    }

    void applyFillingSettings(FillingSettingInfo fillingSettingInfo) {
        if (canvasView != null && canvasView.fillingSettingInfo != null)
            updateFillViews();
    }

    /**
     * Shown clear-all means size option 0 with a compact eraser panel. Hidden means option 1 with
     * the full panel. eraserPanel must already exist, because there is no null check here.
     */
    public void setEraserClearAllVisible(boolean show) {
        if (show) {
            alphaIndex = 0;
            eraserPanel.setCompact(true);
        } else {
            alphaIndex = 1;
            eraserPanel.setCompact(false);
        }
    }

    String getSettingName() {
        return insertTextLabel;
    }

    public static interface OnSettingChangedListener {

        void onPenWidthChanged(int penWidth);

        void onPenColorChanged(int penColor);

        void onPenAlphaChanged(int penAlpha);

        void onPenTypeChanged(int penType);

        void onEraserWidthChanged(int eraserWidth);

        void onFillingColorChanged(int fillingColor);

        void OnBeautifyFillStyleChanged(int beautifyFillStyle);

        void onTextFontChanged(String textFont);

        void onTextColorChanged(int textColor);

        void onTextTypeChanged(int textType);

        void onTextSizeChanged(int textSize);

        void onBeautifyStyleChanged(int beautifyStyle);

        void onTextAlignmentChanged(Alignment alignment);

        void onClearAll(boolean redoUndo);

        void onModulationChanged(int val);

        void onSustenanceChanged(int val);

        void onCursiveChanged(int val);

        void onDummyChanged(int count);
    }

    /**
     * Before the canvas is attached, the listener is parked as the alternate, and the publish
     * methods promote it later.
     */
    public void setOnSettingChangedListener(OnSettingChangedListener l) {
        if (canvasView == null)
            alternateSettingChangedListener = l;
        else
            settingChangedListener = l;
    }

    public int getPenSettingViewSizeOption() {
        return penTypeIndex;
    }

    /**
     * Option 0 is collapsed, 1 is expanded (and turns off auto-hide), 2 is size-expanded and 3 is
     * size-forced. Any other value is rejected and returns false. The prior expansion state is
     * passed so the panel width can adjust.
     */
    public boolean setPenSettingViewSizeOption(int idx) {
        if (idx == 0) {
            penTypeIndex = idx;
            if (penSettingsPanel != null) {
                boolean wasExpanded = penSettingsPanel.sizeExpanded;
                penSettingsPanel.sizeExpanded = false;
                penSettingsPanel.sizeForced = false;
                if (canvasView != null && canvasView.penSettingInfo != null)
                    penSettingsPanel.setExpanded(false, canvasView.penSettingInfo.getPenType());
                else
                    penSettingsPanel.setExpanded(false, 0);
                updatePanelWidth(1, wasExpanded);
            }
            return true;
        } else if (idx == 1) {
            penTypeIndex = idx;
            autoHideEnabled = false;
            if (penSettingsPanel != null) {
                penSettingsPanel.sizeForced = false;
                if (canvasView != null && canvasView.penSettingInfo != null)
                    penSettingsPanel.setExpanded(true, canvasView.penSettingInfo.getPenType());
                else
                    penSettingsPanel.setExpanded(true, 0);

                boolean wasExpanded = penSettingsPanel.sizeExpanded;
                penSettingsPanel.sizeExpanded = false;
                updatePanelWidth(1, wasExpanded);
            }
            return true;
        } else if (idx == 2) {
            penTypeIndex = idx;
            if (penSettingsPanel != null) {
                // This case is inverted compared with the others: the flag is true when the panel
                // was not already size-expanded.
                boolean wasExpanded = !penSettingsPanel.sizeExpanded;
                penSettingsPanel.sizeExpanded = true;
                penSettingsPanel.sizeForced = false;
                if (canvasView != null && canvasView.penSettingInfo != null)
                    penSettingsPanel.setExpanded(false, canvasView.penSettingInfo.getPenType());
                else
                    penSettingsPanel.setExpanded(false, 0);
                updatePanelWidth(1, wasExpanded);
            }
            return true;
        } else if (idx == 3) {
            penTypeIndex = idx;
            if (penSettingsPanel != null) {
                boolean wasExpanded = penSettingsPanel.sizeExpanded;
                penSettingsPanel.sizeExpanded = false;
                penSettingsPanel.sizeForced = true;
                if (canvasView != null && canvasView.penSettingInfo != null)
                    penSettingsPanel.setExpanded(false, canvasView.penSettingInfo.getPenType());
                else
                    penSettingsPanel.setExpanded(false, 0);
                updatePanelWidth(1, wasExpanded);
            }
            return true;
        }
        return false;
    }

    public int getTextSettingViewSizeOption() {
        return colorIndex;
    }

    /**
     * Options 0 and 2 are treated the same (full panel), and 1 is compact. Other values return
     * false with no change.
     */
    public boolean setTextSettingViewSizeOption(int idx) {
        if (idx == 1) {
            colorIndex = idx;
            if (textSettingsPanel != null)
                textSettingsPanel.setCompact(true);
            return true;
        } else if (idx == 2 || idx == 0) {
            colorIndex = idx;
            if (textSettingsPanel != null)
                textSettingsPanel.setCompact(false);
            return true;
        }
        return false;
    }

    public int getEraserSettingViewSizeOption() {
        return alphaIndex;
    }

    public boolean setEraserSettingViewSizeOption(int idx) {
        if (idx == 1) {
            alphaIndex = idx;
            if (eraserPanel != null)
                eraserPanel.setCompact(true);
            return true;
        } else if (idx == 2 || idx == 0) {
            alphaIndex = idx;
            if (eraserPanel != null)
                eraserPanel.setCompact(false);
            return true;
        }
        return false;
    }

    public int getFillingSettingViewSizeOption() {
        return colorIndex2;
    }

    /**
     * The compact option (1) also turns off dropper mode.
     */
    public boolean setFillingSettingViewSizeOption(int idx) {
        if (idx == 1) {
            colorIndex2 = idx;
            dropperMode = false;
            if (beautifySettingsPanel != null)
                beautifySettingsPanel.setCompact(true);
            return true;
        } else if (idx == 2 || idx == 0) {
            colorIndex2 = idx;
            if (beautifySettingsPanel != null)
                beautifySettingsPanel.setCompact(false);
            return true;
        }
        return false;
    }

    public boolean getCustomClearAll() {
        return clearAllDisabled;
    }

    public void setCustomClearAll(boolean bCustomClearAll) {
        clearAllDisabled = bCustomClearAll;
    }

    private void updatePresetEmptyState() {
        if (presetLayout != null) {
            // The empty-preset label is shown only while the preset list has no children.
            if (presetLayout.getChildCount() <= 0)
                emptyPresetLabel.setVisibility(View.VISIBLE);
            else
                emptyPresetLabel.setVisibility(View.GONE);
            if (presetCallback != null && penSettingsPanel != null)
                penSettingsPanel.updateLayout();
        }
    }

    private void addPresetView(PresetItem prevItem, boolean initializing) {
        if (presetLayout != null) {
            String presetDeleteDesc = "Remove from preset";
            // Localized strings are looked up by key in presetIndexMap, and a built-in label is
            // used when the key is missing.
            if (presetIndexMap.containsKey("R.string.preset_delete_desc"))
                presetDeleteDesc = getContext().getString(presetIndexMap.get("R.string.preset_delete_desc"));
            String penTypeName = formatSettingDescription(penDescriptionFormat, prevItem.getPenType(),
                    prevItem.getPenWidth(), prevItem.getPenAlpha());
            PresetView newView;
            View presetView;
            if (presetLayout instanceof PresetTabletLinearLayout) {
                newView = new PresetTabletItem(getContext(), beautifyLabel, presetDeleteDesc,
                        penTypeName);
                presetView = ((PresetTabletItem) newView).getItemView();
            } else {
                newView = new PresetListItem(getContext(), beautifyLabel, presetDeleteDesc,
                        penTypeName);
                presetView = ((PresetListItem) newView).getPenPresetListRow();
            }
            // During the initial load, items are added in store order. A new preset goes to the
            // top, and focus order is rebuilt right away. During the bulk load, focus order is
            // rebuilt once, in addPresets.
            if (initializing == true)
                presetLayout.addView(presetView);
            else
                presetLayout.addView(presetView, 0);
            presetLayout.setPresetData(prevItem, newView);
            if (initializing == false) presetLayout.setFocusOrder();
        }
    }

    private void addPresets(ArrayList<PresetItem> items) {
        for (PresetItem item : items) {
            addPresetView(item, true);
        }
        presetLayout.setFocusOrder();
    }

    private void showToast() {
        if (toast == null) {
            toast = Toast.makeText(getContext(), presetExistsMessage, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    void applyPreset(int idx) {
        final PresetItem item = presetStore.getPreset(idx);
        if (item != null) {
            int penType = item.getPenType();
            if (canvasView != null && canvasView.penSettingInfo != null) {
                canvasView.penSettingInfo.setPenType(penType);
                canvasView.penSettingInfo.setPenColor(item.getPenColor());
                canvasView.penSettingInfo.setPenAlpha(item.getPenAlpha());
                canvasView.penSettingInfo.setPenWidth(item.getPenWidth());
                // Beautify parameters are copied only for type 7. Exactly 8 style parameters are
                // read, so the preset array must hold at least 8.
                if (item.getPenType() == 7) {
                    canvasView.penSettingInfo.setBeautifyId(item.getBeautifyId());
                    for (int i = 0; i < 8; i++) {
                        canvasView.penSettingInfo.setBeautifyStyleParams(i, item.getBeautifyStyleParams()[i]);
                    }
                    canvasView.penSettingInfo.setBeautifyEffectParams(item.getBeautifyEffectX(), item.getBeautifyEffectY());
                }

            }
            // Runs even when no canvas settings exist, so the button and store selection still
            // follow the preset.
            selectPenButton(penTypeButtons[beautifyStyleIds[penType]]);
            presetStore.selectPreset(idx);
        }
    }

    void showDeletePresetDialog(final int index) {

        // Skips the request if a confirm dialog is already showing, so double taps don't stack
        // dialogs.
        if (confirmDialog == null || confirmDialog.isShowing() != true) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            if (presetIndexMap.containsKey("R.string.pen_settings_preset_delete_msg"))
                builder.setMessage(presetIndexMap.get("R.string.pen_settings_preset_delete_msg"));
            else
                builder.setMessage(penTypeLabel);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The view and the store entry are removed at the same index, so the
                            // layout order must match the store order.
                            presetLayout.removeViewAt(index);
                            presetStore.removePreset(index);
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            confirmDialog = builder.create();
            if (presetIndexMap.containsKey("R.string.pen_settings_preset_delete_title"))
                confirmDialog.setTitle(presetIndexMap.get("R.string.pen_settings_preset_delete_title"));
            else
                confirmDialog.setTitle(deleteLabel);
            confirmDialog.show();
        }
    }

    void onPresetChanged(int index) {
        updatePresetEmptyState();
    }

    PresetStore getPresetStore() {
        // The preset store is created lazily by initFontLoader.
        if (presetStore == null)
            initFontLoader();
        return presetStore;
    }

    void setDividerVisibility(boolean first, boolean second) {}

    private void saveAllPenSettings(boolean requestProcessQueue) {
        if (canvasView != null && canvasView.penSettingInfo != null) {
            // One snapshot per pen type, 0 to 7. Slot 4 is the eraser, so it stores the eraser
            // width instead of the pen width. The beautify fields are copied from the current pen
            // into every slot.
            PenSettingSnapshot penSnapshots[] = new PenSettingSnapshot[8];
            for (int i = 0; i < penSnapshots.length; i++) {
                penSnapshots[i] = new PenSettingSnapshot();
                penSnapshots[i].setIndex(i);
                penSnapshots[i].setColor(canvasView.penSettingInfo.getPenColor(i));
                penSnapshots[i].setWidth(canvasView.penSettingInfo.getPenWidth(i));
                penSnapshots[i].setAlpha(canvasView.penSettingInfo.getPenAlpha(i));
                penSnapshots[i].setStyleParams(canvasView.penSettingInfo.getBeautifyStyleParams());
                penSnapshots[i].setBeautifyId(canvasView.penSettingInfo.getBeautifyId());
                penSnapshots[i].setSlantIndex(canvasView.penSettingInfo.getBeautifySlantIndex());
                penSnapshots[i].setLineFillStyleIndex(canvasView.penSettingInfo.getBeautifyLineFillStyleIndex());
                if (i == 4) {
                    penSnapshots[i].setWidth(canvasView.penSettingInfo.getEraserWidth());
                }
            }
            brushHelper.setPenSnapshots(penSnapshots, requestProcessQueue);
            if (canvasView.penSettingInfo.getPenType() == 4) {
                brushHelper.setEraserSettings(((CanvasView) canvasView).eraserSettingInfo, requestProcessQueue);
            } else {
                brushHelper.setPenType(canvasView.penSettingInfo.getPenType(), requestProcessQueue);
            }
            if (presetStore == null)
                initFontLoader();
            brushHelper.setPresetData(presetStore.getKeys(), presetStore.getValues(), requestProcessQueue);
        }
    }

    private void saveTextSettings(boolean requestProcessQueue) {
        if (canvasView != null && canvasView.textSettingInfo != null) {
            TextSettingSnapshot textSnapshot = new TextSettingSnapshot();
            textSnapshot.setTextSize(canvasView.textSettingInfo.getTextSize());
            textSnapshot.setTextColor(canvasView.textSettingInfo.getTextColor());
            textSnapshot.setTextType(canvasView.textSettingInfo.getTextType());
            textSnapshot.setTextFont(canvasView.textSettingInfo.getTextFont());
            textSnapshot.setTextAlignment(canvasView.textSettingInfo.getTextAlignment().toString());
            if (brushHelper != null) {
                brushHelper.setTextSettings(textSnapshot, requestProcessQueue);
            }
        }
    }

    private void saveFillingSettings(boolean requestProcessQueue) {
        if (canvasView != null && canvasView.fillingSettingInfo != null) {
            FillingSettingSnapshot fillingSnapshot = new FillingSettingSnapshot();
            fillingSnapshot.setFillingColor(canvasView.fillingSettingInfo.getFillingColor());
            if (brushHelper != null) {
                brushHelper.setFillingSettings(fillingSnapshot, requestProcessQueue);
            }
        }
    }

    View getPenSettingView() {
        // The first call builds the pen view, attaches it hidden and wires its listeners. Later
        // calls return the cached view. The view is added only when it is not already a child, so
        // it is never added twice.
        if (firstViewEnabled == false) {
            initPenSettings();

            if (canvasView != null && canvasView.penSettingInfo != null)
                updatePenViews();
            if (penSettingView.getParent() != AbstractSettingView.this)
                AbstractSettingView.this.addView(penSettingView);
            penSettingView.setVisibility(View.INVISIBLE);

            initFontLoader();
            initViewsFromStyle();
            setPenListeners();
            setBeautifyListeners();
            if (presetLayout != null)
                presetLayout.attach(modeContext);
            if (presetStore != null)
                presetStore.attach(modeContext);
            if (primaryPanel != null)
                primaryPanel.attach(modeContext);
            if (penColorPalette != null)
                penColorPalette.attach(modeContext);

            // The stored size option is re-applied now that penSettingsPanel exists, because a
            // call made before this point only recorded the index.
            setPenSettingViewSizeOption(penTypeIndex);

            showBeautifyTab(beautifyTabShown);
            firstViewEnabled = true;
        }
        return penSettingView;
    }

    View getTextSettingView() {
        if (beautifyListEnabled == false) {
            initTextSettings();
            if (textSettingView.getParent() != AbstractSettingView.this)
                AbstractSettingView.this.addView(textSettingView);
            textSettingView.setVisibility(View.INVISIBLE);

            setTextListeners();

            if (canvasView != null && canvasView.textSettingInfo != null)
                updateTextViews();

            if (textColorController != null)
                textColorController.attach(modeContext);
            if (textColorPalette != null)
                textColorPalette.attach(modeContext);

            // The text size option is re-applied here for the same reason, because the panel did
            // not exist before this call.
            setTextSettingViewSizeOption(colorIndex);
            beautifyListEnabled = true;
            selectModeByIndex(beautifyIndex);
        }
        return textSettingView;
    }
}

package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractSettingView extends FrameLayout {
    private PresetStore presetStore;

    private Context cachedContext;
    private boolean autoHideEnabled;
    private boolean dropperMode;

    private ModeContext modeContext;

    private View penSettingButton;
    private View eraserSettingButton;
    private View textSettingButton;
    private View fillingSettingButton;

    private CanvasView canvasView;

    private int penTypeIndex;
    private int colorIndex;
    private int alphaIndex;
    private int colorIndex2;
    private int beautifyIndex;

    private int selectedIndex;
    private String insertTextLabel;

    private boolean clearAllDisabled;
    private boolean customDeletePreset;

    private int[] beautifyStyleIds;

    String penTypeLabel;
    String deleteLabel;
    String presetExistsMessage;
    String maxPresetMessage;
    boolean showMaxPresetToast;
    String beautifyLabel;

    ArrayList<String> presetKeys;
    ArrayList<String> fontDisplayNames;
    ArrayList<String> textSizeLabels;
    HashMap<String, Integer> presetIndexMap;
    HashMap<String, String> presetValueMap;

    private String textboxDeleteDesc;
    private String objectDeleteDesc;
    private String rotateLeftLabel;
    private String rotateRightLabel;
    private String closeLabel;

    private boolean beautifyTabShown;
    private boolean keepPenColor;
    private String penDescriptionFormat;
    private String dropperColorLabel;
    private AdapterView.OnItemSelectedListener fontSelectedListener;
    private View.OnClickListener tabClickListener;
    private View.OnClickListener panelClickListener;
    private View.OnClickListener closeButtonClickListener;
    private SeekBar.OnSeekBarChangeListener penWidthSeekListener;
    private SeekBar.OnSeekBarChangeListener cursiveSeekListener;
    private SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
    private SeekBar.OnSeekBarChangeListener dummySeekListener;
    private SeekBar.OnSeekBarChangeListener modulationSeekListener;
    private SeekBar.OnSeekBarChangeListener alphaSeekListener;
    private SeekBar.OnSeekBarChangeListener eraserWidthSeekListener;

    private AdapterView.OnItemSelectedListener textSizeSpinnerListener;
    private View.OnClickListener clearAllClickListener;
    private View.OnClickListener palletToggleClickListener;
    private View.OnFocusChangeListener settingFocusListener;
    private View.OnClickListener clickSettingListener;
    private View.OnClickListener alignmentClickListener;
    private View.OnFocusChangeListener penTypeFocusListener;
    private View.OnClickListener penTypeClickListener;
    private View.OnFocusChangeListener beautifyFocusListener;
    private View.OnClickListener beautifyClickListener;
    private View.OnClickListener beautifyResetClickListener;
    private View.OnClickListener addPresetClickListener;
    private View.OnTouchListener touchDownListener;
    private View.OnTouchListener touchUpListener;
    private IndexSelector.IndexChangeListener penStyleCallback;
    private IndexSelector.IndexChangeListener scrollStopListener;
    private BeautifyStyleSupport.LayoutChangeListener scrollStartListener;
    private BeautifyStyleSupport.LayoutChangeListener scrollStopListener2;
    private boolean firstViewEnabled;
    private boolean colorEnabled;

    ScrollController scrollController;
    PenSettingPanel penSettingsPanel;
    private View penSettingView;
    private PenSettingPreView penSettingPreView;
    private View eraserSettingView;
    TextSettingPanel textSettingsPanel;
    private boolean beautifyListEnabled;
    private Spinner fontSpinner;
    private PenColorSlider primaryPanel;
    private PenColorSlider secondaryPanel;

    OnSettingChangedListener settingChangedListener;
    OnSettingChangedListener alternateSettingChangedListener;
    BrushHelper brushHelper;
    private SeekBar penWidthSeekBar;
    private SeekBar cursiveSeekBar;
    private SeekBar sustenanceSeekBar;
    private SeekBar dummySeekBar;
    private SeekBar modulationSeekBar;
    private SeekBar eraserWidthSeekBar;
    private SeekBar alphaSeekBar;
    private boolean fillingPanelCreated;
    private ColorPickerPanel colorPickerPanel;

    private PresetLinearLayout.PresetSelectListener presetSelectListener;
    SettingChangeListener settingChangeListener;
    OnSettingViewExpandedListener settingViewExpandedListener;

    private OnSettingViewExpandedListener expandedListener;
    OnPresetChangeListener presetChangeListener;

    private View[] spinnerViews;
    private boolean dialogMode;
    private Point[] anchorPoints;
    private int anchorIndex;
    EraserPanel eraserPanel;
    FillingSettingPanel fillingSettingsPanel;

    public interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean bExpand);
    }

    public AbstractSettingView(Context context) {
        super(context);
        // This table has eight entries, and the value 2 appears twice, at positions 5 and 7.
        beautifyStyleIds = new int[8];
        beautifyStyleIds[0] = 0;
        beautifyStyleIds[1] = 1;
        beautifyStyleIds[2] = 3;
        beautifyStyleIds[3] = 4;
        beautifyStyleIds[4] = 7;
        beautifyStyleIds[5] = 2;
        beautifyStyleIds[6] = 5;
        beautifyStyleIds[7] = 2;

        penTypeIndex = 0;
        colorIndex = 0;
        alphaIndex = 0;
        colorIndex2 = 0;

        beautifyIndex = 0;

        clearAllDisabled = false;
        customDeletePreset = false;
        insertTextLabel = "Insert Text";
        presetChangeListener = null;
        penTypeLabel = "Selected pen preset will be permanently erased";
        deleteLabel = "Delete";
        presetExistsMessage = "Already exists pen settings";
        maxPresetMessage = "Maximum number of Preset pens(%d) reached";

        showMaxPresetToast = true;
        beautifyLabel = "";
        presetKeys = new ArrayList<>();
        fontDisplayNames = new ArrayList<>();
        textSizeLabels = new ArrayList<>();
        presetIndexMap = new HashMap<>();
        presetValueMap = new HashMap<>();
        cachedContext = null;
        autoHideEnabled = false;
        dropperMode = false;
        textboxDeleteDesc = "Delete";
        objectDeleteDesc = "Delete";
        rotateLeftLabel = "Rotate Left";
        rotateRightLabel = "Rotate Right";
        closeLabel = "Close";
        beautifyTabShown = true;
        keepPenColor = false;
        penDescriptionFormat = "Pen type %d, thickness %d percent, transparency %d percent";
        dropperColorLabel = "DropperView Color";

        fontSelectedListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                String temp = (String) fontSpinner.getSelectedItem();
                fontSpinner.setContentDescription(String.format(textSettingsPanel.fontDescriptionFormat, temp));
                // Display names and preset keys are parallel lists. The match at position i uses
                // preset key i, so both lists must keep the same order and length. Every match
                // calls applyTextFont, so duplicate names apply more than once.
                for (int i = 0; i < fontDisplayNames.size(); i++) {
                    if (fontDisplayNames.get(i).equalsIgnoreCase(temp)) {
                        applyTextFont(presetKeys.get(i));
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing.
                if (!v.isSelected()) {
                    selectPenButton(v);
                    if (canvasView != null) {
                        canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    }
                    scrollController.updateScroll(penSettingsPanel.scrollView.getScrollY(), true);
                }
            }
        };

        panelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextTypeButtonClicked(v);
            }
        };

        closeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog panel is hidden before any branch runs, even when the view matches
                // none of the buttons.
                showDialogPanel(false, 1);
                if (v.equals(penSettingButton)) {
                    getPenSettingView().setVisibility(View.INVISIBLE);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnPenSettingViewShow(false) {});
                } else if (v.equals(eraserSettingButton)) {
                    getEraserSettingView().setVisibility(View.INVISIBLE);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnEraserSettingViewShow(false) {});

                } else if (v.equals(textSettingButton)) {
                    getTextSettingView().setVisibility(View.INVISIBLE);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnTextSettingViewShow(false) {});

                } else if (v.equals(fillingSettingButton)) {
                    getFillingSettingView().setVisibility(View.INVISIBLE);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnFillingSettingViewShow(true) {});

                }
            }
        };


        penWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canvasView != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnPenWidthChanged(canvasView.penSettingInfo.getPenWidth()));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = progress + 1;
                if (penSettingPreView != null) {
                    penSettingPreView.setPenWidth(progress);
                    if (penSettingsPanel != null) {
                        penSettingPreView.setDescription(penSettingsPanel.previewDescription);
                    }
                }
                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setPenWidth(progress);
                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());
                        // The bar's range starts at zero, so one is added to the progress value
                        // first. A width of 0 never reaches the preview or the canvas. The spoken
                        // percentage uses this shifted value, so it can go past 100. For example,
                        // with a max of 99 and progress 99, the width is 100 and (100 * 100) / 99
                        // gives 101, which is then clamped to 100.
                        int value = progress * 100 / penWidthSeekBar.getMax();
                        penWidthSeekBar.setContentDescription(String.format(penSettingsPanel.widthDescriptionFormat, value <= 100 ? value : 100));
                    }

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setStrokeWidth(canvasView.penSettingInfo.getPenWidth());
                    }

                }
            }
        };

        cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canvasView != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                        new OnCursiveChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[0]));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's zero maps to PenSettingInfo.minBeautifyParam. The stored style value
                // is the progress plus that offset. The percentage below subtracts the offset
                // again, so it always starts from 0.
                progress = progress + PenSettingInfo.minBeautifyParam;

                if (penSettingPreView != null) {
                    penSettingPreView.setCursive(progress);
                }

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setBeautifyStyleParams(0, progress);

                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());

                        // The offset is taken back out so the spoken percentage tracks the bar
                        // position and not the stored value. Integer division rounds down. For
                        // example, with progress 37 and a max of 50, the value is 74.
                        int value = (progress - PenSettingInfo.minBeautifyParam) * 100 / cursiveSeekBar.getMax();
                        cursiveSeekBar.setContentDescription(String.format(penSettingsPanel.cursiveDescriptionFormat, value <= 100 ? value : 100));
                    }

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setStyleParams(0, progress);
                    }
                }
            }
        };

        sustenanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
            // Unlike the other style bars, this handler only posts the event. It does not call
            // applyPenSettingInfo, so the canvas picks up the new sustenance value only when some
            // other action applies the settings.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (modeContext != null && canvasView != null && canvasView.penSettingInfo != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                            new OnSustenanceChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[1]));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This uses the same offset mapping as the cursive bar. The result is slot 1 of
                // the beautify style parameters.
                progress = progress + PenSettingInfo.minBeautifyParam;

                if (penSettingPreView != null) {
                    penSettingPreView.setSustenance(progress);
                }

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setBeautifyStyleParams(1, progress);

                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());
                        int value = (progress - PenSettingInfo.minBeautifyParam) * 100 / sustenanceSeekBar.getMax();
                        sustenanceSeekBar.setContentDescription(String.format(penSettingsPanel.sustenanceDescriptionFormat, value <= 100 ? value : 100));

                    }

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setStyleParams(1, progress);
                    }
                }
            }
        };

        dummySeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canvasView != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnDummyChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[2]));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This uses the same offset mapping as the cursive bar. The result is slot 2 of
                // the beautify style parameters.
                progress = progress + PenSettingInfo.minBeautifyParam;

                if (penSettingPreView != null) {
                    penSettingPreView.setDummy(progress);
                }

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setBeautifyStyleParams(2, progress);

                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());
                        int value = (progress - PenSettingInfo.minBeautifyParam) * 100 / dummySeekBar.getMax();
                        dummySeekBar.setContentDescription(String.format(penSettingsPanel.dummyDescriptionFormat, value <= 100 ? value : 100));

                    }

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setStyleParams(2, progress);
                    }
                }
            }
        };

        modulationSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canvasView != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnModulationChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[5]));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This uses the same offset mapping as the cursive bar, but the result goes to
                // slot 5, not slot 3. The stop handler reads slot 5 as well, so any change to the
                // slot has to be made in both places.
                progress = progress + PenSettingInfo.minBeautifyParam;

                if (penSettingPreView != null) {
                    penSettingPreView.setModulation(progress);
                }

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setBeautifyStyleParams(5, progress);

                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());
                        int value = (progress - PenSettingInfo.minBeautifyParam) * 100 / modulationSeekBar.getMax();
                        modulationSeekBar.setContentDescription(String.format(penSettingsPanel.modulationDescriptionFormat, value <= 100 ? value : 100));
                    }

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setStyleParams(5, progress);
                    }
                }
            }
        };

        alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (canvasView != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);

                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnPenAlphaChanged(canvasView.penSettingInfo.getPenAlpha()));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (penSettingPreView != null) {
                    penSettingPreView.setPenAlpha(progress);
                    if (penSettingsPanel != null) {
                        penSettingPreView.setDescription(penSettingsPanel.previewDescription);
                    }
                }

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setPenAlpha(progress);
                    if (penSettingsPanel != null) {
                        penSettingsPanel.updatePreview(canvasView.penSettingInfo.getPenType(), canvasView.penSettingInfo
                                        .getPenColor(),
                                canvasView.penSettingInfo.getPenAlpha(),
                                canvasView.penSettingInfo.getPenWidth());
                        // Alpha is used as is, with no offset. Progress 0 is full transparency and
                        // is passed through.
                        int value = progress * 100 / alphaSeekBar.getMax();
                        alphaSeekBar.setContentDescription(String.format(penSettingsPanel.alphaDescriptionFormat, value <= 100 ? value : 100));
                    }

                    // The stroke color is recomputed here because it carries the alpha, so the
                    // stroke setting and the color preview follow the alpha bar.
                    if (modeContext != null && modeContext.mSetting != null) {
                        modeContext.mSetting.setStrokeColor(canvasView.penSettingInfo.getPenAlphaColor());
                    }
                    if (penSettingsPanel != null && penSettingsPanel.colorPreview != null) {
                        penSettingsPanel.colorPreview.setColor(canvasView.penSettingInfo.getPenAlphaColor());
                    }
                }
            }
        };

        eraserWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
            // Nothing is applied on release. The eraser width is pushed to the setting and the
            // event is posted on every progress change instead.
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.penSettingInfo.setEraserWidth(progress);
                    // The stroke width is changed only while the eraser is the active stroke type.
                    // Otherwise a pen stroke would take on the eraser width.
                    if (modeContext != null && modeContext.mSetting != null && modeContext.mSetting.getStrokeType() == StrokeSprite.Type.Eraser) {
                        modeContext.mSetting.setStrokeWidth(canvasView.penSettingInfo.getEraserWidth());
                    }
                    if (eraserPanel != null) {
                        eraserPanel.setWidth(progress);

                        int value = progress * 100 / eraserWidthSeekBar.getMax();
                        eraserWidthSeekBar.setContentDescription(String.format(eraserPanel.widthDescriptionFormat, value <= 100 ? value : 100));
                    }

                    if (modeContext != null) {
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnEraserWidthChanged(canvasView.penSettingInfo.getEraserWidth()));
                    }
                }
            }
        };

        textSizeSpinnerListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If no label matches, the size falls back to 0. It also stays 0 when the spinner
                // has no selection.
                int index = 0;

                for(int i = 0; i < textSizeLabels.size(); i++) {
                    if (spinnerViews[0] != null && ((Spinner)spinnerViews[0]).getSelectedItem() != null && ((Spinner)spinnerViews[0]).getSelectedItem().equals(textSizeLabels.get(i))) {
                        // the size list starts at text size 5
                        index = i + 5;
                        if (textSettingsPanel != null)
                            ((Spinner)spinnerViews[0]).setContentDescription(String.format(textSettingsPanel.sizeDescriptionFormat, index));
                        break;
                    } else {
                        index = 0;
                    }
                }

                if (colorPickerPanel != null) {
                    colorPickerPanel.setTextSize(index);
                    if (textSettingsPanel != null)
                        colorPickerPanel.setFont(textSettingsPanel.sampleText, (String) fontSpinner.getSelectedItem());
                }

                if (canvasView != null && canvasView.textSettingInfo != null) {
                    // An unchanged size returns early, so the text is not marked as changed. In
                    // that case the size event below is not posted either.
                    if (canvasView.textSettingInfo.getTextSize() == index) {
                        return;
                    }

                    canvasView.setTextChanged(true);
                    canvasView.textSettingInfo.setTextSize(index);

                    if (modeContext != null && modeContext.mStage != null) {
                        modeContext.mSetting.setTextSize(canvasView.textSettingInfo.getTextSize());
                    }
                }
                // This is posted even when there is no canvas or text info. In that case the index
                // may be 0.
                if (modeContext != null)
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                new OnTextSizeChanged(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

        clearAllClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // OnClearAll(false) is always posted first, even when clearing is disabled.
                // OnClearAll(true) follows only after clearAll has actually run.
                if (modeContext != null)
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                            new OnClearAll(false));

                if (!clearAllDisabled) {
                    if (modeContext != null)
                    ((CanvasView) modeContext.mView).clearAll(true);
                    if (modeContext != null)
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                            new OnClearAll(true));

                }
            }
        };

        palletToggleClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The non-short-circuit | evaluates both equals calls. The result is the same as
                // with ||, because equals has no side effects here.
                if (penSettingsPanel != null && (v.equals(penSettingsPanel.palletButton) | v.equals(penSettingsPanel.palletArrowButton))) {
                    if (penSettingsPanel.palletView != null) {
                        if (penSettingsPanel.palletView.getVisibility() == View.GONE) {
                            // Code 1 selects the pen panel's palette and code 4 selects the
                            // filling panel's palette. The button is marked unselected while the
                            // palette is open.
                            setPalletViewState(true, 1);
                            v.setSelected(false);
                            // After the palette opens, scrolling is deferred by 100 ms so that it
                            // happens after the new layout.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (scrollController != null)
                                        scrollController.scrollTo(500, true, true);
                                }
                            }, 100);
                        } else {
                            setPalletViewState(false, 1);
                            v.setSelected(true);
                        }
                    }
                }

                if (fillingSettingsPanel != null && (v.equals(fillingSettingsPanel.palletButton) | v.equals(fillingSettingsPanel.palletArrowButton))) {
                    if (fillingSettingsPanel.palletView != null) {
                        if (fillingSettingsPanel.palletView.getVisibility() == View.GONE) {
                            setPalletViewState(true, 4);
                            v.setSelected(false);
                        } else {
                            setPalletViewState(false, 4);
                            v.setSelected(true);
                        }
                    }
                }
            }
        };

        settingFocusListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean isFocused) {
                if (isFocused) {
                    selectMode(v);
                }
            }
        };

        clickSettingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(v);
            }
        };

        alignmentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSettingsPanel != null && textSettingsPanel.alignLeftButton != null && textSettingsPanel.alignCenterButton != null && textSettingsPanel.alignRightButton != null && canvasView != null && canvasView.textSettingInfo != null) {
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                    if (v.equals(textSettingsPanel.alignLeftButton)) {
                        textSettingsPanel.alignLeftButton.setSelected(true);
                        textSettingsPanel.alignCenterButton.setSelected(false);
                        textSettingsPanel.alignRightButton.setSelected(false);
                        canvasView.setTextChanged(true);
                        canvasView.textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (v.equals(textSettingsPanel.alignCenterButton)) {
                        textSettingsPanel.alignLeftButton.setSelected(false);
                        textSettingsPanel.alignCenterButton.setSelected(true);
                        textSettingsPanel.alignRightButton.setSelected(false);
                        canvasView.setTextChanged(true);
                        canvasView.textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                        alignment = Layout.Alignment.ALIGN_CENTER;
                    } else if (v.equals(textSettingsPanel.alignRightButton)) {
                        textSettingsPanel.alignLeftButton.setSelected(false);
                        textSettingsPanel.alignCenterButton.setSelected(false);
                        textSettingsPanel.alignRightButton.setSelected(true);
                        canvasView.setTextChanged(true);
                        canvasView.textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                                new OnTextAlignmentChanged(alignment));
                }
            }
        };

        penTypeFocusListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean isFocused) {
                // Pen type changes are ignored until the render thread reports ready. modeContext
                // is dereferenced without a null check here.
                if (modeContext.mThreadGroup.renderThread.isReady()) {
                    if (canvasView != null) {
                        if (v.equals(penSettingsPanel.normalPenButton) && isFocused) {
                            // Pen type 5 is the normal pen and type 7 is the beautify pen. The
                            // same codes are used in the click handler and in
                            // addPresetClickListener.
                            canvasView.penSettingInfo.setPenType(5);

                        } else if (v.equals(penSettingsPanel.beautifyPenButton) && isFocused) {
                            canvasView.penSettingInfo.setPenType(7);

                        }
                        // This runs on both focus gain and focus loss. On loss, the current pen
                        // type is reapplied unchanged.
                        canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                        applyPenType(canvasView.penSettingInfo.getPenType());
                    }
                    refreshPenSettings();
                }
            }
        };

        penTypeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeContext.mThreadGroup.renderThread.isReady()) {
                    if (canvasView != null && canvasView.penSettingInfo != null) {
                        int penColor = canvasView.penSettingInfo.getPenColor();
                        if (v.equals(penSettingsPanel.normalPenButton)) {
                            canvasView.penSettingInfo.setPenType(5);
                        } else if (v.equals(penSettingsPanel.beautifyPenButton)) {
                            canvasView.penSettingInfo.setPenType(7);
                        }

                        // setPenType may replace the color with the new type's stored color. When
                        // keepPenColor is set, the previous color is restored.
                        if (keepPenColor) {
                            canvasView.penSettingInfo.setPenColor(penColor);
                        }
                        applyPenType(canvasView.penSettingInfo.getPenType());

                        refreshPenSettings();
                    }
                }
            }
        };

        beautifyFocusListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean isFocused) {
                if (canvasView != null) {
                    // Each style button maps to a fixed beautify id: 11, 12, 5, 6, 3 or 1. An
                    // unmatched view keeps the current id.
                    if (v.equals(penSettingsPanel.styleButton11) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(11);

                    } else if (v.equals(penSettingsPanel.styleButton12) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(12);

                    } else if (v.equals(penSettingsPanel.styleButton5) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(5);

                    } else if (v.equals(penSettingsPanel.styleButton6) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(6);

                    } else if (v.equals(penSettingsPanel.styleButton3) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(3);

                    } else if (v.equals(penSettingsPanel.styleButton1) && isFocused) {
                        canvasView.penSettingInfo.setBeautifyId(1);

                    }

                    applyBeautifyPreset(canvasView.penSettingInfo.getBeautifyId());

                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                }

                refreshPenSettings();
            }
        };

        beautifyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no style button matches, this stays 0 and OnBeautifyStyleChanged(0) is
                // posted. The pen setting keeps its previous id.
                int beautifyId = 0;

                if (canvasView != null && canvasView.penSettingInfo != null) {
                    if (v.equals(penSettingsPanel.styleButton11)) {
                        canvasView.penSettingInfo.setBeautifyId(11);
                        beautifyId = 11;

                    } else if (v.equals(penSettingsPanel.styleButton12)) {
                        canvasView.penSettingInfo.setBeautifyId(12);
                        beautifyId = 12;

                    } else if (v.equals(penSettingsPanel.styleButton5)) {
                        canvasView.penSettingInfo.setBeautifyId(5);
                        beautifyId = 5;

                    } else if (v.equals(penSettingsPanel.styleButton6)) {
                        canvasView.penSettingInfo.setBeautifyId(6);
                        beautifyId = 6;

                    } else if (v.equals(penSettingsPanel.styleButton3)) {
                        canvasView.penSettingInfo.setBeautifyId(3);
                        beautifyId = 3;

                    } else if (v.equals(penSettingsPanel.styleButton1)) {
                        canvasView.penSettingInfo.setBeautifyId(1);
                        beautifyId = 1;

                    }

                    // The preset is applied before applyPenSettingInfo so the canvas receives the
                    // preset's style parameters. The events below then read those parameters.
                    applyBeautifyPreset(canvasView.penSettingInfo.getBeautifyId());
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
                    refreshPenSettings();

                    if (modeContext != null)
                        modeContext.mEventBusManager.post(
                                modeContext.mEventBusManager.new OnBeautifyStyleChanged(beautifyId) {});

                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnCursiveChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[0]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnSustenanceChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[1]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnDummyChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[2]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnModulationChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[5]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnBeautifyFillStyleChanged(canvasView.penSettingInfo.getBeautifyLineFillStyleIndex()));
                }
            }
        };

        beautifyResetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canvasView != null && canvasView.penSettingInfo != null) {
                    // The style button highlights are cleared, but the beautify id is kept. The
                    // preset's parameters for that id are then restored and the sliders are synced
                    // to them.
                    penSettingsPanel.styleButton11.setSelected(false);
                    penSettingsPanel.styleButton12.setSelected(false);
                    penSettingsPanel.styleButton5.setSelected(false);
                    penSettingsPanel.styleButton6.setSelected(false);
                    penSettingsPanel.styleButton3.setSelected(false);
                    penSettingsPanel.styleButton1.setSelected(false);
                    applyBeautifyPreset(canvasView.penSettingInfo.getBeautifyId());
                    syncBeautifySliders();

                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnCursiveChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[0]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnSustenanceChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[1]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnDummyChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[2]));
                    if (modeContext != null)
                        modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                    new OnModulationChanged(canvasView.penSettingInfo.getBeautifyStyleParams()[5]));
                }
            }
        };

        addPresetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canvasView != null && canvasView.penSettingInfo != null) {

                    PresetItem item = new PresetItem();
                    int penType = canvasView.penSettingInfo.getPenType();

                    item.setPenType(penType);
                    // Width, color and alpha are read per pen type, so the preset records the
                    // values stored for that type.
                    item.setPenWidth(canvasView.penSettingInfo.getPenWidth(penType));
                    item.setPenColor(canvasView.penSettingInfo.getPenColor(penType));
                    item.setPenAlpha(canvasView.penSettingInfo.getPenAlpha(penType));
                    if (canvasView.penSettingInfo.getPenType() == 7) {
                        item.setBeautifyId(canvasView.penSettingInfo.getBeautifyId());
                        // Beautify id 1 is stored with pen color 0.
                        if (item.getBeautifyId() == 1) {
                            item.setPenColor(0);
                        }
                        // A fill style index of 0 is stored as 2.
                        if (canvasView.penSettingInfo.getBeautifyLineFillStyleIndex() == 0) {
                            item.setFillStyle(2);
                        } else {
                            item.setFillStyle(canvasView.penSettingInfo.getBeautifyLineFillStyleIndex());
                        }
                        item.setSlant(canvasView.penSettingInfo.getBeautifySlantIndex());
                        item.setStyleParams(canvasView.penSettingInfo.getBeautifyStyleParams());
                    }
                    // A duplicate preset is not added again. The current selection is cleared
                    // instead.
                    if (presetStore.contains(item)) {
                        clearPresetSelection();
                    } else {
                        addPresetView(item, false);
                        presetStore.add(item);
                    }
                    // The limit of 12 is only reported here and is never enforced. When the toast
                    // is enabled, it appears on every add attempt at or above the limit, including
                    // the one that just reached it.
                    if (presetStore.getPresets().size() >= 12
                            && showMaxPresetToast) {
                        Toast.makeText(
                                getContext(),
                                String.format(maxPresetMessage,
                                        12),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        touchDownListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the touched view's own handling does not
                // run.
                scrollController.handleTouch(event, true);
                return true;
            }

        };

        touchUpListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollController.handleTouch(event, false);
                return true;
            }

        };

        penStyleCallback = new IndexSelector.IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                scrollController.updateScroll(index, true);
            }

        };

        scrollStopListener = new IndexSelector.IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                scrollController.updateScroll(index, false);
            }

        };

        scrollStartListener = new BeautifyStyleSupport.LayoutChangeListener() {
            @Override
            public void onLayoutChange(boolean b, int i, int i1, int i2, int i3) {
                scrollController.onLayoutChanged(true);
            }

        };

        scrollStopListener2 = new BeautifyStyleSupport.LayoutChangeListener() {
            @Override
            public void onLayoutChange(boolean b, int i, int i1, int i2, int i3) {
                scrollController.onLayoutChanged(false);
            }

        };

        firstViewEnabled = false;
        colorEnabled = false;
        beautifyListEnabled = false;
        fillingPanelCreated = false;

        presetSelectListener = new PresetLinearLayout.PresetSelectListener() {
            @Override
            public void onPresetSelected(int index, View v) {
                if (modeContext != null)
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                            new SelectedPresetItem(index));
            }
        };

        expandedListener = new OnSettingViewExpandedListener() {
            @Override
            public void onPenSettingViewExpanded(boolean bExpand) {
                if (modeContext != null)
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.
                new onPenSettingViewExpanded(bExpand) {});
            }
        };

        dialogMode = false;
        // There are four anchor points, all starting at the origin. anchorIndex selects among
        // them.
        anchorPoints = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        anchorIndex = 0;
        // initLayout runs last, after every listener and default has been assigned, so that the
        // layout can attach them.
        initLayout();
    }
}

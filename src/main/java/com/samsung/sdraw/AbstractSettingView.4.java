package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public abstract class AbstractSettingView extends FrameLayout {

    public interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean expanded);
    }

    private CanvasView canvasView;

    private ModeContext modeContext;

    OnPresetChangeListener presetChangeListener = null;

    SettingChangeListener settingChangeListener;
    OnSettingChangedListener settingChangedListener;
    OnSettingChangedListener alternateSettingChangedListener;
    OnSettingViewExpandedListener settingViewExpandedListener;

    private PenSettingPreView penSettingPreView;
    private TextSettingPreview textSettingPreview;

    ScrollController scrollController;
    BrushHelper brushHelper;
    private PresetStore presetStore;

    PenSettingPanel penSettingsPanel;
    EraserPanel eraserPanel;
    BeautifySettingsPanel beautifySettingsPanel;

    private PenColorSlider primaryPanel;
    private PenColorSlider secondaryPanel;

    private int selectedIndex;

    private View textSettingButton;
    private View penSettingButton;
    private View eraserSettingButton;
    private View fillingSettingButton;
    private View auxiliaryButton;
    private View auxiliaryCloseButton;
    private View[] spinnerViews;
    TextSettingPanel textSettingsPanel;
    private Spinner fontSpinner;

    private int penTypeIndex = 0;

    /**
     * The beautify style ids are listed in display order rather than numeric order, and the last
     * entry repeats id 2.
     */
    private int[] beautifyStyleIds = new int[] {0, 1, 3, 4, 7, 2, 5, 2};
    private int colorIndex = 0;
    private int alphaIndex = 0;
    private int colorIndex2 = 0;
    private int beautifyIndex = 0;

    private SeekBar penWidthSeekBar;
    private SeekBar cursiveSeekBar;
    private SeekBar sustenanceSeekBar;
    private SeekBar dummySeekBar;
    private SeekBar modulationSeekBar;
    private SeekBar alphaSeekBar;
    private SeekBar eraserWidthSeekBar;

    private boolean clearAllDisabled = false;
    private boolean customDeletePreset = false;

    private String insertTextLabel = "Insert Text";

    String deletePresetMessage = "Selected pen preset will be permanently erased";
    String deleteLabel = "Delete";
    String presetExistsMessage = "Already exists pen settings";
    String maxPresetMessage = "Maximum number of Preset pens(%d) reached";

    boolean showMaxPresetToast = true;

    String beautifyLabel = "";

    ArrayList<String> fontKeys = new ArrayList<>();
    ArrayList<String> fontDisplayNames = new ArrayList<>();
    ArrayList<String> textSizeLabels = new ArrayList<>();

    HashMap<String, Integer> presetIndexMap = new HashMap<>();
    HashMap<String, String> presetValueMap = new HashMap<>();

    private Context cachedContext = null;
    private boolean autoHideEnabled = false;
    private boolean dropperMode = false;

    public AbstractSettingView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private String textboxDeleteDesc = "Delete";
    private String objectDeleteDesc = "Delete";
    private String rotateLeftLabel = "Rotate Left";
    private String rotateRightLabel = "Rotate Right";
    private String closeLabel = "Close";

    private boolean beautifyTabShown = true;

    private boolean keepPenColor = false;

    private String penDescriptionFormat = "Pen type %d, thickness %d percent, transparency %d percent";

    private String dropperColorLabel = "DropperView Color";

    private AdapterView.OnItemSelectedListener fontSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = (String) fontSpinner.getSelectedItem();
            fontSpinner.setContentDescription(String.format(textSettingsPanel.fontFormat, selectedItem));
            // Font names are matched without regard to case, and fontKeys must be kept in the same
            // order as fontDisplayNames because the same index is used for both; every matching
            // entry applies its font.
            for (int i = 0; i < fontDisplayNames.size(); i++) {
                if (fontDisplayNames.get(i).equalsIgnoreCase(selectedItem)) {
                    applyTextFont(fontKeys.get(i));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing, so the pen setting is not
            // applied again and the panel does not scroll.
            if (!v.isSelected()) {
                selectPenButton(v);
                if (canvasView != null) {
                    canvasView.applyPenSetting(canvasView.penSetting);
                }
                // The scroll controller is moved to the pen panel's current scroll offset so both
                // stay in step after the tab changes.
                scrollController.scrollTo(penSettingsPanel.scrollView.getScrollY(), true);
            }
        }
    };
    private OnClickListener panelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onTextTypeButtonClicked(v);
        }
    };
    private OnClickListener closeButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog panel is hidden before the specific panel, whichever close button was
            // pressed.
            showDialogPanel(false, 1);
            if (v.equals(penSettingButton)) {
                getPenSettingView().setVisibility(View.INVISIBLE);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnPenSettingViewShow(false) {});
                }
            } else if (v.equals(eraserSettingButton)) {
                getEraserSettingView().setVisibility(View.INVISIBLE);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnEraserSettingViewShow(false) {});
                }
            } else if (v.equals(textSettingButton)) {
                getTextSettingView().setVisibility(View.INVISIBLE);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnTextSettingViewShow(false) {});
                }
            } else if (v.equals(fillingSettingButton)) {
                getFillingSettingView().setVisibility(View.INVISIBLE);
                if (modeContext != null) {
                    // This branch posts true while the other branches post false for their hidden
                    // panels; callers of OnFillingSettingViewShow should expect that value here.
                    modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnFillingSettingViewShow(true) {});
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener penWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canvasView != null) {
                canvasView.applyPenSetting(canvasView.penSetting);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenWidthChanged(canvasView.penSetting.getPenWidth()));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // SeekBar progress starts at 0 but a pen width of 0 is not used, so the width is
            // progress plus one; progress 0 gives width 1 and progress 49 gives width 50.
            int penWidth = progress + 1;

            if (penSettingPreView != null) {
                penSettingPreView.setPenWidth(penWidth);
                if (penSettingsPanel != null) {
                    penSettingPreView.setDescription(penSettingsPanel.description);
                }
            }

            // The preview above is updated even when there is no canvas or pen setting yet, so the
            // slider still shows feedback before a canvas is attached.
            if (canvasView == null || canvasView.penSetting == null) return;

            canvasView.penSetting.setPenWidth(penWidth);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                // The percent is built from the shifted width, so at full progress it can exceed
                // 100; with a max of 50, progress 50 gives width 51 and 51 * 100 / 50 = 102, which
                // the next line clamps to 100.
                int percent = penWidth * 100 / penWidthSeekBar.getMax();
                penWidthSeekBar.setContentDescription(String.format(penSettingsPanel.thicknessFormat, percent <= 100 ? percent : 100));
            }

            // The stroke width is pushed to the mode setting only once a stage exists; without
            // this check mSetting would be written before the drawing stage is ready.
            if (modeContext == null || modeContext.mStage == null) return;

            modeContext.mSetting.setStrokeWidth(canvasView.penSetting.getPenWidth());
        }
    };

    private SeekBar.OnSeekBarChangeListener cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canvasView != null) {
                canvasView.applyPenSetting(canvasView.penSetting);

                if (modeContext != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnCursiveChanged(canvasView.penSetting.getBeautifyStyleParams()[0]));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Style sliders start at 0 while style parameters start at
            // PenSettingInfo.styleParamMin, so the offset is added here and taken off again for
            // the accessibility percent.
            int newProgress = progress + PenSettingInfo.styleParamMin;

            if (penSettingPreView != null) {
                penSettingPreView.setCursive(newProgress);
            }

            if (canvasView == null || canvasView.penSetting == null) return;

            // Index 0 of the beautify style parameters is the one this slider drives, and
            // onStopTrackingTouch reports the same index, so the two must stay paired.
            canvasView.penSetting.setBeautifyStyleParams(0, newProgress);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                // The percent removes the styleParamMin offset so that it reflects slider
                // position; with a max of 20, progress 10 gives 10 * 100 / 20 = 50.
                int percent = (newProgress - PenSettingInfo.styleParamMin) * 100 / cursiveSeekBar.getMax();
                cursiveSeekBar.setContentDescription(String.format(penSettingsPanel.cursiveFormat, percent <= 100 ? percent : 100));
            }

            if (modeContext == null || modeContext.mStage == null) return;

            modeContext.mSetting.setStyleParams(0, newProgress);
        }
    };

    private SeekBar.OnSeekBarChangeListener sustenanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Unlike the other style sliders, this one posts its event without calling
            // applyPenSetting, and it guards against a missing pen setting before reading index 1.
            if (modeContext != null && canvasView != null && canvasView.penSetting != null) {
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnSustenanceChanged(canvasView.penSetting.getBeautifyStyleParams()[1]));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int newProgress = progress + PenSettingInfo.styleParamMin;

            if (penSettingPreView != null) {
                penSettingPreView.setSustenance(newProgress);
            }

            if (canvasView == null || canvasView.penSetting == null) return;

            // Index 1 of the beautify style parameters belongs to this slider and matches the
            // index read in onStopTrackingTouch.
            canvasView.penSetting.setBeautifyStyleParams(1, newProgress);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                int percent = (newProgress - PenSettingInfo.styleParamMin) * 100 / sustenanceSeekBar.getMax();
                sustenanceSeekBar.setContentDescription(String.format(penSettingsPanel.sustenanceFormat, percent <= 100 ? percent : 100));
            }

            if (modeContext == null || modeContext.mStage == null) return;

            modeContext.mSetting.setStyleParams(1, newProgress);
        }
    };

    private SeekBar.OnSeekBarChangeListener dummySeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canvasView != null) {
                canvasView.applyPenSetting(canvasView.penSetting);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnDummyChanged(canvasView.penSetting.getBeautifyStyleParams()[2]));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int newProgress = progress + PenSettingInfo.styleParamMin;

            if (penSettingPreView != null) {
                penSettingPreView.setDummy(newProgress);
            }

            if (canvasView == null || canvasView.penSetting == null) return;

            // Index 2 of the beautify style parameters belongs to this slider and matches the
            // index read in onStopTrackingTouch.
            canvasView.penSetting.setBeautifyStyleParams(2, newProgress);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                int percent = (newProgress - PenSettingInfo.styleParamMin) * 100 / dummySeekBar.getMax();
                dummySeekBar.setContentDescription(String.format(penSettingsPanel.dummyFormat, percent <= 100 ? percent : 100));
            }

            if (modeContext == null || modeContext.mStage == null) return;

            modeContext.mSetting.setStyleParams(2, newProgress);
        }
    };

    private SeekBar.OnSeekBarChangeListener modulationSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canvasView != null) {
                canvasView.applyPenSetting(canvasView.penSetting);

                if (modeContext != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnModulationChanged(canvasView.penSetting.getBeautifyStyleParams()[5]));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int newProgress = progress + PenSettingInfo.styleParamMin;

            if (penSettingPreView != null) {
                penSettingPreView.setModulation(newProgress);
            }

            if (canvasView == null || canvasView.penSetting == null) return;

            // This slider drives index 5, not 3; indices 3 and 4 are not set by any slider here,
            // and onStopTrackingTouch reads index 5 to match.
            canvasView.penSetting.setBeautifyStyleParams(5, newProgress);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                int percent = (newProgress - PenSettingInfo.styleParamMin) * 100 / modulationSeekBar.getMax();
                modulationSeekBar.setContentDescription(String.format(penSettingsPanel.modulationFormat, percent <= 100 ? percent : 100));
            }

            if (modeContext == null || modeContext.mStage == null) return;

            modeContext.mSetting.setStyleParams(5, newProgress);
        }
    };

    private SeekBar.OnSeekBarChangeListener alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (canvasView != null) {
                canvasView.applyPenSetting(canvasView.penSetting);
                if (modeContext != null) {
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenAlphaChanged(canvasView.penSetting.getPenAlpha()));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (penSettingPreView != null) {
                // Alpha uses the raw progress without an offset, so progress 0 is a valid value,
                // unlike the pen width slider.
                penSettingPreView.setPenAlpha(progress);
                if (penSettingsPanel != null) {
                    penSettingPreView.setDescription(penSettingsPanel.description);
                }
            }

            if (canvasView == null || canvasView.penSetting == null) return;

            canvasView.penSetting.setPenAlpha(progress);

            if (penSettingsPanel != null) {
                penSettingsPanel.updatePenDescription(canvasView.penSetting.getPenType(), canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(), canvasView.penSetting.getPenWidth());

                int percent = progress * 100 / alphaSeekBar.getMax();
                alphaSeekBar.setContentDescription(String.format(penSettingsPanel.transparencyFormat, percent <= 100 ? percent : 100));
            }

            // The stroke colour is refreshed on every alpha change because the colour passed on
            // includes the alpha value.
            if (modeContext != null && modeContext.mSetting != null) {
                modeContext.mSetting.setStrokeColor(canvasView.penSetting.getPenAlphaColor());
            }

            if (penSettingsPanel != null && penSettingsPanel.colorPreview != null) {
                penSettingsPanel.colorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener eraserWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (canvasView == null || canvasView.penSetting == null) return;

            canvasView.penSetting.setEraserWidth(progress);

            // The eraser width is copied to the live stroke only while the current stroke type is
            // Eraser, so dragging this slider does not change the width of a pen stroke.
            if (modeContext != null && modeContext.mSetting != null && modeContext.mSetting.getStrokeType() == StrokeSprite.Type.Eraser) {
                modeContext.mSetting.setStrokeWidth(canvasView.penSetting.getEraserWidth());
            }

            if (eraserPanel != null) {
                eraserPanel.updateEraserWidth(progress);

                int percent = progress * 100 / eraserWidthSeekBar.getMax();
                eraserWidthSeekBar.setContentDescription(String.format(eraserPanel.widthFormat, percent <= 100 ? percent : 100));
            }

            if (modeContext != null) {
                // Unlike the pen sliders, the eraser width event is posted on every progress
                // change rather than when the touch ends.
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnEraserWidthChanged(canvasView.penSetting.getEraserWidth()));
            }
        }
    };

    private AdapterView.OnItemSelectedListener textSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // If no label matches the current spinner item, the size stays 0 and that value is
            // still passed to the preview and posted.
            int textSize = 0;
            for (int i = 0; i < textSizeLabels.size(); i++) {
                // The size spinner is always the first entry of spinnerViews; the lookup is
                // repeated on each pass but the result does not change.
                Spinner sizeSpinner = (Spinner) spinnerViews[0];
                if (sizeSpinner != null) {
                    Object selectedItem = sizeSpinner.getSelectedItem();
                    if (selectedItem != null && selectedItem.equals(textSizeLabels.get(i))) {
                        // the first size label stands for text size 5
                        textSize = i + 5;
                        if (textSettingsPanel != null) {
                            sizeSpinner.setContentDescription(String.format(textSettingsPanel.sizeFormat, textSize));
                        }
                        break;
                    }
                }
            }

            if (textSettingPreview != null) {
                textSettingPreview.setTextSize(textSize);
                if (textSettingsPanel != null) {
                    textSettingPreview.setSampleText(textSettingsPanel.sampleText, (String) fontSpinner.getSelectedItem());
                }
            }

            if (canvasView != null && canvasView.textSetting != null) {
                // Returning when the size is unchanged also skips the OnTextSizeChanged event
                // below, so repeated selections of the same size post nothing.
                if (canvasView.textSetting.getTextSize() == textSize) return;

                // The changed flag is set before the new size is stored so the canvas treats the
                // text setting as modified.
                canvasView.setTextSettingChanged(true);
                canvasView.textSetting.setTextSize(textSize);

                if (modeContext != null && modeContext.mStage != null) {
                    modeContext.mSetting.setTextSize(canvasView.textSetting.getTextSize());
                }
            }

            if (modeContext != null) {
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnTextSizeChanged(textSize));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private OnClickListener clearAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The event with false is posted before the clearAllDisabled check, so listeners hear
            // of every press even when clearing is turned off; true is posted only after the
            // canvas was actually cleared.
            if (modeContext != null) {
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnClearAll(false));
            }

            if (clearAllDisabled) return;

            CanvasView canvasView;
            if (modeContext != null) {
                // The canvas is taken from the mode context here, not from the canvasView field,
                // and the local variable hides that field.
                canvasView = (CanvasView) modeContext.mView;
                canvasView.clearAll(true);
            }

            if (modeContext != null) {
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnClearAll(true));
            }
        }

    };

    private OnClickListener palletToggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (penSettingsPanel != null) {
                if ((v.equals(penSettingsPanel.paletteButton) || v.equals(penSettingsPanel.paletteArrowButton)) && penSettingsPanel.paletteView != null) {
                    if (penSettingsPanel.paletteView.getVisibility() == View.GONE) {
                        setPalletViewState(true, 1);
                        // The palette button appears selected while the palette is hidden and
                        // unselected while it is shown.
                        v.setSelected(false);
                        // The scroll waits 100 ms so the palette made visible just before has time
                        // to lay out before the panel scrolls to show it.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollController != null) {
                                    scrollController.smoothScrollBy(500.0f, true, true);
                                }
                            }
                        }, 100);
                    } else {
                        setPalletViewState(false, 1);
                        v.setSelected(true);
                    }
                }
            }

            if (beautifySettingsPanel != null) {
                if ((v.equals(beautifySettingsPanel.paletteButton) || v.equals(beautifySettingsPanel.paletteArrowButton)) && beautifySettingsPanel.paletteView != null) {
                    if (beautifySettingsPanel.paletteView.getVisibility() == View.GONE) {
                        // Mode 1 is used for the pen panel palette and mode 4 for the beautify
                        // panel palette; no scroll follows for the beautify palette.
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

    private OnFocusChangeListener settingFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                selectMode(view);
            }
        }
    };

    private OnClickListener clickSettingListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectMode(v);
        }
    };

    private OnClickListener alignmentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (textSettingsPanel == null || textSettingsPanel.alignLeftButton == null || textSettingsPanel.alignCenterButton == null || textSettingsPanel.alignRightButton == null ||
                    canvasView == null || canvasView.textSetting == null) return;

            // ALIGN_NORMAL is the default, so a click from any other view posts a left alignment
            // event without changing the buttons or the text setting.
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

            if (v.equals(textSettingsPanel.alignLeftButton)) {
                textSettingsPanel.alignLeftButton.setSelected(true);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(false);

                canvasView.setTextSettingChanged(true);
                canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);

                alignment = Layout.Alignment.ALIGN_NORMAL;
            } else if (v.equals(textSettingsPanel.alignCenterButton)) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(true);
                textSettingsPanel.alignRightButton.setSelected(false);

                canvasView.setTextSettingChanged(true);
                canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_CENTER);

                alignment = Layout.Alignment.ALIGN_CENTER;
            } else if (v.equals(textSettingsPanel.alignRightButton)) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(true);

                canvasView.setTextSettingChanged(true);
                // ALIGN_OPPOSITE stands for right alignment here, which holds for left-to-right
                // text.
                canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);

                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }

            if (modeContext == null) return;

            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnTextAlignmentChanged(alignment));
        }
    };

    private OnFocusChangeListener penTypeFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Nothing happens until the render thread is ready; modeContext is read without a null
            // check, so it must be set before this listener can fire.
            if (modeContext.mThreadGroup.renderThread.isReady() == false) return;

            if (canvasView != null) {
                if (view.equals(penSettingsPanel.normalPenButton) && hasFocus) {
                    // Pen type 5 is the normal pen and pen type 7 the beautify pen, the same
                    // values used by the click listener and by preset creation.
                    canvasView.penSetting.setPenType(5);
                } else if (view.equals(penSettingsPanel.beautifyPenButton) && hasFocus) {
                    canvasView.penSetting.setPenType(7);
                }

                // applyPenSetting runs even when the focus change is a loss of focus, so the
                // current setting is applied again in that case too.
                canvasView.applyPenSetting(canvasView.penSetting);
                applyPenType(canvasView.penSetting.getPenType());
            }

            refreshPenSettings();
        }
    };

    private OnClickListener penTypeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (modeContext.mThreadGroup.renderThread.isReady() == false || canvasView == null || canvasView.penSetting == null)
                return;

            // The colour is read before the type changes because setting a new pen type can bring
            // in that type's own colour; with keepPenColor set, the earlier colour is put back.
            int penColor = canvasView.penSetting.getPenColor();

            if (v.equals(penSettingsPanel.normalPenButton)) {
                canvasView.penSetting.setPenType(5);
            } else if (v.equals(penSettingsPanel.beautifyPenButton)) {
                canvasView.penSetting.setPenType(7);
            }

            if (keepPenColor) {
                canvasView.penSetting.setPenColor(penColor);
            }

            applyPenType(canvasView.penSetting.getPenType());
            refreshPenSettings();
        }
    };

    private OnFocusChangeListener beautifyFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (canvasView != null) {
                if (view.equals(penSettingsPanel.mechanicalButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(11);
                } else if (view.equals(penSettingsPanel.blockButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(12);
                } else if (view.equals(penSettingsPanel.artisticInkButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(5);
                } else if (view.equals(penSettingsPanel.comicsButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(6);
                } else if (view.equals(penSettingsPanel.wildBrushButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(3);
                } else if (view.equals(penSettingsPanel.smoothButton) && hasFocus) {
                    canvasView.penSetting.setBeautifyId(1);
                }

                // The preset is applied before applyPenSetting so that the canvas receives the
                // parameters of the newly chosen beautify style.
                applyBeautifyPreset(canvasView.penSetting.getBeautifyId());
                canvasView.applyPenSetting(canvasView.penSetting);
            }

            refreshPenSettings();
        }
    };

    private OnClickListener beautifyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canvasView == null || canvasView.penSetting == null) return;

            // If the clicked view is none of the style buttons, effectID stays 0 and
            // OnBeautifyStyleChanged is posted with 0.
            int effectID = 0;

            if (v.equals(penSettingsPanel.mechanicalButton)) {
                canvasView.penSetting.setBeautifyId(11);
                effectID = 11;
            } else if (v.equals(penSettingsPanel.blockButton)) {
                canvasView.penSetting.setBeautifyId(12);
                effectID = 12;
            } else if (v.equals(penSettingsPanel.artisticInkButton)) {
                canvasView.penSetting.setBeautifyId(5);
                effectID = 5;
            } else if (v.equals(penSettingsPanel.comicsButton)) {
                canvasView.penSetting.setBeautifyId(6);
                effectID = 6;
            } else if (v.equals(penSettingsPanel.wildBrushButton)) {
                canvasView.penSetting.setBeautifyId(3);
                effectID = 3;
            } else if (v.equals(penSettingsPanel.smoothButton)) {
                canvasView.penSetting.setBeautifyId(1);
                effectID = 1;
            }

            // Order matters: the preset fills in the style parameters first, the canvas receives
            // them next, and the events below then read those updated values.
            applyBeautifyPreset(canvasView.penSetting.getBeautifyId());

            canvasView.applyPenSetting(canvasView.penSetting);

            refreshPenSettings();

            if (modeContext != null) {
                modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnBeautifyStyleChanged(effectID) {
                });
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnCursiveChanged(canvasView.penSetting.getBeautifyStyleParams()[0]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnSustenanceChanged(canvasView.penSetting.getBeautifyStyleParams()[1]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnDummyChanged(canvasView.penSetting.getBeautifyStyleParams()[2]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnModulationChanged(canvasView.penSetting.getBeautifyStyleParams()[5]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnBeautifyFillStyleChanged(canvasView.penSetting.getBeautifyLineFillStyleIndex()));
            }
        }
    };

    private OnClickListener beautifyResetClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canvasView == null || canvasView.penSetting == null) return;

            // All style buttons are unselected, then the current beautify id's preset is applied
            // again, which returns the style parameters to that style's defaults.
            penSettingsPanel.mechanicalButton.setSelected(false);
            penSettingsPanel.blockButton.setSelected(false);
            penSettingsPanel.artisticInkButton.setSelected(false);
            penSettingsPanel.comicsButton.setSelected(false);
            penSettingsPanel.wildBrushButton.setSelected(false);
            penSettingsPanel.smoothButton.setSelected(false);

            applyBeautifyPreset(canvasView.penSetting.getBeautifyId());
            syncBeautifySliders();

            if (modeContext != null) {
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnCursiveChanged(canvasView.penSetting.getBeautifyStyleParams()[0]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnSustenanceChanged(canvasView.penSetting.getBeautifyStyleParams()[1]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnDummyChanged(canvasView.penSetting.getBeautifyStyleParams()[2]));
                modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnModulationChanged(canvasView.penSetting.getBeautifyStyleParams()[5]));
            }
        }
    };

    private OnClickListener addPresetClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (canvasView == null || canvasView.penSetting == null) return;

            PresetItem preset = new PresetItem();
            int penType = canvasView.penSetting.getPenType();

            preset.setPenType(penType);
            // Width, colour and alpha are read for this pen type, so a preset holds the values of
            // the type that is active.
            preset.setPenWidth(canvasView.penSetting.getPenWidth(penType));
            preset.setPenColor(canvasView.penSetting.getPenColor(penType));
            preset.setPenAlpha(canvasView.penSetting.getPenAlpha(penType));

            // pen type 7 carries beautify settings
            if (canvasView.penSetting.getPenType() == 7) {
                preset.setBeautifyId(canvasView.penSetting.getBeautifyId());
                // A beautify preset with beautify id 1 stores colour 0 instead of the pen colour.
                if (preset.getBeautifyId() == 1) {
                    preset.setPenColor(0);
                }

                // Fill style index 0 is stored as 2, so a saved beautify preset never keeps fill
                // style 0.
                if (canvasView.penSetting.getBeautifyLineFillStyleIndex() == 0) {
                    preset.setFillStyleIndex(2);
                } else {
                    preset.setFillStyleIndex(canvasView.penSetting.getBeautifyLineFillStyleIndex());
                }

                preset.setSlantIndex(canvasView.penSetting.getBeautifySlantIndex());

                preset.setStyleParams(canvasView.penSetting.getBeautifyStyleParams());
            }

            // A preset equal to one already stored is not added again, and the user is told it
            // already exists.
            if (presetStore.contains(preset)) {
                onPresetAlreadyExists();
            } else {
                addPresetView(preset, false);
                presetStore.add(preset);
            }

            // The limit of 12 is checked after adding, so the message also appears when the
            // twelfth preset is added and on each later press; this code does not refuse a preset
            // because of the limit.
            if (presetStore.getPresets().size() >= 12 && showMaxPresetToast) {
                Toast.makeText(getContext(), String.format(maxPresetMessage, 12), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private OnTouchListener touchDownListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Both touch listeners pass the event to the scroll controller and return true, so the
            // touched view receives no further handling of that event.
            scrollController.handleTouch(event, true);
            return true;
        }
    };

    private OnTouchListener touchUpListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollController.handleTouch(event, false);
            return true;
        }
    };

    private IndexSelector.IndexChangeListener penStyleCallback = new IndexSelector.IndexChangeListener() {
        @Override
        public void onIndexChanged(int index) {
            // The pen style callback scrolls with animation and the stop listener scrolls without
            // it, to the same index.
            scrollController.scrollTo(index, true);
        }
    };

    private IndexSelector.IndexChangeListener scrollStopListener = new IndexSelector.IndexChangeListener() {
        @Override
        public void onIndexChanged(int index) {
            scrollController.scrollTo(index, false);
        }
    };

    private BeautifyStyleSupport.LayoutChangeListener scrollStartListener = new BeautifyStyleSupport.LayoutChangeListener() {
        @Override
        public void onLayoutChanged(boolean isLandscape, int budgetX, int centerY, int translationY, int offsetY) {
            // Both layout listeners ignore the layout values and only tell the scroll controller
            // whether a layout change has started or stopped.
            scrollController.onLayoutChanged(true);
        }
    };

    private BeautifyStyleSupport.LayoutChangeListener scrollStopListener2 = new BeautifyStyleSupport.LayoutChangeListener() {
        @Override
        public void onLayoutChanged(boolean isLandscape, int budgetX, int centerY, int translationY, int offsetY) {
            scrollController.onLayoutChanged(false);
        }
    };

    private boolean clearAllClosePalletPenSettingViews = false;
    private boolean fillingPanelCreated = false;
    private boolean beautifyListEnabled = false;
    private boolean presetListExpanded = false;

    private PresetLinearLayout.PresetSelectListener presetSelectListener = new PresetLinearLayout.PresetSelectListener() {
        @Override
        public void onPresetSelected(int index, View view) {
            if (modeContext == null) return;

            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new SelectedPresetItem(index));
        }
    };

    private OnSettingViewExpandedListener expandedListener = new OnSettingViewExpandedListener() {
        @Override
        public void onPenSettingViewExpanded(boolean expanded) {
            if (modeContext == null) return;

            modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new onPenSettingViewExpanded(expanded) {
            });
        }
    };

    private boolean dialogMode = false;

    /**
     * There are four anchor points, all starting at the origin, and anchorIndex picks one of them.
     */
    private Point[] anchorPoints = new Point[] {
            new Point(0, 0),
            new Point(0, 0),
            new Point(0, 0),
            new Point(0, 0)
    };

    private int anchorIndex = 0;

}

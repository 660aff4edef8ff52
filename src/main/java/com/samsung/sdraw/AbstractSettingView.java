package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.common.io.Closeables;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Abstract frame layout that holds the pen, eraser, text and filling setting panels and the
 * listeners that report each setting change.
 */
public abstract class AbstractSettingView extends FrameLayout {

    /**
     * Full callback set for every setting a panel can change; implementers must supply all
     * eighteen methods, including those for modes they do not use.
     */
    public interface OnSettingChangedListener {
        void onPenColorChanged(int color);
        void onPenTypeChanged(int penType);
        void onSustenanceChanged(int value);
        void onCursiveChanged(int value);
        void onDummyChanged(int value);
        void onModulationChanged(int value);
        void onPenWidthChanged(int pxWidth);
        void onPenAlphaChanged(int alpha);
        void onEraserWidthChanged(int pxWidth);
        void onTextTypeChanged(int textType);
        void onTextFontChanged(String fontName);
        void onTextColorChanged(int color);
        void onTextSizeChanged(int textSize);
        void onTextAlignmentChanged(Layout.Alignment textAlignment);
        /**
         * The flag tells the receiver whether the clear may be undone.
         */
        void onClearAll(boolean undoable);
        void onBeautifyStyleChanged(int style);
        void onFillingColorChanged(int color);
        /**
         * This method starts with an upper-case "On", unlike its siblings; implementers must match
         * the name exactly or the override will not compile.
         */
        void OnBeautifyFillStyleChanged(int fillStyle);
    }

    /**
     * Smaller listener that covers only pen, alpha, width, eraser and clear events; unlike
     * OnSettingChangedListener, its clear-all callback takes no undo flag.
     */
    public interface SettingChangeListener {
        void onColorChanged(int penColor);
        void onPenTypeChanged(int penType);
        void onPenAlphaChanged(int alpha);
        void onPenWidthChanged(int pxWidth);
        void onEraserWidthChanged(int pxWidth);
        void onClearAll();
    }

    public interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean expanded);
    }

    /**
     * Both callbacks receive the position of the preset the user acted on.
     */
    public interface OnPresetChangeListener {
        void onSelectBtnClick(int index);
        void onDeleteBtnClick(int index);
    }

    /**
     * Pen types are dense from 0 to 3, so they can serve directly as array indexes.
     */
    public static final int PEN_TYPE_SOLID = 0;
    public static final int PEN_TYPE_BRUSH = 1;
    public static final int PEN_TYPE_PENCIL = 2;
    public static final int PEN_TYPE_HILIGHTER = 3;

    /**
     * TEXT_SETTING_VIEW is 3 and PEN_TYPE_HILIGHTER is also 3, so a bare int cannot tell a view id
     * from a pen type; always compare against the constant family that matches the call.
     */
    public static final int TEXT_SETTING_VIEW = 3;
    /**
     * View ids start at 1, not 0, so a zero value never matches any setting view.
     */
    public static final int PEN_SETTING_VIEW = 1;
    public static final int ERASER_SETTING_VIEW = 2;
    public static final int FILLING_SETTING_VIEW = 4;

    /**
     * Size options are not in size order: MEDIUM is 3 while EXT is 2, so do not compare them with
     * less-than or greater-than.
     */
    public static final int SETTINGVIEW_SIZE_OPTION_NORMAL = 0;
    public static final int SETTINGVIEW_SIZE_OPTION_MINI = 1;
    public static final int SETTINGVIEW_SIZE_OPTION_EXT = 2;
    public static final int SETTINGVIEW_SIZE_OPTION_MEDIUM = 3;

    private static boolean sDebugEnabled = false;

    private CanvasView canvasView;
    private ModeContext modeContext;
    private PenSettingPreView penSettingPreView;
    private PresetStore presetStore;

    private View[] penTypeButtons;
    private View[] spinnerViews;

    private SeekBar penWidthSeekBar;
    private SeekBar alphaSeekBar;
    private SeekBar cursiveSeekBar;
    private SeekBar sustenanceSeekBar;
    private SeekBar dummySeekBar;
    private SeekBar modulationSeekBar;

    private ColorPalette penColorPalette;
    private PenColorSlider penColorController;
    private ColorPalette textColorPalette;
    private PenColorSlider textColorController;
    private ColorPalette fillingColorPalette;
    private PenColorSlider fillingColorController;

    private SeekBar eraserWidthSeekBar;

    private View penSettingView;
    private View eraserSettingView;
    private View textSettingView;
    private View penSettingButton;
    private View eraserSettingButton;
    private View textSettingButton;
    private View fillingSettingButton;
    private View clearAllButton;
    private View beautifyTab;

    SettingChangeListener settingChangeListener;

    private Spinner fontSpinner;
    private ArrayAdapter<String> fontAdapter;
    private PresetLinearLayout presetLayout;
    private TextView emptyPresetLabel;
    private AlertDialog confirmDialog;

    private int penIndex;
    private int penSettingViewWidth;

    /**
     * Both listener fields have the same type, so a caller may set either one or both; they are
     * package-visible so other classes in the package can assign them.
     */
    OnSettingChangedListener settingChangedListener;
    private BeautifyStyleSupport.LayoutChangeListener brushCallback;
    OnSettingChangedListener alternateSettingChangedListener;
    OnSettingViewExpandedListener viewExpandedListener;
    Toast toast;

    PanelContainer panelContainer;
    PenSettingPanel penSettingsPanel;
    EraserPanel eraserPanel;
    TextSettingPanel textSettingsPanel;
    BeautifySettingsPanel beautifySettingsPanel;
    ScrollController scrollController;
    BrushHelper brushHelper;
    SettingDialog settingDialog;
    private IndexSelector.IndexChangeListener beautifyStyleCallback;
    private boolean penPanelCreated;
    private boolean eraserPanelCreated;

    private int selectedIndex;
    private PenColorSlider secondaryPanel;
    private ColorPickerPanel colorPickerPanel;
    OnSettingViewExpandedListener settingViewExpandedListener;
    BeautifySettingsPanel fillingSettingsPanel;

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

        penSizeOption = 0;
        textSizeOption = 0;
        eraserSizeOption = 0;
        fillingSizeOption = 0;

        savedTextType = 0;

        clearAllDisabled = false;
        customDeletePreset = false;
        insertTextLabel = "Insert Text";
        presetChangeListener = null;
        deletePresetMessage = "Selected pen preset will be permanently erased";
        deleteLabel = "Delete";
        presetExistsMessage = "Already exists pen settings";
        maxPresetMessage = "Maximum number of Preset pens(%d) reached";

        showMaxPresetToast = true;
        sdkResourcePath = "";
        fontKeys = new ArrayList<>();
        fontDisplayNames = new ArrayList<>();
        textSizeLabels = new ArrayList<>();
        presetIndexMap = new HashMap<>();
        presetValueMap = new HashMap<>();
        cachedContext = null;
        autoHideEnabled = false;
        fillingPalletOpen = false;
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
                        applyTextFont(fontKeys.get(i));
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
                                new OnFillingSettingViewShow(false) {});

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
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (modeContext != null && canvasView != null && canvasView.penSettingInfo != null) {
                    canvasView.applyPenSettingInfo(canvasView.penSettingInfo);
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
            public void onClick(View v) {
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

                    if (isFocused)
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
                        presetStore.selectPreset(-1);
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

        penPreviewTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the touched view's own handling does not
                // run.
                scrollController.handleTouch(event, true);
                return true;
            }

        };

        textPreviewTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollController.handleTouch(event, false);
                return true;
            }

        };

        penScrollListener = new IndexSelector.IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                scrollController.updateScroll(index, true);
            }

        };

        textScrollListener = new IndexSelector.IndexChangeListener() {

            @Override
            public void onIndexChanged(int index) {
                scrollController.updateScroll(index, false);
            }

        };

        penLayoutChangeListener = new BeautifyStyleSupport.LayoutChangeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
                scrollController.onLayoutChanged(true);
            }

        };

        textLayoutChangeListener = new BeautifyStyleSupport.LayoutChangeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
                scrollController.onLayoutChanged(false);
            }

        };

        penPanelCreated = false;
        eraserPanelCreated = false;
        textPanelCreated = false;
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
        // initViews runs last, after every listener and default has been assigned, so that the
        // layout can attach them.
        initViews();
    }
   private PenSettingPreView penPreview;
   private ColorPickerPanel textPreview;
   private View[] textSizeControls;
   private PenColorSlider currentState;
   private PenColorSlider savedState;
   private View penCloseButton;
   private View eraserCloseButton;
   private View textCloseButton;
   private View fillingCloseButton;
   private View headerView;
   private View footerView;
   private PresetStore presetManager;
   private int settingMode;
   OnSettingChangedListener innerSettingChangedListener;
   PenSettingPanel penSettingPanel;
   EraserPanel eraserSettingPanel;
   TextSettingPanel textSettingPanel;
   BeautifySettingsPanel fillingSettingPanel;
   private int[] penTypeOrder;
   private int lastPenType;
   private int lastEraserWidth;
   private int lastTextSize;
   private int lastFillMode;
   private int lastTab;
   private boolean clearAllIntercepted;
   private boolean textEditing;
   String presetDeleteMessage;
   String presetMaxMessage;
   boolean showPresetMaxToast;
   String fontName;
   ArrayList<String> fontNames;
   HashMap<String, Integer> fontIndices;
   HashMap<String, String> fontPaths;
   private Context settingContext;
   private boolean initialized;
   private boolean restored;
   private String deleteButtonDescription;
   private String deletePresetDescription;
   private String rotateLeftDescription;
   private String rotateRightDescription;
   private String closeDescription;
   private boolean presetEnabled;
   private String presetDescriptionFormat;
   private String dropperDescription;
   private View.OnClickListener settingButtonClickListener;
   private View.OnClickListener closeClickListener;
   private AdapterView.OnItemSelectedListener textSizeSelectedListener;
   private View.OnFocusChangeListener textOptionFocusListener;
   private View.OnClickListener textOptionClickListener;
   private View.OnTouchListener penScrollTouchListener;
   private View.OnTouchListener otherScrollTouchListener;
   private NotifyingScrollView.OnScrollChangedListener penScrollChangedListener;
   private NotifyingScrollView.OnScrollChangedListener otherScrollChangedListener;
   private LayoutNotifyingView.OnLayoutChangedListener penLayoutListener;
   private LayoutNotifyingView.OnLayoutChangedListener otherLayoutListener;
   private boolean textPanelCreated;
   private OnSettingViewExpandedListener penExpandedListener;

   public AbstractSettingView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.penTypeOrder = new int[]{0, 1, 3, 4, 7, 2, 5, 2};
      this.lastPenType = 0;
      this.lastEraserWidth = 0;
      this.lastTextSize = 0;
      this.lastFillMode = 0;
      this.lastTab = 0;
      this.clearAllIntercepted = false;
      this.textEditing = false;
      this.insertTextLabel = "Insert Text";
      this.presetChangeListener = null;
      this.presetDeleteMessage = "Selected pen preset will be permanently erased";
      this.deleteLabel = "Delete";
      this.presetExistsMessage = "Already exists pen settings";
      this.presetMaxMessage = "Maximum number of Preset pens(%d) reached";
      this.showPresetMaxToast = true;
      this.fontName = "";
      this.fontKeys = new ArrayList<>();
      this.fontNames = new ArrayList<>();
      this.textSizeLabels = new ArrayList<>();
      this.fontIndices = new HashMap<>();
      this.fontPaths = new HashMap<>();
      this.settingContext = null;
      this.initialized = false;
      this.restored = false;
      this.deleteButtonDescription = "Delete";
      this.deletePresetDescription = "Delete";
      this.rotateLeftDescription = "Rotate Left";
      this.rotateRightDescription = "Rotate Right";
      this.closeDescription = "Close";
      this.presetEnabled = true;
      this.keepPenColor = false;
      this.presetDescriptionFormat = "Pen type %d, thickness %d percent, transparency %d percent";
      this.dropperDescription = "DropperView Color";
      this.fontSelectedListener = new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = (String) AbstractSettingView.this.fontSpinner.getSelectedItem();
            AbstractSettingView.this.fontSpinner.setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.fontDescription,
                  selectedItem));
            // There is no break, so every font name that matches case-insensitively calls
            // applyTextFont with the key at the same index. fontNames and fontKeys must stay
            // index-aligned.
            for (int index = 0; index < AbstractSettingView.this.fontNames.size(); index++) {
               if (AbstractSettingView.this.fontNames.get(index).equalsIgnoreCase(selectedItem)) {
                  AbstractSettingView.this.applyTextFont(AbstractSettingView.this.fontKeys.get(index));
               }
            }
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      };
      this.tabClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Clicking the tab that is already selected does nothing.
            if (!v.isSelected()) {
               AbstractSettingView.this.selectPenButton(v);
               if (AbstractSettingView.this.canvasView != null) {
                  AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               }

               // After a tab switch, the scroll position is re-synced from the pen panel's scroll
               // view.
               AbstractSettingView.this.scrollController.scrollTo(AbstractSettingView.this.penSettingPanel.scrollView.getScrollY(), true);
            }
         }
      };
      this.settingButtonClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AbstractSettingView.this.onTextTypeButtonClicked(v);
         }
      };
      this.closeClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog, in dialog mode, is hidden for any close button, before the specific
            // panel is hidden.
            AbstractSettingView.this.showDialogPanel(false, 1);
            if (v.equals(AbstractSettingView.this.penCloseButton)) {
               // 4 is View.INVISIBLE. The panel keeps its layout space while closed.
               AbstractSettingView.this.getPenSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnPenSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.eraserCloseButton)) {
               AbstractSettingView.this.getEraserSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnEraserSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.textCloseButton)) {
               AbstractSettingView.this.getTextSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnTextSettingViewShow(false) {});
               }
            } else if (v.equals(AbstractSettingView.this.fillingCloseButton)) {
               AbstractSettingView.this.getFillingSettingView().setVisibility(4);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnFillingSettingViewShow(false) {});
               }
            }
         }
      };
      this.penWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenWidthChanged(AbstractSettingView.this.canvasView.penSetting.getPenWidth()));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // The seek bar starts at 0 but a pen width starts at 1, so the width is progress + 1
            // and is never zero. The top of the bar gives max + 1.
            int width = progress + 1;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setPenWidth(width);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setPenWidth(width);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  // The percent uses width, not progress, so at the top of the bar it passes 100.
                  // For example, with max 10 and progress 10 the width is 11 and the percent is
                  // 110, which is clamped to 100. getMax() must not be 0.
                  int percent = width * 100 / AbstractSettingView.this.penWidthSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.penWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.penWidthDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth());
               }
            }
         }
      };
      this.cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // Bar position 0 stands for beautifyParamMin, so the stored parameter is shifted by
            // that minimum.
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setCursive(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(0, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  // Subtracting beautifyParamMin undoes the shift, so the spoken percent is
                  // progress * 100 / max. For example, with max 20 and progress 5 it reads 25.
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.cursiveSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.cursiveSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.cursiveDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(0, value);
               }
            }
         }
      };
      this.sustenanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.canvasView != null
                  && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setSustenance(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(1, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.sustenanceSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.sustenanceSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.sustenanceDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(1, value);
               }
            }
         }
      };
      this.dummySeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setDummy(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(2, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.dummySeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.dummySeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.dummyDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(2, value);
               }
            }
         }
      };
      this.modulationSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            int value = progress + PenSettingInfo.beautifyParamMin;
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setModulation(value);
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(5, value);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = (value - PenSettingInfo.beautifyParamMin) * 100 / AbstractSettingView.this.modulationSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.modulationSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.modulationDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setStyleParams(5, value);
               }
            }
         }
      };
      this.alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (AbstractSettingView.this.canvasView != null) {
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenAlphaChanged(AbstractSettingView.this.canvasView.penSetting.getPenAlpha()));
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            // Alpha uses the raw progress with no offset, so 0 is allowed.
            if (AbstractSettingView.this.penPreview != null) {
               AbstractSettingView.this.penPreview.setPenAlpha(progress);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setPenAlpha(progress);
               if (AbstractSettingView.this.penSettingPanel != null) {
                  AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(),
                        AbstractSettingView.this.canvasView.penSetting.getPenColor(),
                        AbstractSettingView.this.canvasView.penSetting.getPenAlpha(),
                        AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                  int percent = progress * 100 / AbstractSettingView.this.alphaSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.alphaSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.alphaDescription,
                        clamped));
               }

               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null) {
                  // The stroke and the color picker both receive the color with alpha merged in,
                  // not the bare pen color.
                  AbstractSettingView.this.modeContext.mSetting.setStrokeColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
               }

               if (AbstractSettingView.this.penSettingPanel != null && AbstractSettingView.this.penSettingPanel.colorPicker != null) {
                  AbstractSettingView.this.penSettingPanel.colorPicker.setColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
               }
            }
         }
      };
      this.eraserWidthSeekListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int maxPercent = 100;
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               AbstractSettingView.this.canvasView.penSetting.setEraserWidth(progress);
               // The live stroke width changes only while the current stroke type is Eraser. The
               // stored eraser width is updated either way.
               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null
                     && AbstractSettingView.this.modeContext.mSetting.getStrokeType() == StrokeSprite.Type.Eraser) {
                  AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getEraserWidth());
               }

               if (AbstractSettingView.this.eraserSettingPanel != null) {
                  AbstractSettingView.this.eraserSettingPanel.setEraserWidth(progress);
                  int percent = progress * 100 / AbstractSettingView.this.eraserWidthSeekBar.getMax();
                  int clamped = percent <= 100 ? percent : maxPercent;
                  AbstractSettingView.this.eraserWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.eraserSettingPanel.widthDescription,
                        clamped));
               }

               // The eraser width event is posted on every progress change, not on release as the
               // pen bars do.
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnEraserWidthChanged(AbstractSettingView.this.canvasView.penSetting.getEraserWidth()));
               }
            }
         }
      };
      this.textSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // textSize stays 0 when no label matches the spinner selection or the spinner is
            // missing, and 0 is then sent to the preview and the canvas.
            int textSize = 0;
            for (int index = 0; index < AbstractSettingView.this.textSizeLabels.size(); index++) {
               if (AbstractSettingView.this.textSizeControls[0] != null) {
                  Object selectedItem = ((Spinner) AbstractSettingView.this.textSizeControls[0]).getSelectedItem();
                  if (selectedItem != null && selectedItem.equals(AbstractSettingView.this.textSizeLabels.get(index))) {
                     // the smallest selectable text size is 5
                     index += 5;
                     if (AbstractSettingView.this.textSettingPanel != null) {
                        ((Spinner) AbstractSettingView.this.textSizeControls[0])
                              .setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.textSizeDescription,
                              index));
                        textSize = index;
                        break;
                     }

                     textSize = index;
                     break;
                  }
               }
            }

            if (AbstractSettingView.this.textPreview != null) {
               AbstractSettingView.this.textPreview.setTextSize(textSize);
               if (AbstractSettingView.this.textSettingPanel != null) {
                  AbstractSettingView.this.textPreview.setPreviewText(AbstractSettingView.this.textSettingPanel.previewText,
                        (String) AbstractSettingView.this.fontSpinner.getSelectedItem());
               }
            }

            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
               // An unchanged size returns before setTextChanged and before the event is posted.
               // Re-selecting the same size therefore reaches no listener.
               if (AbstractSettingView.this.canvasView.textSetting.getTextSize() == textSize) {
                  return;
               }

               AbstractSettingView.this.canvasView.setTextChanged(true);
               AbstractSettingView.this.canvasView.textSetting.setTextSize(textSize);
               if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                  AbstractSettingView.this.modeContext.mSetting.setTextSize(AbstractSettingView.this.canvasView.textSetting.getTextSize());
               }
            }

            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextSizeChanged(textSize));
            }
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      };
      this.clearAllClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(false));
            }

            // OnClearAll(false) is always posted first. When clearAllIntercepted is set, the
            // canvas is not cleared and OnClearAll(true) is never posted.
            if (!AbstractSettingView.this.clearAllIntercepted) {
               if (AbstractSettingView.this.modeContext != null) {
                  ((CanvasView) AbstractSettingView.this.modeContext.mView).clearAll(true);
               }

               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(true));
               }
            }
         }
      };
      this.palletToggleClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.penSettingPanel != null
                  && (v.equals(AbstractSettingView.this.penSettingPanel.palletButton) || v.equals(AbstractSettingView.this.penSettingPanel.palletArrowButton))
                  && AbstractSettingView.this.penSettingPanel.palletView != null) {
               // 8 is View.GONE. A hidden pallet is opened and a visible one is closed. The
               // button's selected state is the inverse of the pallet's visibility.
               if (AbstractSettingView.this.penSettingPanel.palletView.getVisibility() == 8) {
                  AbstractSettingView.this.setPalletViewState(true, 1);
                  v.setSelected(false);
                  // The scroll is delayed by 100 ms, so it runs on a later pass after the pallet
                  // has been made visible.
                  AbstractSettingView.this.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        if (AbstractSettingView.this.scrollController != null) {
                           AbstractSettingView.this.scrollController.smoothScroll(500.0F, true, true);
                        }
                     }
                  }, 100L);
               } else {
                  AbstractSettingView.this.setPalletViewState(false, 1);
                  v.setSelected(true);
               }
            }

            if (AbstractSettingView.this.fillingSettingPanel != null
                  && (v.equals(AbstractSettingView.this.fillingSettingPanel.palletButton) || v.equals(AbstractSettingView.this.fillingSettingPanel.palletArrowButton))
                  && AbstractSettingView.this.fillingSettingPanel.palletView != null) {
               // Same toggle for the filling pallet, using state mode 4 instead of the pen's 1.
               if (AbstractSettingView.this.fillingSettingPanel.palletView.getVisibility() == 8) {
                  AbstractSettingView.this.setPalletViewState(true, 4);
                  v.setSelected(false);
               } else {
                  AbstractSettingView.this.setPalletViewState(false, 4);
                  v.setSelected(true);
               }
            }
         }
      };
      this.textOptionFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
               AbstractSettingView.this.selectMode(v);
            }
         }
      };
      this.textOptionClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AbstractSettingView.this.selectMode(v);
         }
      };
      this.alignmentClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.textSettingPanel != null && AbstractSettingView.this.textSettingPanel.alignLeftButton != null
                  && AbstractSettingView.this.textSettingPanel.alignCenterButton != null && AbstractSettingView.this.textSettingPanel.alignRightButton != null
                  && AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
               // If the view matches none of the three buttons, the event is still posted with
               // ALIGN_NORMAL and no button state changes.
               Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
               if (v.equals(AbstractSettingView.this.textSettingPanel.alignLeftButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(true);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                  alignment = Layout.Alignment.ALIGN_NORMAL;
               } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignCenterButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(true);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                  alignment = Layout.Alignment.ALIGN_CENTER;
               } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignRightButton)) {
                  AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                  AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(true);
                  AbstractSettingView.this.canvasView.setTextChanged(true);
                  // The right button maps to ALIGN_OPPOSITE, which sits on the right for
                  // left-to-right text.
                  AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                  alignment = Layout.Alignment.ALIGN_OPPOSITE;
               }

               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextAlignmentChanged(alignment));
               }
            }
         }
      };
      this.penTypeFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            // Pen type changes are ignored unless the draw thread is idle, so the type is never
            // switched in the middle of a stroke.
            if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isIdle()) {
               if (AbstractSettingView.this.canvasView != null) {
                  // Only the view that gains focus changes the type. Losing focus still reapplies
                  // and refreshes the current setting.
                  if (v.equals(AbstractSettingView.this.penSettingPanel.penTypeButton) && hasFocus) {
                     AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                  } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenTypeButton) && hasFocus) {
                     AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                  }

                  AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                  AbstractSettingView.this.applyPenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
               }

               AbstractSettingView.this.refreshPenSettings();
            }
         }
      };
      this.penTypeClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isIdle() && AbstractSettingView.this.canvasView != null
                  && AbstractSettingView.this.canvasView.penSetting != null) {
               // The color is read before setPenType so that it can be restored when keepPenColor
               // is set.
               int penColor = AbstractSettingView.this.canvasView.penSetting.getPenColor();
               if (v.equals(AbstractSettingView.this.penSettingPanel.penTypeButton)) {
                  AbstractSettingView.this.canvasView.penSetting.setPenType(5);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenTypeButton)) {
                  AbstractSettingView.this.canvasView.penSetting.setPenType(7);
               }

               if (AbstractSettingView.this.keepPenColor) {
                  AbstractSettingView.this.canvasView.penSetting.setPenColor(penColor);
               }

               AbstractSettingView.this.applyPenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
               AbstractSettingView.this.refreshPenSettings();
            }
         }
      };
      this.beautifyFocusListener = new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (AbstractSettingView.this.canvasView != null) {
               if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button) && hasFocus) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
               }

               if (hasFocus) {
                  AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               }
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
            }

            AbstractSettingView.this.refreshPenSettings();
         }
      };
      this.beautifyClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The default of 6 covers the style-6 branch, which does not assign beautifyId itself.
            // A view that matches no button posts 0 while penSetting keeps its previous id.
            int beautifyId = 6;
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
                  beautifyId = 11;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
                  beautifyId = 12;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
                  beautifyId = 5;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
                  beautifyId = 3;
               } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button)) {
                  AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
                  beautifyId = 1;
               } else {
                  beautifyId = 0;
               }

               AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
               AbstractSettingView.this.refreshPenSettings();
               if (AbstractSettingView.this.modeContext != null) {
                  // After the style event, each beautify parameter is posted (indexes 0, 1, 2 and
                  // 5), followed by the fill style, so that listeners get the values of the new
                  // style.
                  AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnBeautifyStyleChanged(beautifyId) {});
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnBeautifyFillStyleChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex()));
               }
            }
         }
      };
      this.beautifyResetClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               // All style buttons are cleared before the current style is restored.
               AbstractSettingView.this.penSettingPanel.beautifyStyle11Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle12Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle5Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle6Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle3Button.setSelected(false);
               AbstractSettingView.this.penSettingPanel.beautifyStyle1Button.setSelected(false);
               AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
               AbstractSettingView.this.syncBeautifySliders();
               if (AbstractSettingView.this.modeContext != null) {
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                  AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
               }
            }
         }
      };
      this.addPresetClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
               PresetItem preset = new PresetItem();
               // Width, color and alpha are read per pen type, so the preset holds that type's own
               // values.
               int penType = AbstractSettingView.this.canvasView.penSetting.getPenType();
               preset.setPenType(penType);
               preset.setPenWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth(penType));
               preset.setPenColor(AbstractSettingView.this.canvasView.penSetting.getPenColor(penType));
               preset.setPenAlpha(AbstractSettingView.this.canvasView.penSetting.getPenAlpha(penType));
               // Beautify fields are stored only for pen type 7.
               if (AbstractSettingView.this.canvasView.penSetting.getPenType() == 7) {
                  preset.setBeautifyId(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                  if (preset.getBeautifyId() == 1) {
                     // A beautify id of 1 is stored with color 0.
                     preset.setPenColor(0);
                  }

                  // A fill style index of 0 is stored as 2. Any other index is copied as is.
                  if (AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex() == 0) {
                     preset.setFillStyle(2);
                  } else {
                     preset.setFillStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex());
                  }

                  preset.setSlant(AbstractSettingView.this.canvasView.penSetting.getBeautifySlantIndex());
                  preset.setStyleParams(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams());
               }

               // A preset equal to one already held is not added again. The user is told instead.
               if (AbstractSettingView.this.presetManager.contains(preset)) {
                  AbstractSettingView.this.showToast();
               } else {
                  AbstractSettingView.this.addPresetView(preset, false);
                  AbstractSettingView.this.presetManager.add(preset);
               }

               // The limit check runs after every click, duplicates included, so the message
               // repeats on each attempt once 12 or more presets exist.
               if (AbstractSettingView.this.presetManager.getPresets().size() >= 12 && AbstractSettingView.this.showPresetMaxToast) {
                  Toast.makeText(AbstractSettingView.this.getContext(),
                        String.format(AbstractSettingView.this.presetMaxMessage, 12), Toast.LENGTH_SHORT).show();
               }
            }
         }
      };
      this.penScrollTouchListener = new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            // true marks the event as consumed, so scrolling goes only through scrollController.
            // The flag tells it whether the pen panel is the source.
            AbstractSettingView.this.scrollController.onTouch(event, true);
            return true;
         }
      };
      this.otherScrollTouchListener = new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            AbstractSettingView.this.scrollController.onTouch(event, false);
            return true;
         }
      };
      this.penScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
         @Override
         public void onScrollChanged(int scrollY) {
            // The pen and other scroll views report into the same controller, told apart by the
            // boolean flag.
            AbstractSettingView.this.scrollController.scrollTo(scrollY, true);
         }
      };
      this.otherScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
         @Override
         public void onScrollChanged(int scrollY) {
            AbstractSettingView.this.scrollController.scrollTo(scrollY, false);
         }
      };
      this.penLayoutListener = new LayoutNotifyingView.OnLayoutChangedListener() {
         @Override
         public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            // Layout changes are forwarded with the same pen/other flag as the scroll listeners.
            AbstractSettingView.this.scrollController.onLayoutChanged(true);
         }
      };
      this.otherLayoutListener = new LayoutNotifyingView.OnLayoutChangedListener() {
         @Override
         public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            AbstractSettingView.this.scrollController.onLayoutChanged(false);
         }
      };
      this.penPanelCreated = false;
      this.eraserPanelCreated = false;
      this.textPanelCreated = false;
      this.fillingPanelCreated = false;
      this.presetSelectListener = new PresetLinearLayout.OnPresetSelectedListener() {
         @Override
         public void onPresetSelected(int index, View view) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new SelectedPresetItem(index));
            }
         }
      };
      this.penExpandedListener = new OnSettingViewExpandedListener() {
         @Override
         public void onPenSettingViewExpanded(boolean bExpanded) {
            if (AbstractSettingView.this.modeContext != null) {
               AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new onPenSettingViewExpanded(bExpanded) {});
            }
         }
      };
      this.dialogMode = false;
      // The anchor points start as four zero points, with anchorIndex selecting among them.
      this.anchorPoints = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
      this.anchorIndex = 0;
      // init() runs last so that every listener field above is already built when it is wired to
      // views. It runs inside this constructor, so subclass overrides it calls see subclass fields
      // before their own initializers have run.
      this.init();
   }

    OnPresetChangeListener presetChangeListener = null;
    private ColorPickerPanel textSettingPreview;
    private View auxiliaryButton;
    private View auxiliaryCloseButton;

    private int penSizeOption = 0;

    /**
     * The beautify style ids are listed in display order rather than numeric order, and the last
     * entry repeats id 2.
     */
    private int[] beautifyStyleIds = new int[] {0, 1, 3, 4, 7, 2, 5, 2};
    private int textSizeOption = 0;
    private int eraserSizeOption = 0;
    private int fillingSizeOption = 0;
    private int savedTextType = 0;

    private boolean clearAllDisabled = false;
    private boolean customDeletePreset = false;

    private String insertTextLabel = "Insert Text";

    String deletePresetMessage = "Selected pen preset will be permanently erased";
    String deleteLabel = "Delete";
    String presetExistsMessage = "Already exists pen settings";
    String maxPresetMessage = "Maximum number of Preset pens(%d) reached";

    boolean showMaxPresetToast = true;

    String sdkResourcePath = "";

    ArrayList<String> fontKeys = new ArrayList<>();
    ArrayList<String> fontDisplayNames = new ArrayList<>();
    ArrayList<String> textSizeLabels = new ArrayList<>();

    HashMap<String, Integer> presetIndexMap = new HashMap<>();
    HashMap<String, String> presetValueMap = new HashMap<>();

    private Context cachedContext = null;
    private boolean autoHideEnabled = false;
    private boolean fillingPalletOpen = false;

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
                    modeContext.mEventBusManager.post(Objects.requireNonNull(modeContext.mEventBusManager).new OnFillingSettingViewShow(false) {});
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
            if (modeContext != null && canvasView != null && canvasView.penSetting != null) {
                canvasView.applyPenSetting(canvasView.penSetting);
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

    private AdapterView.OnItemSelectedListener textSizeSpinnerListener = new AdapterView.OnItemSelectedListener() {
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
        public void onClick(View v) {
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
                // parameters of the newly chosen beautify style; losing focus keeps the user's.
                if (hasFocus) applyBeautifyPreset(canvasView.penSetting.getBeautifyId());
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
                showToast();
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

    private OnTouchListener penPreviewTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Both touch listeners pass the event to the scroll controller and return true, so the
            // touched view receives no further handling of that event.
            scrollController.handleTouch(event, true);
            return true;
        }
    };

    private OnTouchListener textPreviewTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollController.handleTouch(event, false);
            return true;
        }
    };

    private IndexSelector.IndexChangeListener penScrollListener = new IndexSelector.IndexChangeListener() {
        @Override
        public void onIndexChanged(int index) {
            // The pen and the text scroll listener each record the index for their own panel.
            scrollController.scrollTo(index, true);
        }
    };

    private IndexSelector.IndexChangeListener textScrollListener = new IndexSelector.IndexChangeListener() {
        @Override
        public void onIndexChanged(int index) {
            scrollController.scrollTo(index, false);
        }
    };

    private BeautifyStyleSupport.LayoutChangeListener penLayoutChangeListener = new BeautifyStyleSupport.LayoutChangeListener() {
        @Override
        public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            // Both layout listeners ignore the layout values and only tell the scroll controller
            // which panel, pen or text, was laid out.
            scrollController.onLayoutChanged(true);
        }
    };

    private BeautifyStyleSupport.LayoutChangeListener textLayoutChangeListener = new BeautifyStyleSupport.LayoutChangeListener() {
        @Override
        public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            scrollController.onLayoutChanged(false);
        }
    };

    private boolean clearAllClosePalletPenSettingViews = false;
    private boolean fillingPanelCreated = false;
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
    private View[] textOptionViews;
    private SeekBar penAlphaSeekBar;
    private PenColorSlider primaryHolder;
    private PenColorSlider secondaryHolder;
    private View extraPanelView;
    private View extraHandleView;
    private int currentSettingType;
    OnSettingChangedListener secondarySettingChangedListener;
    BrushHelper settingGroup;
    private int[] penTypeMap;
    private int selectedPenIndex;
    private int selectedEraserIndex;
    private int selectedTextIndex;
    private int selectedFillingIndex;
    private int selectedPresetIndex;
    private boolean clearAllPending;
    private String textBoxHint;
    String deleteText;
    String presetMaximumMessage;
    boolean showPresetMaximumToast;
    ArrayList<String> textSizes;
    HashMap<String, Integer> resourceIds;
    HashMap<String, String> stringValues;
    private Context appContext;
    private boolean penExpanded;
    private boolean presetEditing;
    private String textBoxDeleteDesc;
    private String rotateLeftDesc;
    private String rotateRightDesc;
    private String closeButtonDesc;
    private boolean closeButtonEnabled;
    private String presetPreviewDesc;
    private String dropperColorDesc;
    private View.OnClickListener penButtonClickListener;
    private View.OnClickListener presetViewClickListener;
    private SeekBar.OnSeekBarChangeListener penWidthChangeListener;
    private SeekBar.OnSeekBarChangeListener cursiveChangeListener;
    private SeekBar.OnSeekBarChangeListener sustenanceChangeListener;
    private SeekBar.OnSeekBarChangeListener dummyChangeListener;
    private SeekBar.OnSeekBarChangeListener modulationChangeListener;
    /**
     * The offset of 5 matches the existing note that listed sizes start at 5: the first entry of
     * textSizes maps to size 5, the third to 7. If no entry equals the spinner's selection,
     * newTextSize stays 0 and 0 is still pushed to the color picker and, when it differs from the
     * current size, to the text setting and the event bus.
     */
    private SeekBar.OnSeekBarChangeListener penAlphaChangeListener;
    private SeekBar.OnSeekBarChangeListener eraserWidthChangeListener;
    private View.OnClickListener paletteToggleClickListener;
    private View.OnFocusChangeListener modeFocusChangeListener;
    private View.OnClickListener modeClickListener;
    private View.OnClickListener textAlignmentClickListener;
    private View.OnFocusChangeListener penTypeFocusChangeListener;
    private View.OnFocusChangeListener beautifyFocusChangeListener;
    private View.OnClickListener presetAddClickListener;
    private View.OnTouchListener primaryScrollTouchListener;
    private View.OnTouchListener secondaryScrollTouchListener;
    private IndexScrollView.IndexChangeListener primaryIndexChangeListener;
    private IndexScrollView.IndexChangeListener secondaryIndexChangeListener;
    private NotifyingLayout.LayoutChangeListener primaryLayoutChangeListener;
    private NotifyingLayout.LayoutChangeListener secondaryLayoutChangeListener;
    private boolean penViewShown;
    private boolean eraserViewShown;
    private boolean textViewShown;
    private boolean fillingViewShown;
    private OnSettingViewExpandedListener expandedEventListener;
    private boolean layoutInitialized;
    private Point[] panelPositions;
    private int panelPositionCount;

    public AbstractSettingView(Context context, HashMap<String, Integer> resourceIds, HashMap<String, String> fontname) {
        super(context);
        // Indexed by position and holding pen type codes. The value 2 appears twice, so two
        // positions resolve to the same type.
        this.penTypeMap = new int[]{0, 1, 3, 4, 7, 2, 5, 2};
        this.selectedPenIndex = 0;
        this.selectedEraserIndex = 0;
        this.selectedTextIndex = 0;
        this.selectedFillingIndex = 0;
        this.selectedPresetIndex = 0;
        this.clearAllPending = false;
        this.textEditing = false;
        this.textBoxHint = "Insert Text";
        this.presetChangeListener = null;
        this.presetDeleteMessage = "Selected pen preset will be permanently erased";
        this.deleteText = "Delete";
        this.presetExistsMessage = "Already exists pen settings";
        this.presetMaximumMessage = "Maximum number of Preset pens(%d) reached";
        this.showPresetMaximumToast = true;
        this.sdkResourcePath = "";
        this.fontNames = new ArrayList<>();
        this.fontDisplayNames = new ArrayList<>();
        this.textSizes = new ArrayList<>();
        this.resourceIds = new HashMap<>();
        this.stringValues = new HashMap<>();
        this.appContext = null;
        this.penExpanded = false;
        this.presetEditing = false;
        this.textBoxDeleteDesc = "Delete";
        this.objectDeleteDesc = "Delete";
        this.rotateLeftDesc = "Rotate Left";
        this.rotateRightDesc = "Rotate Right";
        this.closeButtonDesc = "Close";
        this.closeButtonEnabled = true;
        this.keepPenColor = false;
        this.presetPreviewDesc = "Pen type %d, thickness %d percent, transparency %d percent";
        this.dropperColorDesc = "DropperView Color";
        this.fontSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String itemText = (String) AbstractSettingView.this.fontSpinner.getSelectedItem();
                AbstractSettingView.this.fontSpinner.setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.fontDescFormat, itemText));
                for (int i = 0; i < AbstractSettingView.this.fontDisplayNames.size(); i++) {
                    if (AbstractSettingView.this.fontDisplayNames.get(i).equalsIgnoreCase(itemText)) {
                        AbstractSettingView.this.applyTextFont(AbstractSettingView.this.fontNames.get(i));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        this.penButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    AbstractSettingView.this.selectPenButton(v);
                    if (AbstractSettingView.this.canvasView != null) {
                        AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    }
                    AbstractSettingView.this.scrollController.scrollToIndex(AbstractSettingView.this.penSettingPanel.scrollView.getScrollY(), true);
                }
            }
        };
        this.presetViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractSettingView.this.onTextTypeButtonClicked(v);
            }
        };
        this.closeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog, in dialog mode, is hidden first, whichever close button was pressed. A
                // view that matches none of the four buttons only hides the dialog.
                AbstractSettingView.this.showDialogPanel(false, 1);
                if (v.equals(AbstractSettingView.this.penCloseButton)) {
                    AbstractSettingView.this.getPenSettingView().setVisibility(View.INVISIBLE);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnPenSettingViewShow(false) {
                        });
                    }
                } else if (v.equals(AbstractSettingView.this.eraserCloseButton)) {
                    AbstractSettingView.this.getEraserSettingView().setVisibility(View.INVISIBLE);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnEraserSettingViewShow(false) {
                        });
                    }
                } else if (v.equals(AbstractSettingView.this.textCloseButton)) {
                    AbstractSettingView.this.getTextSettingView().setVisibility(View.INVISIBLE);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnTextSettingViewShow(false) {
                        });
                    }
                } else if (v.equals(AbstractSettingView.this.fillingCloseButton)) {
                    AbstractSettingView.this.getFillingSettingView().setVisibility(View.INVISIBLE);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnFillingSettingViewShow(false) {
                        });
                    }
                }
            }
        };
        this.penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // onStopTrackingTouch commits the accumulated setting to the canvas once per drag.
                // onProgressChanged only updates the setting object and the preview.
                if (AbstractSettingView.this.canvasView != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenWidthChanged(AbstractSettingView.this.canvasView.penSetting.getPenWidth()));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is zero based, so progress 0 gives width 1. A bar with max 99 therefore
                // spans widths 1 to 100.
                int penWidth = progress + 1;
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setPenWidth(penWidth);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
                    }
                }
                // Both canvasView and its penSetting must be set before anything is written.
                // Otherwise the drag only moves the preview.
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    AbstractSettingView.this.canvasView.penSetting.setPenWidth(penWidth);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        // The ratio is taken from the shifted width, not the raw progress, so at
                        // full travel it computes (max + 1) * 100 / max, for example 100 * 100 /
                        // 99 = 101. The clamp below keeps the spoken percentage at 100.
                        int newRatio = penWidth * 100 / AbstractSettingView.this.penWidthSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.penWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.widthDescFormat, newRatio));
                    }
                    // This checks mStage but then writes to mSetting, so a non-null stage is taken
                    // to imply mSetting is present.
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                    }
                }
            }
        };
        this.cursiveChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AbstractSettingView.this.canvasView != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Style parameters are stored with PenSettingInfo.styleParamBase added to the bar
                // position. The ratio below removes that base again, so the spoken percentage
                // follows the bar position alone.
                int resProgress = progress + PenSettingInfo.styleParamBase;
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setCursive(resProgress);
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    // Slot 0 of the beautify style parameters is the cursive value.
                    // onStopTrackingTouch reads the same slot back when it posts OnCursiveChanged.
                    AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(0, resProgress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        int newRatio = (resProgress - PenSettingInfo.styleParamBase) * 100 / AbstractSettingView.this.cursiveSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.cursiveSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.cursiveDescFormat, newRatio));
                    }
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setStyleParams(0, resProgress);
                    }
                }
            }
        };
        this.sustenanceChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int resProgress = progress + PenSettingInfo.styleParamBase;
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setSustenance(resProgress);
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    // Slot 1 is the sustenance value.
                    AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(1, resProgress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        int newRatio = (resProgress - PenSettingInfo.styleParamBase) * 100 / AbstractSettingView.this.sustenanceSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.sustenanceSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.sustenanceDescFormat, newRatio));
                    }
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setStyleParams(1, resProgress);
                    }
                }
            }
        };
        this.dummyChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AbstractSettingView.this.canvasView != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int resProgress = progress + PenSettingInfo.styleParamBase;
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setDummy(resProgress);
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    // Slot 2 is the dummy value, and it is reported through OnDummyChanged.
                    AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(2, resProgress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        int newRatio = (resProgress - PenSettingInfo.styleParamBase) * 100 / AbstractSettingView.this.dummySeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.dummySeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.dummyDescFormat, newRatio));
                    }
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setStyleParams(2, resProgress);
                    }
                }
            }
        };
        this.modulationChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AbstractSettingView.this.canvasView != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int resProgress = progress + PenSettingInfo.styleParamBase;
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setModulation(resProgress);
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    // Modulation lives in slot 5, not slot 3. Slots 3 and 4 are not touched by any
                    // bar in this class.
                    AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(5, resProgress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        int newRatio = (resProgress - PenSettingInfo.styleParamBase) * 100 / AbstractSettingView.this.modulationSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.modulationSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.modulationDescFormat, newRatio));
                    }
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setStyleParams(5, resProgress);
                    }
                }
            }
        };
        this.penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AbstractSettingView.this.canvasView != null) {
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnPenAlphaChanged(AbstractSettingView.this.canvasView.penSetting.getPenAlpha()));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (AbstractSettingView.this.penPreview != null) {
                    AbstractSettingView.this.penPreview.setPenAlpha(progress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penPreview.setDescription(AbstractSettingView.this.penSettingPanel.previewDescription);
                    }
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    AbstractSettingView.this.canvasView.penSetting.setPenAlpha(progress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        // The raw progress is used as alpha here, with no +1 shift, so the ratio
                        // reaches exactly 100 at max. The clamp only matters if progress could
                        // exceed max.
                        int newRatio = progress * 100 / AbstractSettingView.this.penAlphaSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.penAlphaSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.alphaDescFormat, newRatio));
                    }
                    // This is the only bar listener that checks mSetting itself rather than mStage
                    // before writing to it.
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null) {
                        // The stroke color carries the alpha, so changing alpha resends the
                        // combined alpha color rather than a separate alpha value. The color
                        // indicator below is refreshed the same way so it shows the transparency.
                        AbstractSettingView.this.modeContext.mSetting.setStrokeColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
                    }
                    if (AbstractSettingView.this.penSettingPanel != null && AbstractSettingView.this.penSettingPanel.colorIndicator != null) {
                        AbstractSettingView.this.penSettingPanel.colorIndicator.setColor(AbstractSettingView.this.canvasView.penSetting.getPenAlphaColor());
                    }
                }
            }
        };
        this.eraserWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    AbstractSettingView.this.canvasView.penSetting.setEraserWidth(progress);
                    // The stage stroke width is only overwritten while an eraser stroke is active.
                    // This stops an eraser drag from changing the width of a pen stroke.
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mSetting != null && AbstractSettingView.this.modeContext.mSetting.getStrokeType() == StrokeSprite.Type.Eraser) {
                        AbstractSettingView.this.modeContext.mSetting.setStrokeWidth(AbstractSettingView.this.canvasView.penSetting.getEraserWidth());
                    }
                    if (AbstractSettingView.this.eraserPanel != null) {
                        AbstractSettingView.this.eraserPanel.setEraserWidth(progress);
                        int newRatio = progress * 100 / AbstractSettingView.this.eraserWidthSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.eraserWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.eraserPanel.widthDescFormat, newRatio));
                    }
                    if (AbstractSettingView.this.modeContext != null) {
                        // The eraser posts its width on every progress step, while the pen bars
                        // post only when the touch is released.
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnEraserWidthChanged(AbstractSettingView.this.canvasView.penSetting.getEraserWidth()));
                    }
                }
            }
        };
        this.textSizeSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int newTextSize = 0;
                for (int i = 0; i < AbstractSettingView.this.textSizes.size(); i++) {
                    if (AbstractSettingView.this.textOptionViews[0] != null) {
                        Object selectedItem = ((Spinner) AbstractSettingView.this.textOptionViews[0]).getSelectedItem();
                        if (selectedItem != null && selectedItem.equals(AbstractSettingView.this.textSizes.get(i))) {
                            // Text sizes in the list start at 5
                            newTextSize = i + 5;
                            if (AbstractSettingView.this.textSettingPanel != null) {
                                ((Spinner) AbstractSettingView.this.textOptionViews[0]).setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.sizeDescFormat, newTextSize));
                            }
                            break;
                        }
                    }
                }
                if (AbstractSettingView.this.colorPickerPanel != null) {
                    AbstractSettingView.this.colorPickerPanel.setTextSize(newTextSize);
                    if (AbstractSettingView.this.textSettingPanel != null) {
                        AbstractSettingView.this.colorPickerPanel.setTextPreview(AbstractSettingView.this.textSettingPanel.previewText, (String) AbstractSettingView.this.fontSpinner.getSelectedItem());
                    }
                }
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
                    // Returning early when the size is unchanged skips setTextChanged and the
                    // OnTextSizeChanged post, so reselecting the current size marks nothing as
                    // changed. The color picker above is still updated in that case.
                    if (AbstractSettingView.this.canvasView.textSetting.getTextSize() == newTextSize) {
                        return;
                    }
                    AbstractSettingView.this.canvasView.setTextChanged(true);
                    AbstractSettingView.this.canvasView.textSetting.setTextSize(newTextSize);
                    if (AbstractSettingView.this.modeContext != null && AbstractSettingView.this.modeContext.mStage != null) {
                        AbstractSettingView.this.modeContext.mSetting.setTextSize(AbstractSettingView.this.canvasView.textSetting.getTextSize());
                    }
                }
                if (AbstractSettingView.this.modeContext != null) {
                    AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextSizeChanged(newTextSize));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        this.clearAllClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.modeContext != null) {
                    AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(false));
                }
                // OnClearAll(false) is always posted first. The clear itself and the
                // OnClearAll(true) post happen only when no clear is pending.
                if (!AbstractSettingView.this.clearAllPending) {
                    if (AbstractSettingView.this.modeContext != null) {
                        ((CanvasView) AbstractSettingView.this.modeContext.mView).clearAll(true);
                    }
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnClearAll(true));
                    }
                }
            }
        };
        this.paletteToggleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.penSettingPanel != null) {
                    if (v.equals(AbstractSettingView.this.penSettingPanel.paletteButton) || v.equals(AbstractSettingView.this.penSettingPanel.paletteArrowButton)) {
                        if (AbstractSettingView.this.penSettingPanel.paletteView != null) {
                            // Visibility 8 is View.GONE. A hidden palette is opened and its toggle
                            // shown as unselected; an open palette is closed and the toggle shown
                            // as selected.
                            if (AbstractSettingView.this.penSettingPanel.paletteView.getVisibility() == 8) {
                                AbstractSettingView.this.setPalletViewState(true, 1);
                                v.setSelected(false);
                                // The 100 ms delay gives the newly shown palette time to lay out
                                // before the panel scrolls toward it.
                                AbstractSettingView.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AbstractSettingView.this.scrollController != null) {
                                            AbstractSettingView.this.scrollController.scrollToPosition(500.0F, true, true);
                                        }
                                    }
                                }, 100L);
                            } else {
                                AbstractSettingView.this.setPalletViewState(false, 1);
                                v.setSelected(true);
                            }
                        }
                    }
                }
                if (AbstractSettingView.this.beautifySettingsPanel != null) {
                    if ((v.equals(AbstractSettingView.this.beautifySettingsPanel.paletteButton) || v.equals(AbstractSettingView.this.beautifySettingsPanel.paletteArrowButton)) && AbstractSettingView.this.beautifySettingsPanel.paletteView != null) {
                        if (AbstractSettingView.this.beautifySettingsPanel.paletteView.getVisibility() == 8) {
                            AbstractSettingView.this.setPalletViewState(true, 4);
                            v.setSelected(false);
                        } else {
                            AbstractSettingView.this.setPalletViewState(false, 4);
                            v.setSelected(true);
                        }
                    }
                }
            }
        };
        this.modeFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AbstractSettingView.this.selectMode(v);
                }
            }
        };
        this.modeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractSettingView.this.selectMode(v);
            }
        };
        this.textAlignmentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.textSettingPanel != null && AbstractSettingView.this.textSettingPanel.alignLeftButton != null && AbstractSettingView.this.textSettingPanel.alignCenterButton != null && AbstractSettingView.this.textSettingPanel.alignRightButton != null && AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.textSetting != null) {
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                    if (v.equals(AbstractSettingView.this.textSettingPanel.alignLeftButton)) {
                        AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(true);
                        AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                        AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                        AbstractSettingView.this.canvasView.setTextChanged(true);
                        AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignCenterButton)) {
                        AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                        AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(true);
                        AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(false);
                        AbstractSettingView.this.canvasView.setTextChanged(true);
                        AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                        alignment = Layout.Alignment.ALIGN_CENTER;
                    } else if (v.equals(AbstractSettingView.this.textSettingPanel.alignRightButton)) {
                        AbstractSettingView.this.textSettingPanel.alignLeftButton.setSelected(false);
                        AbstractSettingView.this.textSettingPanel.alignCenterButton.setSelected(false);
                        AbstractSettingView.this.textSettingPanel.alignRightButton.setSelected(true);
                        AbstractSettingView.this.canvasView.setTextChanged(true);
                        AbstractSettingView.this.canvasView.textSetting.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnTextAlignmentChanged(alignment));
                    }
                }
            }
        };
        this.penTypeFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The draw thread must be ready before the pen type changes. While it is not,
                // focus changes are ignored entirely, including the preview refresh.
                if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isReady()) {
                    if (AbstractSettingView.this.canvasView != null) {
                        // Type 5 is the normal pen button and type 7 is the beautify pen button. The same
                        // codes appear in the click handler and in the preset check below.
                        if (v.equals(AbstractSettingView.this.penSettingPanel.normalPenButton) && hasFocus) {
                            AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                        } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenButton) && hasFocus) {
                            AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                        }
                        AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                        AbstractSettingView.this.applyPenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
                    }
                    AbstractSettingView.this.refreshPenSettings();
                }
            }
        };
        this.penTypeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.modeContext.mThreadGroup.drawThread.isReady() && AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    // The color is captured before setPenType and restored afterwards only when
                    // keepPenColor is set. Otherwise the new type keeps whatever color setPenType
                    // leaves on it.
                    int penColor = AbstractSettingView.this.canvasView.penSetting.getPenColor();
                    if (v.equals(AbstractSettingView.this.penSettingPanel.normalPenButton)) {
                        AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenButton)) {
                        AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                    }
                    if (AbstractSettingView.this.keepPenColor) {
                        AbstractSettingView.this.canvasView.penSetting.setPenColor(penColor);
                    }
                    // The click path never calls applyPenSetting, while the focus path does, so a
                    // click alone only updates the panel state and the preview.
                    AbstractSettingView.this.applyPenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
                    AbstractSettingView.this.refreshPenSettings();
                }
            }
        };
        this.beautifyFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (AbstractSettingView.this.canvasView != null) {
                    if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button) && hasFocus) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
                    }
                    if (hasFocus) {
                        AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    }
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                }
                AbstractSettingView.this.refreshPenSettings();
            }
        };
        this.beautifyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting value of 6 serves the style 6 button, whose branch never reassigns
                // beautifyId. A view matching no style button posts 0 even though penSetting's id
                // is unchanged.
                int beautifyId = 6;
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle11Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(11);
                        beautifyId = 11;
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle12Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(12);
                        beautifyId = 12;
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle5Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(5);
                        beautifyId = 5;
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle6Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(6);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle3Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(3);
                        beautifyId = 3;
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyStyle1Button)) {
                        AbstractSettingView.this.canvasView.penSetting.setBeautifyId(1);
                        beautifyId = 1;
                    } else {
                        beautifyId = 0;
                    }
                    // The selection is taken back from penSetting rather than from the local
                    // beautifyId. With an unknown view, the previous style stays selected on
                    // screen.
                    AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    AbstractSettingView.this.refreshPenSettings();
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnBeautifyStyleChanged(beautifyId) {
                        });
                        // Changing the style can change the stored style parameters. All four are
                        // re-posted, along with the fill style, so listeners match the new style.
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnBeautifyFillStyleChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex()));
                    }
                }
            }
        };
        this.beautifyResetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    AbstractSettingView.this.penSettingPanel.beautifyStyle11Button.setSelected(false);
                    AbstractSettingView.this.penSettingPanel.beautifyStyle12Button.setSelected(false);
                    AbstractSettingView.this.penSettingPanel.beautifyStyle5Button.setSelected(false);
                    AbstractSettingView.this.penSettingPanel.beautifyStyle6Button.setSelected(false);
                    AbstractSettingView.this.penSettingPanel.beautifyStyle3Button.setSelected(false);
                    AbstractSettingView.this.penSettingPanel.beautifyStyle1Button.setSelected(false);
                    // Every style button is cleared first so that only the current id stays
                    // selected, and the parameters are then reset to that style's defaults.
                    AbstractSettingView.this.applyBeautifyPreset(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    AbstractSettingView.this.syncBeautifySliders();
                    if (AbstractSettingView.this.modeContext != null) {
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnCursiveChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[0]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnSustenanceChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[1]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnDummyChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[2]));
                        AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new OnModulationChanged(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams()[5]));
                    }
                }
            }
        };
        this.presetAddClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractSettingView.this.canvasView != null && AbstractSettingView.this.canvasView.penSetting != null) {
                    PresetItem item = new PresetItem();
                    int penType = AbstractSettingView.this.canvasView.penSetting.getPenType();
                    item.setPenType(penType);
                    item.setPenWidth(AbstractSettingView.this.canvasView.penSetting.getPenWidth(penType));
                    item.setPenColor(AbstractSettingView.this.canvasView.penSetting.getPenColor(penType));
                    item.setPenAlpha(AbstractSettingView.this.canvasView.penSetting.getPenAlpha(penType));
                    // Beautify-specific fields are stored only for type 7 presets. Presets of
                    // other types compare only on type, width, color and alpha.
                    if (AbstractSettingView.this.canvasView.penSetting.getPenType() == 7) {
                        item.setBeautifyId(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                        // Beautify id 1 stores color 0 in the preset in place of the pen color.
                        if (item.getBeautifyId() == 1) {
                            item.setPenColor(0);
                        }
                        // Fill style index 0 is saved as 2, so a preset never keeps index 0.
                        if (AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex() == 0) {
                            item.setFillStyleIndex(2);
                        } else {
                            item.setFillStyleIndex(AbstractSettingView.this.canvasView.penSetting.getBeautifyLineFillStyleIndex());
                        }
                        item.setSlantIndex(AbstractSettingView.this.canvasView.penSetting.getBeautifySlantIndex());
                        item.setStyleParams(AbstractSettingView.this.canvasView.penSetting.getBeautifyStyleParams());
                    }
                    // A duplicate is reported and not added. The maximum warning below still runs
                    // after either outcome.
                    if (AbstractSettingView.this.presetManager.contains(item)) {
                        AbstractSettingView.this.showToast();
                    } else {
                        AbstractSettingView.this.addPresetView(item, false);
                        AbstractSettingView.this.presetManager.add(item);
                    }
                    // 12 is the preset limit shown in the message. This check does not block
                    // adding: the toast appears once the list holds 12 or more, which includes the
                    // add that reaches 12.
                    if (AbstractSettingView.this.presetManager.getPresets().size() >= 12 && AbstractSettingView.this.showPresetMaximumToast) {
                        String toastMessage = String.format(AbstractSettingView.this.presetMaximumMessage, 12);
                        Toast.makeText(AbstractSettingView.this.getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        this.primaryScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AbstractSettingView.this.scrollController.onTouch(event, true);
                // Returning true consumes every touch, so the scroll controller alone drives
                // scrolling and child views never see these events.
                return true;
            }
        };
        this.secondaryScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AbstractSettingView.this.scrollController.onTouch(event, false);
                return true;
            }
        };
        this.primaryIndexChangeListener = new IndexScrollView.IndexChangeListener() {
            @Override
            public void onIndexChanged(int position) {
                AbstractSettingView.this.scrollController.scrollToIndex(position, true);
            }
        };
        this.secondaryIndexChangeListener = new IndexScrollView.IndexChangeListener() {
            @Override
            public void onIndexChanged(int position) {
                AbstractSettingView.this.scrollController.scrollToIndex(position, false);
            }
        };
        this.primaryLayoutChangeListener = new NotifyingLayout.LayoutChangeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int l, int t, int r, int b) {
                AbstractSettingView.this.scrollController.onLayoutChanged(true);
            }
        };
        this.secondaryLayoutChangeListener = new NotifyingLayout.LayoutChangeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int l, int t, int r, int b) {
                AbstractSettingView.this.scrollController.onLayoutChanged(false);
            }
        };
        this.penViewShown = false;
        this.eraserViewShown = false;
        this.textViewShown = false;
        this.fillingViewShown = false;
        this.presetSelectListener = new PresetLinearLayout.PresetSelectListener() {
            @Override
            public void onPresetSelected(int presetIndex, View presetImg) {
                if (AbstractSettingView.this.modeContext != null) {
                    AbstractSettingView.this.modeContext.mEventBusManager.post(AbstractSettingView.this.modeContext.mEventBusManager.new SelectedPresetItem(presetIndex));
                }
            }
        };
        this.expandedEventListener = new OnSettingViewExpandedListener() {
            @Override
            public void onPenSettingViewExpanded(boolean state) {
                if (AbstractSettingView.this.modeContext != null) {
                    AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new onPenSettingViewExpanded(state) {
                    });
                }
            }
        };
        this.layoutInitialized = false;
        // There are four slots, all starting at the origin. panelPositionCount tracks how many
        // have been used.
        this.panelPositions = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        this.panelPositionCount = 0;
        // A null map keeps the empty default map. This keeps the containsKey lookups below safe.
        if (resourceIds != null) {
            this.resourceIds = resourceIds;
        }
        if (fontname != null) {
            this.stringValues = fontname;
        }
        // initView runs before the resource strings are loaded, so anything it builds sees the
        // English defaults set above rather than the resolved strings.
        initView();
        if (this.resourceIds.containsKey("R.string.textbox_hint")) {
            this.textBoxHint = getContext().getResources().getString(this.resourceIds.get("R.string.textbox_hint").intValue());
        }
        if (this.resourceIds.containsKey("R.string.preset_exists")) {
            this.presetExistsMessage = getContext().getResources().getString(this.resourceIds.get("R.string.preset_exists").intValue());
        }
        if (this.resourceIds.containsKey("R.string.preset_maximum_msg")) {
            this.presetMaximumMessage = getContext().getResources().getString(this.resourceIds.get("R.string.preset_maximum_msg").intValue());
        }
        if (this.resourceIds.containsKey("R.string.textbox_delete_desc")) {
            this.textBoxDeleteDesc = getContext().getResources().getString(this.resourceIds.get("R.string.textbox_delete_desc").intValue());
        }
        if (this.resourceIds.containsKey("R.string.object_delete_desc")) {
            this.objectDeleteDesc = getContext().getResources().getString(this.resourceIds.get("R.string.object_delete_desc").intValue());
        }
        if (this.resourceIds.containsKey("R.string.object_rotate_left_desc")) {
            this.rotateLeftDesc = getContext().getResources().getString(this.resourceIds.get("R.string.object_rotate_left_desc").intValue());
        }
        if (this.resourceIds.containsKey("R.string.object_rotate_right_desc")) {
            this.rotateRightDesc = getContext().getResources().getString(this.resourceIds.get("R.string.object_rotate_right_desc").intValue());
        }
        if (this.resourceIds.containsKey("R.string.settingview_close_btn_desc")) {
            this.closeButtonDesc = getContext().getResources().getString(this.resourceIds.get("R.string.settingview_close_btn_desc").intValue());
        }
        if (this.resourceIds.containsKey("R.string.preset_preview_desc")) {
            this.presetPreviewDesc = getContext().getString(this.resourceIds.get("R.string.preset_preview_desc").intValue());
        }
        // The SDK resource path comes from the string map passed in, not from resources, and stays
        // empty when the key is absent.
        if (this.stringValues.containsKey("R.string.sdk_resource_path")) {
            this.sdkResourcePath = this.stringValues.get("R.string.sdk_resource_path");
        }
        if (this.resourceIds.containsKey("R.string.dropperview_color_desc")) {
            this.dropperColorDesc = getContext().getString(this.resourceIds.get("R.string.dropperview_color_desc").intValue());
        }
        // The texts loaded above under this constructor's names are the ones the panels show.
        this.insertTextLabel = this.textBoxHint;
        this.maxPresetMessage = this.presetMaximumMessage;
        this.textboxDeleteDesc = this.textBoxDeleteDesc;
        this.rotateLeftLabel = this.rotateLeftDesc;
        this.rotateRightLabel = this.rotateRightDesc;
        this.closeLabel = this.closeButtonDesc;
        this.penDescriptionFormat = this.presetPreviewDesc;
        this.dropperColorLabel = this.dropperColorDesc;
    }

    private static final int PEN_TYPE_PICTURE = 4;
    private View anchorView;

    private PresetButton presetCallback;

    /**
     * Binds the setting panel to its owning {@link CanvasView}, resolves the mode context and
     * registers this view with the event bus manager.
     *
     * @param canvasView The owning canvas view.
     */
    void bindCanvasView(CanvasView canvasView) {
        if (this.canvasView == null)
            brushHelper.restore(canvasView, this);
        this.canvasView = canvasView;
        this.modeContext = canvasView.getModeContext();
        // Needs a mode context on the canvas. The event bus keeps this view for later posts.
        this.modeContext.mEventBusManager.setSettingView(this);
    }

    /** Applies the root layout parameters and initializes per-panel helpers. */
    void initViews() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(lp);

        brushHelper = new BrushHelper(getContext());
        scrollController = new ScrollController(this);
        loadSystemFonts();
    }

    /** The end of the (Context, AttributeSet) constructor: its names for the lists join the view's own. */
    private void init() {
        fontNames = fontDisplayNames;
        presetMaxMessage = maxPresetMessage;
        initViews();
    }

    /**
     * The end of the resource-map constructor: its maps, font keys and pen-type focus listener
     * become the view's own.
     */
    private void initView() {
        penTypeFocusListener = penTypeFocusChangeListener;
        fontNames = fontKeys;
        presetIndexMap = resourceIds;
        presetValueMap = stringValues;
        initViews();
    }

    private void initFontLoader() {
        presetStore = new PresetStore();

        // Replaces the helper made in initViews, or one made from a package context by
        // setPackageName.
        brushHelper = new BrushHelper(getContext());
        presetStore.setBrushHelper(brushHelper);
        presetManager = presetStore;

        presetStore.load();
    }

    private void initViewsFromStyle() {

        // preset
        emptyPresetLabel = penSettingsPanel.presetEmptyText;
        presetCallback = (PresetButton) penSettingsPanel.addPresetButton;
        presetLayout = penSettingsPanel.presetLayout;
        // presetStore must already be loaded by initFontLoader before this runs, or getPresets is
        // called on null.
        presetLayout.initData(sdkResourcePath, modeContext.sCBManager);

        presetLayout.setPresetData(modeContext.presetData);

        if (presetStore.getPresets() != null) {
            addPresets(presetStore.getPresets());
        }

        // Runs after the presets are added, so the empty label reflects the final count.
        updatePresetEmptyState();
    }

    private void setPenListeners() {
        if (penSettingButton != null) {
            penSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (penTypeButtons != null) {
            for (int i = 0; i < 7; ++i) {
                // Ids above 7 are skipped. An id of exactly 7 still needs penTypeButtons to hold
                // at least 8 entries.
                if (beautifyStyleIds[i] <= 7) {
                    if (penTypeButtons[beautifyStyleIds[i]] != null) {
                        penTypeButtons[beautifyStyleIds[i]].setOnClickListener(tabClickListener);
                    }
                }
            }
        }

        if (penWidthSeekBar != null) {
            penWidthSeekBar.setOnSeekBarChangeListener(penWidthSeekListener);
        }

        if (alphaSeekBar != null) {
            alphaSeekBar.setOnSeekBarChangeListener(alphaSeekListener);
        }

        if (penColorController != null) {
            // Slider types 0, 1 and 2 are used for pen, text and filling, matching the palette
            // types in the update methods.
            penColorController.setSliderType(0);
        }

        if (presetCallback != null) {
            presetCallback.setOnClickListener(addPresetClickListener);
        }
    }

    private void setBeautifyListeners() {
        if (cursiveSeekBar != null) {
            cursiveSeekBar.setOnSeekBarChangeListener(cursiveSeekListener);
        }
        if (sustenanceSeekBar != null) {
            sustenanceSeekBar.setOnSeekBarChangeListener(sustenanceSeekListener);
        }
        if (dummySeekBar != null) {
            dummySeekBar.setOnSeekBarChangeListener(dummySeekListener);
        }
        if (modulationSeekBar != null) {
            modulationSeekBar.setOnSeekBarChangeListener(modulationSeekListener);
        }
    }

    /**
     * Configures default listeners and populates the text size and font spinner adapters.
     */
    private void setTextListeners() {
        if (textSettingButton != null) {
            textSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (spinnerViews != null) {
            for (int i = 0; i < 4; i++) {
                if (spinnerViews[i] != null) {
                    if (spinnerViews[i] instanceof ImageButton) {
                        spinnerViews[i].setOnClickListener(panelClickListener);
                    } else {
                        // Adds the labels "5" to "20" each time a non-ImageButton spinner view is
                        // met. Two such views would list each size twice. The size spinner
                        // selection later subtracts 5 to match this range.
                        for (int j = 5; j < 21; j++) {
                            textSizeLabels.add(Integer.toString(j));
                        }

                        ArrayAdapter<String> dataAdapter;
                        // Medium-density screens use the tablet spinner row layout when
                        // presetIndexMap has one; otherwise the platform simple_spinner_item is
                        // used. presetIndexMap must be non-null here.
                        if (getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                            if (presetIndexMap.containsKey("R.layout.mspinnertext_tablet")) {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), presetIndexMap.get("R.layout.mspinnertext_tablet"),
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext_tablet"));
                            } else {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), android.R.layout.simple_spinner_item,
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                            }
                        } else {
                            if (presetIndexMap.containsKey("R.layout.mspinnertext")) {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), presetIndexMap.get("R.layout.mspinnertext"),
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext"));
                            } else {
                                dataAdapter = new ArrayAdapter<String>(
                                        getContext(), android.R.layout.simple_spinner_item,
                                        textSizeLabels);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                            }
                        }

                        ((Spinner) spinnerViews[i]).setAdapter(dataAdapter);
                        ((Spinner) spinnerViews[i]).setOnItemSelectedListener(textSizeSpinnerListener);
                    }
                }
            }
        }

        if (fontSpinner != null) {
            ArrayAdapter<String> dataAdapter;
            if (getContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                if (presetIndexMap.containsKey("R.layout.mspinnertext_tablet")) {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), presetIndexMap.get("R.layout.mspinnertext_tablet"),
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext_tablet"));
                } else {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), android.R.layout.simple_spinner_item,
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                }
            } else {
                if (presetIndexMap.containsKey("R.layout.mspinnertext")) {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), presetIndexMap.get("R.layout.mspinnertext"),
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(presetIndexMap.get("R.layout.mspinnertext"));
                } else {
                    dataAdapter = new ArrayAdapter<String>(
                            getContext(), android.R.layout.simple_spinner_item,
                            fontDisplayNames);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                }
            }

            fontSpinner.setAdapter(dataAdapter);
            fontSpinner.setOnItemSelectedListener(fontSelectedListener);
        }

        if (textColorController != null) {
            textColorController.setSliderType(1);
        }
    }

    void loadSystemFonts() {
        // Only the three Droid system fonts are registered, each under its file name without
        // ".ttf". Custom fonts are appended after them, and FontRegistry.fontNames is rebuilt from
        // fontKeys in that same order. Spinner position i therefore matches fontKeys entry i.
        File customFolder = new File("/system/fonts/");
        File[] customFontList = customFolder.listFiles();

        if (customFontList != null) {
            for (File f : customFontList) {
                if (f.getName().endsWith("DroidSans.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSans" + ".ttf");
                    fontDisplayNames.add("Sans serif");
                    fontKeys.add(f.getName().replace(".ttf", ""));
                } else if (f.getName().endsWith(
                        "DroidSerif-Regular.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSerif-Regular" + ".ttf");
                    fontDisplayNames.add("Serif");
                    fontKeys.add(f.getName().replace(".ttf", ""));
                } else if (f.getName().endsWith(
                        "DroidSansMono.ttf")) {
                    FontRegistry.fontPaths.put(f.getName()
                                    .replace(".ttf", ""),
                            "/system/fonts/DroidSansMono" + ".ttf");
                    fontDisplayNames.add("Monospace");
                    fontKeys.add(f.getName().replace(".ttf", ""));
                }
            }
        }

        loadCustomFonts();
        // A copy is taken, so later changes to fontKeys are not seen by the registry.
        FontRegistry.fontNames = new ArrayList<String>(fontKeys);
    }

    private void setEraserListeners() {
        if (eraserSettingButton != null) {
            eraserSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (eraserWidthSeekBar != null) {
            eraserWidthSeekBar.setOnSeekBarChangeListener(eraserWidthSeekListener);
        }

        if (anchorView != null) {
            anchorView.setOnClickListener(clearAllClickListener);
        }
    }

    private void setFillListeners() {
        if (fillingSettingButton != null) {
            fillingSettingButton.setOnClickListener(closeButtonClickListener);
        }

        if (fillingColorController != null) {
            fillingColorController.setSliderType(2);
        }
    }

    /**
     * Tries the assets of the package context set by setPackageName first, then this view's own
     * assets. Returns null if both fail, so callers must check for null.
     */
    private InputStream openFontStream(String fontPath) {
        InputStream fontStream = null;

        try {
            Context fc = getFontContext();
            AssetManager am = fc.getAssets();
            fontStream = am.open(fontPath);
        } catch (IOException e1) {
            try {
                AssetManager am = getContext().getAssets();
                fontStream = am.open(fontPath);
            } catch (IOException e2) {
                DebugLog.log("AbstractSettingView getCustomFontStream(String) IOException");
            }
        }
        return fontStream;
    }

    private void loadCustomFonts() {

        String fontFileName = "fontname";
        String fontPathName = "fontpath";
        String tmpPath;
        String tmpName;

        Resources resources = getContext().getResources();
        // Looks up up to ten entries, fontpath0 to fontpath9, in presetValueMap. A missing index
        // is skipped and does not stop the loop.
        for (int i = 0; i < 10; i++) {
            tmpPath = fontPathName + i;
            tmpName = fontFileName + i;

            if (presetValueMap.containsKey(tmpPath)) {
                String path = presetValueMap.get(tmpPath);
                String[] tokenPath = path.split("/");
                String tokenName = null;

                // The last path segment ending in .ttf or .otf becomes the file name. If there is
                // none, tokenName stays null; the file "null" is then written, but the font is
                // never registered.
                for (String pathNames : tokenPath) {
                    if (pathNames.endsWith(".ttf") || pathNames.endsWith(".otf")) {
                        tokenName = pathNames;
                    }
                }

                String dataFilePath = "/data/data/" + getContext().getPackageName()
                        + "/fonts/";

                // If the fonts directory cannot be made, the whole method returns. Fonts at later
                // indices are not loaded either.
                if (!FileUtil.makeDirectory(dataFilePath)) {
                    return;
                }

                File dataFontfile = new File(dataFilePath + tokenName);
                InputStream fontStream = null;
                FileOutputStream fos = null;

                if (!dataFontfile.exists()) { // copy
                    try {
                        fontStream = openFontStream(path);

                        int ch = 0;
                        byte[] data = new byte[1024];
                        // The output file is created even when the asset stream is null, which
                        // leaves an empty file. The next run sees a size mismatch and copies
                        // again.
                        fos = new FileOutputStream(dataFontfile);

                        if (fontStream != null) {
                            ch = fontStream.read(data);
                            while (ch != -1) {
                                fos.write(data, 0, ch);
                                ch = fontStream.read(data);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Closeables.closeQuietly(fos);
                        Closeables.closeQuietly(fontStream);
                    }
                } else {
                    try {
                        fontStream = openFontStream(path);

                        if (fontStream != null) {
                            // available() is used as the asset's size. The copy is refreshed only
                            // when the stored file length differs from it.
                            int fontSize = fontStream.available();

                            if (dataFontfile.length() != fontSize) {
                                byte[] data = new byte[1024];
                                fos = new FileOutputStream(dataFontfile);

                                int ch = fontStream.read(data);

                                while (ch != -1) {
                                    fos.write(data, 0, ch);
                                    ch = fontStream.read(data);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Closeables.closeQuietly(fos);
                        Closeables.closeQuietly(fontStream);
                    }

                }

                if (presetIndexMap.containsKey(tmpName) && tokenName != null) {
                    fontDisplayNames.add(resources.getString(presetIndexMap.get(tmpName)));
                    // Only ".ttf" is removed, so an .otf font keeps its extension in its key.
                    fontKeys.add(tokenName.replace(".ttf", ""));
                    FontRegistry.fontPaths.put(tokenName.replace(".ttf", ""),
                            dataFilePath + tokenName);
                } else if (tokenName != null) {
                    tokenName = tokenName.replace(".ttf", "");
                    fontDisplayNames.add(tokenName);
                    fontKeys.add(tokenName);
                    FontRegistry.fontPaths.put(tokenName, dataFontfile.getPath());
                }
            }
        }
    }

    /**
     * A null name does nothing. On a lookup failure the previous cachedContext and brushHelper are
     * kept.
     */
    public void setPackageName(String packageName) {
        if (packageName != null) {
            try {
                cachedContext = getContext().createPackageContext(packageName, 0);
                if (cachedContext != null) {
                    brushHelper = new BrushHelper(cachedContext);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    Context getFontContext() {
        // Falls back to this view's own context until setPackageName succeeds.
        return cachedContext != null ? cachedContext : getContext();
    }

    private void updatePenViews() {
        // updatePenViews does nothing until bindCanvasView has run and the canvas has pen
        // settings. The picture pen type leaves the widgets unchanged.
        if (canvasView == null) return;

        if (canvasView.penSettingInfo == null) return;

        if (canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            if (penColorPalette != null) {
                penColorPalette.setPaletteType(0);
                penColorPalette.setColor(canvasView.penSettingInfo.getPenColor());
            }

            if (penWidthSeekBar != null) {
                // The bar is zero-based while pen width starts at 1, so width 1 maps to progress 0
                // and width 10 to progress 9.
                penWidthSeekBar.setProgress(canvasView.penSettingInfo.getPenWidth() - 1);

                if (penSettingsPanel != null) {
                    // Percent of the bar for the accessibility text, in integer math. Progress 9
                    // on a max of 19 gives 900 / 19 = 47. A max of 0 would throw
                    // ArithmeticException.
                    int progress = (penWidthSeekBar.getProgress() * 100)
                            / penWidthSeekBar.getMax();
                    penWidthSeekBar.setContentDescription(String
                            .format(penSettingsPanel.penWidthDescription, progress));
                }
            }

            if (alphaSeekBar != null) {
                alphaSeekBar.setProgress(canvasView.penSettingInfo.getPenAlpha());

                if (penSettingsPanel != null) {
                    int progress = (alphaSeekBar.getProgress() * 100)
                            / alphaSeekBar.getMax();
                    alphaSeekBar.setContentDescription(String
                            .format(penSettingsPanel.penAlphaDescription, progress));
                }
            }

            if (penColorPalette != null) {
                penColorPalette.selectColor(canvasView.penSettingInfo.getPaletteColor());
            }

            if (penSettingPreView != null) {
                // The alpha is shifted into the top byte and masked, then ORed with the pen color.
                // This assumes getPenColor carries no alpha bits of its own; otherwise the two
                // would merge. Example: alpha 0x80 with color 0x00FF0000 gives 0x80FF0000.
                penSettingPreView.setPenColor((canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                        | canvasView.penSettingInfo.getPenColor());
            }

            if (eraserWidthSeekBar != null) {
                eraserWidthSeekBar.setProgress(canvasView.penSettingInfo.getEraserWidth());

                if (eraserPanel != null) {
                    int progress = (eraserWidthSeekBar.getProgress() * 100)
                            / eraserWidthSeekBar.getMax();
                    eraserWidthSeekBar.setContentDescription(String
                            .format(eraserPanel.eraserWidthDescription, progress));
                }
            }

            if (cursiveSeekBar != null) {
                // Beautify parameters are stored offset by PenSettingInfo.beautifyParamBase;
                // subtracting it gives the zero-based bar position. The modulation bar reads index
                // 5, not 3.
                cursiveSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[0] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (cursiveSeekBar.getProgress() * 100)
                            / cursiveSeekBar.getMax();
                    cursiveSeekBar.setContentDescription(String
                            .format(penSettingsPanel.cursiveDescription, progress));
                }
            }

            if (sustenanceSeekBar != null) {
                sustenanceSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[1] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (sustenanceSeekBar.getProgress() * 100)
                            / sustenanceSeekBar.getMax();
                    sustenanceSeekBar.setContentDescription(String
                            .format(penSettingsPanel.sustenanceDescription, progress));
                }
            }

            if (dummySeekBar != null) {
                dummySeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[2] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (dummySeekBar.getProgress() * 100)
                            / dummySeekBar.getMax();
                    dummySeekBar.setContentDescription(String
                            .format(penSettingsPanel.dummyDescription, progress));
                }
            }

            if (modulationSeekBar != null) {
                modulationSeekBar.setProgress(canvasView.penSettingInfo.getBeautifyStyleParams()[5] - PenSettingInfo.beautifyParamBase);

                if (penSettingsPanel != null) {
                    int progress = (modulationSeekBar.getProgress() * 100)
                            / modulationSeekBar.getMax();
                    modulationSeekBar.setContentDescription(String
                            .format(penSettingsPanel.modulationDescription, progress));
                }
            }
        }

        if (penTypeButtons != null && canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            // The pen type indexes beautifyStyleIds, and that result indexes penTypeButtons. Both
            // arrays must be long enough for every non-picture pen type, or this throws
            // ArrayIndexOutOfBoundsException.
            selectPenButton(penTypeButtons[beautifyStyleIds[canvasView.penSettingInfo
                    .getPenType()]]);
        }

        if (penSettingsPanel != null && canvasView.penSettingInfo.getPenType() != PEN_TYPE_PICTURE) {
            if (penSettingsPanel.colorPreview != null) {
                penSettingsPanel.colorPreview
                        .setColor((canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                                | canvasView.penSettingInfo.getPenColor());
            }

            if (penSettingsPanel.alphaPreview != null) {
                penSettingsPanel.alphaPreview.setColor(canvasView.penSettingInfo.getPenAlphaColor());
            }
        }

        // Posted even for the picture pen type, so listeners always receive the current ARGB
        // color.
        if (modeContext != null) {
            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
                    (canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                            | canvasView.penSettingInfo.getPenColor()));
        }
    }

    private void updateTextViews() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        if (textColorPalette != null) {
            textColorPalette.setPaletteType(1);
            textColorPalette.setColor(canvasView.textSettingInfo.getTextColor());
        }

        if (spinnerViews != null && spinnerViews[0] != null) {
            ((Spinner) spinnerViews[0])
                    .setSelection(canvasView.textSettingInfo.getTextSize() - 5);

            if (textSettingsPanel != null) {
                ((Spinner) spinnerViews[0]).setContentDescription(String
                        .format(textSettingsPanel.textSizeDescription, canvasView.textSettingInfo
                                .getTextSize()));
            }
        }

        if (textColorPalette != null) {
            textColorPalette.selectColor(canvasView.textSettingInfo.getTextColor());
        }

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextColor(canvasView.textSettingInfo.getTextColor());
        }

        if (spinnerViews != null) {
            updateTextTypeButtons();

            if (fontSpinner != null) {
                updateFontSelection();
            }
        }

        if (textSettingsPanel != null && textSettingsPanel.alignLeftButton != null && textSettingsPanel.alignCenterButton != null && textSettingsPanel.alignRightButton != null) {
            // Alignments other than these three leave the button states as they were.
            if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                textSettingsPanel.alignLeftButton.setSelected(true);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(false);
            } else if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_CENTER) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(true);
                textSettingsPanel.alignRightButton.setSelected(false);
            } else if (canvasView.textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                textSettingsPanel.alignLeftButton.setSelected(false);
                textSettingsPanel.alignCenterButton.setSelected(false);
                textSettingsPanel.alignRightButton.setSelected(true);
            }
        }

        if (textColorController != null) {
            textColorController.linkPalette(textColorPalette, canvasView.textSettingInfo.getTextColor());
        }
    }

    private void updateFillViews() {
        if (canvasView == null) return;

        if (canvasView.fillingSettingInfo == null) return;

        if (fillingColorPalette != null) {
            fillingColorPalette.setPaletteType(2);
            fillingColorPalette.setColor(canvasView.fillingSettingInfo.getFillingColor());
            // setColor comes before selectColor, so the palette is set before the swatch is
            // chosen.
            fillingColorPalette.selectColor(canvasView.fillingSettingInfo.getFillingColor());
        }

        if (fillingColorController != null) {
            fillingColorController.linkPalette(fillingColorPalette,
                    canvasView.fillingSettingInfo.getFillingColor());
        }

        if (modeContext != null) {
            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnFillingColorChanged(
                    canvasView.fillingSettingInfo.getFillingColor()));
        }
    }

    private void selectPenButton(View v) {
        if (canvasView == null) return;

        if (canvasView.penSettingInfo == null) return;

        // Walks eight style slots, while setPenListeners walks only seven. Every button is
        // deselected first, and then v alone is reselected after the loop. Slot 5 and slot 7 are
        // alternatives: slot 5 is skipped when an alternate pen type exists, and slot 7 when none
        // does.
        for (int i = 0; i < 8; ++i) {
            if (beautifyStyleIds[i] < 8) {
                if (penTypeButtons[beautifyStyleIds[i]] != null) {
                    penTypeButtons[beautifyStyleIds[i]].setSelected(false);

                    if (i == 5 && canvasView.penSettingInfo.hasAlternatePenType()) {
                        continue; // skip
                    }

                    if (i == 7 && !canvasView.penSettingInfo.hasAlternatePenType()) {
                        continue; // skip
                    }

                    // The color is read before setPenType, so keepPenColor can restore it if
                    // changing the type resets the color.
                    int penAndAlphaColor = canvasView.penSettingInfo.getPenColor();

                    if (v.equals(penTypeButtons[beautifyStyleIds[i]])) {
                        // The index i, not the button id, becomes the pen type. This keeps it in
                        // step with the beautifyStyleIds lookup in updatePenViews.
                        canvasView.penSettingInfo.setPenType(i);

                        if (keepPenColor) {
                            canvasView.penSettingInfo.setPenColor(penAndAlphaColor);
                        }

                        applyPenType(i);

                        if (modeContext != null) {
                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
                                    (canvasView.penSettingInfo.getPenAlpha() << 24 & 0xff000000)
                                            | canvasView.penSettingInfo.getPenColor()));

                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenWidthChanged(
                                    canvasView.penSettingInfo.getPenWidth()));

                            modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenAlphaChanged(
                                    canvasView.penSettingInfo.getPenAlpha()));
                        }
                    }
                }

            }
        }

        v.setSelected(true);

        refreshPenSettings();
    }

    private void updateFontSelection() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        // Selects the spinner row whose key equals the current font. If no key matches, the
        // selection stays unchanged.
        if (fontKeys != null) {
            for (int i = 0; i < fontKeys.size(); i++) {
                String font = canvasView.textSettingInfo.getTextFont();
                if (font != null && font.equals(fontKeys
                        .get(i))) {
                    fontSpinner.setSelection(i);

                    if (textSettingsPanel != null) {
                        fontSpinner.setContentDescription(String
                                .format(textSettingsPanel.fontDescription, (fontSpinner
                                        .getSelectedItem())));
                    }

                    break;
                }
            }
        }

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextStyle(canvasView.textSettingInfo.getTextType(),
                    canvasView.textSettingInfo.getTextSize(), canvasView.textSettingInfo.getTextColor(),
                    canvasView.textSettingInfo.getTextFont());

            if (textSettingsPanel != null) {
                colorPickerPanel
                        .updateContentDescription(textSettingsPanel.previewDescription,
                                (String) (fontSpinner.getSelectedItem()));
            }
        }
    }

    private void updateTextTypeButtons() {
        if (canvasView == null) return;

        if (canvasView.textSettingInfo == null) return;

        boolean isBoldType = false;
        boolean isItalicType = false;
        boolean isUnderlineType = false;

        for (int i = 1; i < 4; i++) {
            // Needs spinnerViews[1..3] to be non-null. Only the caller's check on the array itself
            // protects this.
            spinnerViews[i].setSelected(false);
        }

        // Clears the descriptions to all-off before the switch, so a type outside 1..7 leaves them
        // cleared.
        updateContentDescriptions(isBoldType, isItalicType, isUnderlineType);

        // 1 = bold, 2 = italic, 4 = underline; higher values combine them
        switch (canvasView.textSettingInfo.getTextType()) {
            case 1:
                spinnerViews[1].setSelected(true);
                isBoldType = true;
                break;

            case 2:
                spinnerViews[2].setSelected(true);
                isItalicType = true;
                break;

            case 3:
                spinnerViews[1].setSelected(true);
                spinnerViews[2].setSelected(true);
                isBoldType = true;
                isItalicType = true;
                break;

            case 4:
                spinnerViews[3]
                        .setSelected(true);
                isUnderlineType = true;
                break;

            case 5:
                spinnerViews[1].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isBoldType = true;
                isUnderlineType = true;
                break;

            case 6:
                spinnerViews[2].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isItalicType = true;
                isUnderlineType = true;
                break;

            case 7:
                spinnerViews[1].setSelected(true);
                spinnerViews[2].setSelected(true);
                spinnerViews[3]
                        .setSelected(true);
                isBoldType = true;
                isItalicType = true;
                isUnderlineType = true;
                break;

            default:
                break;
        }

        updateContentDescriptions(isBoldType, isItalicType, isUnderlineType);

        int textType = canvasView.textSettingInfo.getTextType();
        applyTextType(textType);

        if (colorPickerPanel != null) {
            colorPickerPanel.setTextType(textType);

            if (textSettingsPanel != null) {
                colorPickerPanel
                        .updateContentDescription(textSettingsPanel.previewDescription,
                                (String) (fontSpinner.getSelectedItem()));
            }
        }
    }

	private static boolean mDebug = false;
	private PresetStore mPresetStore;

	private void applyTextFont(String fontName) {
		if (canvasView != null && canvasView.textSetting != null
				&& (fontName == null || canvasView.textSetting.getTextFont() == null
						|| !canvasView.textSetting.getTextFont().equals(fontName))) {

			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setTextFont(fontName);
			}
			if (colorPickerPanel != null) {
				colorPickerPanel.setTextFont(fontName);
				if (textSettingsPanel != null) {
					colorPickerPanel.updatePreview(textSettingsPanel.fontSize, (String) fontSpinner.getSelectedItem());
				}
			}
			if (modeContext != null) {
				modeContext.mEventBusManager
					.post(modeContext.mEventBusManager.new OnTextFontChanged(fontName));
			}

			canvasView.setTextSettingChanged(true);
			canvasView.textSetting.setTextFont(fontName);
		}
	}

	private void onTextTypeButtonClicked(View view) {
		if (canvasView == null || canvasView.textSetting == null) {
			return;
		}
		boolean isBold = false;
		boolean isItalic = false;
		boolean isUnderline = false;
		int textType = 0;

		// Buttons 1 to 3 hold bold, italic and underline, and each adds one bit: 1, 2 and 4. Index
		// 0 is not a style button. E.g. bold plus underline gives textType 5.
		for (int i = 1; i < 4; i++) {
			// The clicked button toggles its selection, then every button's current state is
			// folded into the mask, so the mask always matches all three buttons.
			if (view.equals(spinnerViews[i])) {
				if (spinnerViews[i].isSelected()) {
					spinnerViews[i].setSelected(false);
					view.setSelected(false);
				} else {
					spinnerViews[i].setSelected(true);
					view.setSelected(true);
				}
			}

			if (spinnerViews[i].isSelected()) {
				if (i == 1) {
					textType |= 1;
					isBold = true;
				} else if (i == 2) {
					textType |= 2;
					isItalic = true;
				} else if (i == 3) {
					textType |= 4;
					isUnderline = true;
				}
			}
		}

		updateContentDescriptions(isBold, isItalic, isUnderline);
		applyTextType(textType);

		if (colorPickerPanel != null) {
			colorPickerPanel.setTextType(textType);
			if (textSettingsPanel != null) {
				colorPickerPanel.updatePreview(textSettingsPanel.fontSize, (String) fontSpinner.getSelectedItem());
			}
		}
		canvasView.setTextSettingChanged(true);
		canvasView.textSetting.setTextType(textType);
	}

	private void applyPenType(int type) {
		// Beautify strokes use mode 7 and every other stroke type uses mode 1. The switch to mode
		// 7 only happens when beautify is enabled in the pen setting.
		StrokeSprite.Type pentype = PenSettingInfo.getStrokeType(type);
		if (pentype == StrokeSprite.Type.Beautify) {
			if (canvasView != null
					&& canvasView.penSetting.isBeautifyEnabled()
					&& (modeContext != null)
					&& (modeContext.getMode() != 7)) {
				modeContext.changeModeTo(7);
			}
		} else if ((modeContext != null) && (modeContext.getMode() != 1)) {
			modeContext.changeModeTo(1);
		}

		if (alphaSeekBar != null) {
			if (penSettingsPanel != null) {
				if (pentype != StrokeSprite.Type.Hightlighter) {
					if (autoHideEnabled) {
						penSettingsPanel.setPenType(true, type);
					} else {
						penSettingsPanel.setPenType(false, type);
					}
				} else {
					// The highlighter resets the alpha preview to fully opaque (255) before the
					// panel is updated for the new type.
					if (penSettingsPanel.alphaLayout != null) {
						penSettingsPanel.alphaPreview.setAlpha(255);
					}
					if (autoHideEnabled) {
						penSettingsPanel.setPenType(true, type);
					} else {
						penSettingsPanel.setPenType(false, type);
					}
				}
			}
		}

		if (penSettingsPanel != null) {
			if (pentype == StrokeSprite.Type.Zenbrush) {
				penSettingsPanel.setPenOptions(true, false);
			} else if (pentype == StrokeSprite.Type.Beautify) {
				penSettingsPanel.setPenOptions(false, true);
			} else {
				penSettingsPanel.setPenOptions(false, false);
			}
		}
		if (modeContext != null) {
			modeContext.mEventBusManager
				.post(modeContext.mEventBusManager.new OnPenTypeChanged(type));
		}

		// For pen type 7, color, width and alpha are posted again so listeners get the current
		// values after the type switch.
		if (canvasView != null && canvasView.penSetting != null && canvasView.penSetting.getPenType() == 7) {
			if (modeContext != null) {
				// The ARGB value puts the pen alpha (0-255) in the top byte over the stored color;
				// e.g. alpha 0x80 with color 0x00FF0000 gives 0x80FF0000. This assumes
				// getPenColor() has no bits set in the top byte.
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenColorChanged(
					canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000 | canvasView.penSetting.getPenColor()));
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenWidthChanged(canvasView.penSetting.getPenWidth()));
				modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnPenAlphaChanged(canvasView.penSetting.getPenAlpha()));
			}
		}
	}

	private void applyTextType(int textType) {
		// This checks mStage but then writes to mSetting, so mSetting is assumed non-null whenever
		// mStage is set.
		if (modeContext != null && modeContext.mStage != null) {
			modeContext.mSetting.setTextType(textType);
		}
		if (modeContext != null) {
			modeContext.mEventBusManager.post(modeContext.mEventBusManager.new OnTextTypeChanged(textType));
		}
	}

	/**
	 * Maps a seek position to a thickness model. Positions 0, 2 and 5 map to speed-and-pressure, 1
	 * to pressure, and 3 and 6 to constant. Position 4 and anything out of range fall back to
	 * Constant.
	 */
	static StrokeSprite.ThicknessParameter getThicknessParameter(int pos) {
		StrokeSprite.ThicknessParameter param = StrokeSprite.ThicknessParameter.Constant;
		switch (pos) {
			case 0:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 1:
				param = StrokeSprite.ThicknessParameter.Pressure;
				break;

			case 2:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 3:
				param = StrokeSprite.ThicknessParameter.Constant;
				break;

			case 5:
				param = StrokeSprite.ThicknessParameter.SpeedAndPressure;
				break;

			case 6:
				param = StrokeSprite.ThicknessParameter.Constant;
				break;
		}
		return param;
	}

	void onFillingColorSelected(int color, int index) {
		// The second-to-last palette entry, or index -1, opens the custom color picker, and the
		// last entry, or index -2, turns on dropper mode. When the picker is opened here the
		// method returns without applying the color.
		if (index == fillingColorPalette.getColorCount() - 2 || index == -1) {
			if (beautifySettingsPanel != null) {
				beautifySettingsPanel.colorPickerView.requestFocus();
				if (beautifySettingsPanel.colorPickerView.getVisibility() == GONE) {
					setPalletViewState(true, 4);
					beautifySettingsPanel.colorPickerView.requestFocus();
					return;
				}
			}
		}

		if (canvasView != null && canvasView.fillingSetting != null) {
			// Switch to color dropper mode if user clicks the filling color
			// dropper.
			if (index == fillingColorPalette.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {
				canvasView.fillingSetting.setFillingColor(color);
				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setFillingColor(canvasView.fillingSetting.getFillingColor());
				}
				if (color == fillingColorPalette.getCustomColor()) {
					// A palette color whose top byte is 0xFE marks a custom color and 0xFF marks a
					// preset, so the palette can tell the two apart while both stay nearly opaque;
					// e.g. custom 0x123456 is stored as 0xFE123456.
					canvasView.fillingSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
				} else {
					canvasView.fillingSetting.setPaletteColor(color & 0x00FFFFFF | 0xFF000000);
				}

				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnFillingColorChanged(canvasView.fillingSetting.getFillingColor()));
				}
			}
		}
	}

	void onTextColorSelected(int color, int index) {
		// Unlike the pen and filling palettes, the text picker only returns early when the custom
		// color itself was chosen; any other color from this entry still falls through and is
		// applied.
		if (index == textColorPalette.getColorCount() - 2 || index == -1) {
			if (textSettingsPanel != null) {
				textSettingsPanel.setColorPickerVisible(true);
				textSettingsPanel.colorPickerView.requestFocus();
				if (color == textColorPalette.getCustomColor()) {
					return;
				}
			}
		}

		// canvasView is dereferenced without a null check here, so this assumes a canvas is
		// already attached when a text palette callback fires.
		if (canvasView.textSetting != null) {
			if (index == textColorPalette.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {
				if (colorPickerPanel != null) {
					colorPickerPanel.setTextColor(color);
				}
				canvasView.setTextSettingChanged(true);
				canvasView.textSetting.setTextColor(color);
				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setTextColor(canvasView.textSetting.getTextColor());
				}
				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnTextColorChanged(canvasView.textSetting.getTextColor()));
				}
			}
		}
	}

	void onPenColorSelected(final int color, int index) {
		// Second-to-last entry or -1 means the custom picker. It is only opened (and the method
		// returns) when the picker is hidden; if it is already visible the color is applied
		// normally below.
		if (index == penColorPalette.getColorCount() - 2 || index == -1) {
			if(penSettingsPanel != null) {
				penSettingsPanel.colorPickerView.requestFocus();
			}

			if (penSettingsPanel != null && penSettingsPanel.colorPickerView.getVisibility() == GONE) {
				penSettingsPanel.paletteCollapsed = false;

				setPalletViewState(true, 1);
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				// A portrait layout is chosen when the width is less than the height, e.g.
				// 1080x1920 gives portrait and 1920x1080 gives landscape.
				scrollController.setPortrait(dm.widthPixels >= getResources().getDisplayMetrics().heightPixels ? false : true, false);
				penSettingsPanel.colorPickerView.requestFocus();
				// The scroll is posted 100 ms later so the newly shown picker has been laid out
				// before scrolling to it.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (scrollController != null) {
							scrollController.smoothScroll(500.0F, true, true);
						}
					}
				}, 100);
				return;
			}
		}

		if (canvasView != null && canvasView.penSetting != null) {
			// Switch to color dropper mode if user clicks the pen color dropper.
			if (index == penColorPalette.getColorCount() - 1 || index == -2) {
				canvasView.setDropperMode(true);
			} else {
				if (penSettingPreView != null) {
					penSettingPreView.setPenColor(color);
				}
				if (penSettingsPanel != null) {
					if (penSettingsPanel.colorPreview != null) {
						penSettingsPanel.colorPreview.setColor(color & 0x00FFFFFF
							| 0xFF000000);
					}
					if (penSettingsPanel.alphaColorPreview != null) {
						penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
					}

					penSettingsPanel.updatePreview(canvasView.penSetting.getPenType(), color,
						canvasView.penSetting.getPenAlpha(),
						canvasView.penSetting.getPenWidth());
				}
				if (color == penColorPalette.getCustomColor()) {
					// Same marker as the filling palette: top byte 0xFE for the custom color, 0xFF
					// for a preset. restorePenColor always stores 0xFE because a color restored
					// from the picker is custom.
					canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
				} else {
					canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFF000000);
				}

				canvasView.penSetting.setPenColor(color);

				if (modeContext != null && modeContext.mSetting != null) {
					modeContext.mSetting.setStrokeColor(canvasView.penSetting.getPenAlphaColor());
				}
				if (penSettingsPanel != null && penSettingsPanel.alphaColorPreview != null) {
					penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
				}
				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						modeContext.mEventBusManager.new OnPenColorChanged(
							canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000
								| canvasView.penSetting.getPenColor()));
				}

				canvasView.applyPenSetting(canvasView.penSetting);
			}
		}
	}

	void restoreFillingColor(int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.fillingSetting != null) {
			canvasView.fillingSetting.setPickerPosition(x, y);
			canvasView.fillingSetting.setFillingColor(color);
			if (fillingColorPalette != null) {
				fillingColorPalette.setSelectedColor(color);
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setFillingColor(canvasView.fillingSetting.getFillingColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnFillingColorChanged(canvasView.fillingSetting.getFillingColor()));
			}
			if (setFocus) {
				beautifySettingsPanel.paletteView.requestFocus();
			}
		}
	}

	void restoreTextColor(final int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.textSetting != null) {
			canvasView.textSetting.setPickerPosition(x, y);
			canvasView.setTextSettingChanged(true);
			canvasView.textSetting.setTextColor(color);
			if (colorPickerPanel != null) {
				colorPickerPanel.setTextColor(color);
			}
			if (textColorPalette != null) {
				textColorPalette.setSelectedColor(color);
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setTextColor(canvasView.textSetting.getTextColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnTextColorChanged(color));
			}
			if (setFocus) {
				textSettingsPanel.paletteView.requestFocus();
			}
		}
	}

	void restorePenColor(final int color, int x, int y, boolean setFocus) {
		if (canvasView != null && canvasView.penSetting != null) {
			canvasView.penSetting.setPickerPosition(x, y);
			// The 0xFE top byte records this as a custom color, and penColorPalette is then selected by
			// that palette value instead of by the raw color.
			canvasView.penSetting.setPaletteColor(color & 0x00FFFFFF | 0xFE000000);
			canvasView.penSetting.setPenColor(color);

			if (penSettingPreView != null) {
				penSettingPreView.setPenColor(color);
			}

			if (penColorPalette != null) {
				penColorPalette.setSelectedColor(canvasView.penSetting.getPaletteColor());
			}

			if (penSettingsPanel != null) {
				if (penSettingsPanel.colorPreview != null) {
					penSettingsPanel.colorPreview.setColor(color & 0x00FFFFFF
						| 0xFF000000);
				}
				if (penSettingsPanel.alphaColorPreview != null) {
					penSettingsPanel.alphaColorPreview.setColor(canvasView.penSetting.getPenAlphaColor());
				}
				penSettingsPanel.updatePreview(canvasView.penSetting.getPenType(),
					canvasView.penSetting.getPenColor(), canvasView.penSetting.getPenAlpha(),
					canvasView.penSetting.getPenWidth());
			}
			if (modeContext != null && modeContext.mSetting != null) {
				modeContext.mSetting.setStrokeColor(canvasView.penSetting.getPenAlphaColor());
			}
			if (modeContext != null) {
				modeContext.mEventBusManager.post(
					modeContext.mEventBusManager.new OnPenColorChanged(
						canvasView.penSetting.getPenAlpha() << 24 & 0xFF000000
							| canvasView.penSetting.getPenColor()));
			}
			canvasView.applyPenSetting(canvasView.penSetting);
			if (setFocus) {
				if (penSettingsPanel != null && penSettingsPanel.paletteView != null) {
					penSettingsPanel.paletteView.requestFocus();
				}
			}
		}
	}

	/**
	 * Only positions 0 and 1 map to a mode button; any other value is ignored.
	 */
	private void selectModeByIndex(int pos) {
		switch (pos) {
			case 0:
				selectMode(textSettingsPanel.firstModeButton);
				break;

			case 1:
				selectMode(textSettingsPanel.secondModeButton);
				break;
		}
	}

	private void selectMode(View clickedView) {
		boolean showColor;
		if (clickedView.equals(textSettingsPanel.firstModeButton)) {
			textSettingsPanel.firstModeButton.setSelected(true);
			textSettingsPanel.secondModeButton.setSelected(false);

			textSettingsPanel.setMode(0);
		} else if (clickedView.equals(textSettingsPanel.secondModeButton)) {
			textSettingsPanel.firstModeButton.setSelected(false);
			textSettingsPanel.secondModeButton.setSelected(true);

			// The panel width is recalculated to fit the color area only when it is shown.
			if (textSettingsPanel.colorLayout.getVisibility() == View.VISIBLE) {
				showColor = true;
			} else {
				showColor = false;
			}
			textSettingsPanel.setMode(1);
			updatePanelWidth(3, showColor);
		}
	}

	/**
	 * Each type button maps to one pen type id (11, 12, 5, 6, 3, 1). At most one button ends up
	 * selected, and an unknown type leaves none selected.
	 */
	private void updatePenTypeSelection(int penType) {
		if (penSettingsPanel != null) {
			// Update the pen type of the view
			if (penType == 11) {
				penSettingsPanel.firstTypeButton.setSelected(true);
			} else {
				penSettingsPanel.firstTypeButton.setSelected(false);
			}
			if (penType == 12) {
				penSettingsPanel.secondTypeButton.setSelected(true);
			} else {
				penSettingsPanel.secondTypeButton.setSelected(false);
			}
			if (penType == 5) {
				penSettingsPanel.thirdTypeButton.setSelected(true);
			} else {
				penSettingsPanel.thirdTypeButton.setSelected(false);
			}
			if (penType == 6) {
				penSettingsPanel.fourthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.fourthTypeButton.setSelected(false);
			}
			if (penType == 3) {
				penSettingsPanel.fifthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.fifthTypeButton.setSelected(false);
			}
			if (penType == 1) {
				penSettingsPanel.sixthTypeButton.setSelected(true);
			} else {
				penSettingsPanel.sixthTypeButton.setSelected(false);
			}
		}
	}

	/**
	 * Each preset writes a fixed set of effect and style parameters; only ids 1, 3, 5, 6, 11 and
	 * 12 are handled, and any other id leaves the settings unchanged. Style slot 3 is never
	 * written.
	 */
	private void applyBeautifyPreset(int id) {
		if (canvasView != null && canvasView.penSetting != null) {
			switch (id) {
				case 1: {
					canvasView.penSetting.setBeautifyId(1);
					canvasView.penSetting.setBeautifyEffectParams(1, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 3);
					canvasView.penSetting.setBeautifyStyleParams(1, 5);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 12);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 1);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 3: {
					canvasView.penSetting.setBeautifyId(3);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 2);
					canvasView.penSetting.setBeautifyStyleParams(1, 8);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 15);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 3);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 5: {
					canvasView.penSetting.setBeautifyId(5);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 2);
					canvasView.penSetting.setBeautifyStyleParams(1, 2);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 18);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 5);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 6: {
					canvasView.penSetting.setBeautifyId(6);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 3);
					canvasView.penSetting.setBeautifyStyleParams(1, 3);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 12);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 6);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 11: {
					canvasView.penSetting.setBeautifyId(11);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 5);
					canvasView.penSetting.setBeautifyStyleParams(1, 8);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 15);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 11);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
				case 12: {
					canvasView.penSetting.setBeautifyId(12);
					canvasView.penSetting.setBeautifyEffectParams(2, 0);
					canvasView.penSetting.setBeautifyStyleParams(0, 5);
					canvasView.penSetting.setBeautifyStyleParams(1, 1);
					canvasView.penSetting.setBeautifyStyleParams(2, 1);
					canvasView.penSetting.setBeautifyStyleParams(4, 18);
					canvasView.penSetting.setBeautifyStyleParams(5, 70);
					canvasView.penSetting.setBeautifyStyleParams(6, 13);
					canvasView.penSetting.setBeautifyStyleParams(7, 1);
					break;
				}
			}
		}
	}

	/**
	 * Types 1 to 4 pick a panel, and any other value does nothing. Opening a panel turns off
	 * dropper mode and hides the other panels. A panel that is already visible is left as is and
	 * no visibility event is posted again.
	 */
	public void showView(int type) {
		if (type == 1
			|| type == 2
			|| type == 3
			|| type == 4) {
			if (canvasView != null && canvasView.getDropperMode()) {
				canvasView.setDropperMode(false);
			}

			hideOtherPanels(type);

			if (type == 1) {
				boolean alreadyShown = getPenSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					if (scrollController != null) {
						scrollController.setPenMode(true);
					}

					getPenSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 1);
					refreshPenSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 2) {
				boolean alreadyShown = getEraserSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					getEraserSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 2);
					updateEraserSeekBar();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 3 && mDebug == false) {
				boolean alreadyShown = getTextSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					if (scrollController != null) {
						scrollController.setPenMode(false);
					}

					getTextSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 3);
					refreshTextSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			} else if (type == 4) {
				boolean alreadyShown = getFillingSettingView().getVisibility() == VISIBLE;
				if (!alreadyShown) {
					getFillingSettingView().setVisibility(VISIBLE);
					showDialogPanel(true, 4);
					refreshFillingSettings();

					if (modeContext != null) {
						modeContext.mEventBusManager
							.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager, type, true));
					}
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Each panel is only checked once it has been created, so panels that were never created
	 * are not touched.
	 */
	public void closeView() {
		showDialogPanel(false, 1);
		if (penPanelCreated) {
			boolean alreadyShown = getPenSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getPenSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							1, false));
				}
			}
		}

		if (eraserPanelCreated) {
			boolean alreadyShown = getEraserSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getEraserSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager.post(
						new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							2, false));
				}
			}
		}

		if (fillingPanelCreated) {
			boolean show = getFillingSettingView().getVisibility() == VISIBLE;
			if (show) {
				getFillingSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							4, false));
				}
			}
		}

		if (mDebug == false && textPanelCreated) {
			boolean alreadyShown = getTextSettingView().getVisibility() == VISIBLE;
			if (alreadyShown) {
				getTextSettingView().setVisibility(INVISIBLE);

				if (modeContext != null) {
					modeContext.mEventBusManager
						.post(new OnSettingViewVisibilityChanged(modeContext.mEventBusManager,
							3, false));
				}
			}
		}
	}

	/**
	 * This is true if any created panel is visible, which overrides the usual View meaning of
	 * isShown.
	 */
	@Override
	public boolean isShown() {
		boolean show = false;
		if (penPanelCreated) {
			show |= getPenSettingView().getVisibility() == VISIBLE;
		}
		if (eraserPanelCreated) {
			show |= getEraserSettingView().getVisibility() == VISIBLE;
		}
		if (fillingPanelCreated) {
			show |= getFillingSettingView().getVisibility() == VISIBLE;
		}
		if (mDebug == false && textPanelCreated) {
			show |= getTextSettingView().getVisibility() == VISIBLE;
		}
		return show;
	}

	public boolean isShown(int type) {
		boolean ret = false;
		if (type == 1) {
			ret = (penPanelCreated && getPenSettingView().getVisibility() == VISIBLE);
		} else if (type == 2) {
			ret = (eraserPanelCreated && getEraserSettingView().getVisibility() == VISIBLE);
		} else if (type == 3 && mDebug == false) {
			ret = (textPanelCreated && getTextSettingView().getVisibility() == VISIBLE);
		} else if (type == 4) {
			ret = (fillingPanelCreated && getFillingSettingView().getVisibility() == VISIBLE);
		}
		return ret;
	}

	private void registerView(PenSettingPreView penSettingPreView) {
		this.penSettingPreView = penSettingPreView;
		this.penPreview = penSettingPreView;
		this.penSettingPreView.setPreviewSource(modeContext.previewSource);
	}

	private void registerView(ColorPickerPanel textSettingHelper) {
		this.colorPickerPanel = textSettingHelper;
		this.textPreview = this.textSettingPreview = textSettingHelper;

	}

	private void registerView(ViewGroup penTypeGroup) {
		penTypeButtons = null;
		// The array has two extra slots past the children, and these stay null after the copy.
		penTypeButtons = new View[penTypeGroup.getChildCount() + 2];
		for (int i = 0; i < penTypeGroup.getChildCount(); i++)
			penTypeButtons[i] = penTypeGroup.getChildAt(i);
	}

	private void registerView(SeekBar cursiveSeekBar) {
		this.cursiveSeekBar = cursiveSeekBar;
	}

	private void setSustenanceSeekBar(SeekBar sustenanceSeekBar) {
		this.sustenanceSeekBar = sustenanceSeekBar;
	}

	private void setDummySeekBar(SeekBar dummySeekBar) {
		this.dummySeekBar = dummySeekBar;
	}

	private void setModulationSeekBar(SeekBar modulationSeekBar) {
		this.modulationSeekBar = modulationSeekBar;
	}

	private void setPenWidthSeekBar(SeekBar penWidthSeekBar) {
		this.penWidthSeekBar = penWidthSeekBar;
	}

	private void setAlphaSeekBar(SeekBar alphaSeekBar) {
		this.alphaSeekBar = alphaSeekBar;
		this.penAlphaSeekBar = alphaSeekBar;
	}

	private void registerView(ColorPalette penColorPalette) {
		this.penColorPalette = penColorPalette;
	}

	private void registerView(PenColorSlider penColorController) {
		this.penColorController = penColorController;
	}

	private void setEraserWidthSeekBar(SeekBar eraserWidthSeekBar) {
		this.eraserWidthSeekBar = eraserWidthSeekBar;
	}

	private void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
	private View fillingSettingView;
	private int textSettingViewWidth;

	// Collects the group's children, starting after the first one
	private void collectChildViews(ViewGroup parent) {
		spinnerViews = null;
		spinnerViews = new View[parent.getChildCount()];
		for (int i = 0; i < parent.getChildCount(); i++) {
			spinnerViews[i] = parent.getChildAt(i + 1);
		}
		textSizeControls = textOptionViews = textStyleButtons = spinnerViews;
	}

	private void setFontSpinner(Spinner spinner) {
		fontSpinner = spinner;
	}

	private void setTextColorController(PenColorSlider textColorController) {
		this.textColorController = textColorController;
	}

	private void setTextColorPalette(ColorPalette textColorPaletteView) {
		textColorPalette = textColorPaletteView;
	}

	private void setFillingColorController(PenColorSlider fillingColorController) {
		this.fillingColorController = fillingColorController;
	}

	private void setFillingColorPalette(ColorPalette fillingColorPaletteView) {
		fillingColorPalette = fillingColorPaletteView;
	}

	private void setPenSettingView(View penSettingView) {
		this.penSettingView = penSettingView;
	}

	private void setEraserSettingView(View eraserSettingView) {
		this.eraserSettingView = eraserSettingView;
	}

	private void setTextSettingView(View textSettingView) {
		this.textSettingView = textSettingView;
	}

	private void setFillingSettingView(View fillingSettingView) {
		this.fillingSettingView = fillingSettingView;
	}

	private void setPenSettingButton(View penSettingButton) {
		this.penSettingButton = penSettingButton;
		penCloseButton = penSettingButton;
	}

	private void setEraserSettingButton(View eraserSettingButton) {
		this.eraserSettingButton = eraserSettingButton;
		eraserCloseButton = eraserSettingButton;
	}

	private void setTextSettingButton(View textSettingButton) {
		this.textSettingButton = textSettingButton;
		textCloseButton = textSettingButton;
	}

	private void setFillingSettingButton(View fillingSettingButton) {
		this.fillingSettingButton = fillingSettingButton;
		fillingCloseButton = fillingSettingButton;
	}

	public void setOnSettingChangeListener(SettingChangeListener listener) {
		this.settingChangeListener = listener;
	}

	/**
	 * Creates the eraser panel on first use, then binds its view, button and size bar to this
	 * view.
	 */
	private void initEraserSettings() {
		// A panel is created only once. Later calls skip creation but still reapply the strings
		// and rebind the view, button and seek bar from the existing panel.
		if (getContext() != null && eraserPanel == null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// mdpi, tvdpi and tablet builds use the tablet layout
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT || dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| isTabletDevice()) {
				eraserPanel = new TabletEraserPanel(getContext(), sdkResourcePath);
			} else {
				eraserPanel = new EraserPanel(getContext(), sdkResourcePath);
			}
			eraserSettingPanel = eraserPanel;
		}
		if (eraserPanel != null) {
			// Each label is applied only when its key is present in presetIndexMap. A missing key
			// leaves the panel's own default in place. presetIndexMap itself must be non-null
			// before any init method runs.
			if (presetIndexMap.containsKey("R.string.eraser_settings")) {
				eraserPanel.setTitleRes(presetIndexMap.get("R.string.eraser_settings"));
			}
			// "delete_all" takes precedence, and "clear_all" is used only when "delete_all" is
			// absent.
			if (presetIndexMap.containsKey("R.string.delete_all")) {
				eraserPanel.setDeleteAllDesc(presetIndexMap.get("R.string.delete_all"));
			} else if (presetIndexMap.containsKey("R.string.clear_all")) {
				eraserPanel.setDeleteAllDesc(presetIndexMap.get("R.string.clear_all"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_close_btn_desc")) {
				eraserPanel.setCloseDesc(presetIndexMap.get("R.string.settingview_close_btn_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_size_desc")) {
				eraserPanel.setSizeDesc(presetIndexMap.get("R.string.seekbar_size_desc"));
			}
			setEraserSettingView(eraserPanel.getView());
			setEraserSettingButton(eraserPanel.settingButton);
			setEraserWidthSeekBar(eraserPanel.sizeSeekBar);
			// The eraser size bar is capped at 69. updateEraserSeekBar writes the stroke's eraser
			// width straight into this bar, so widths are expected to fit in 0–69.
			eraserPanel.sizeSeekBar.setMax(69);
			setAnchorView(eraserPanel.anchorView);
		}
	}

	private void applyPenStrings() {
		if (penSettingsPanel != null) {
			if (presetIndexMap.containsKey("R.string.pen_settings")) {
				penSettingsPanel.setTitleRes(presetIndexMap.get("R.string.pen_settings"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_preset_empty")) {
				penSettingsPanel.setPresetEmptyDesc(presetIndexMap.get("R.string.pen_settings_preset_empty"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_close_btn_desc")) {
				penSettingsPanel.setCloseDesc(presetIndexMap.get("R.string.settingview_close_btn_desc"));
			}
			if (presetIndexMap.containsKey("R.string.preset_add_desc")) {
				penSettingsPanel.setPresetAddDesc(presetIndexMap.get("R.string.preset_add_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_size_desc")) {
				penSettingsPanel.setSizeDesc(presetIndexMap.get("R.string.seekbar_size_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_opacity_desc")) {
				penSettingsPanel.setOpacityDesc(presetIndexMap.get("R.string.seekbar_opacity_desc"));
			}
			if (presetIndexMap.containsKey("R.string.defined_color_desc")) {
				penSettingsPanel.setDefinedColorDesc(presetIndexMap.get("R.string.defined_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.custom_color_desc")) {
				penSettingsPanel.setCustomColorDesc(presetIndexMap.get("R.string.custom_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pen_preview_desc")) {
				penSettingsPanel.setPenPreviewDesc(presetIndexMap.get("R.string.pen_preview_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pentype_pen_desc")) {
				penSettingsPanel.setPenTypeDesc(presetIndexMap.get("R.string.pentype_pen_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pentype_brush_desc")) {
				penSettingsPanel.setBrushTypeDesc(presetIndexMap.get("R.string.pentype_brush_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pentype_chinabrush_desc")) {
				penSettingsPanel.setChinaBrushDesc(presetIndexMap.get("R.string.pentype_chinabrush_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pentype_pencil_desc")) {
				penSettingsPanel.setPencilDesc(presetIndexMap.get("R.string.pentype_pencil_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pentype_magicpen_desc")) {
				penSettingsPanel.setMagicPenDesc(presetIndexMap.get("R.string.pentype_magicpen_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_expand_desc")) {
				penSettingsPanel.setExpandDesc(presetIndexMap.get("R.string.settingview_expand_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_contract_desc")) {
				penSettingsPanel.setContractDesc(presetIndexMap.get("R.string.settingview_contract_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_scrollbar_desc")) {
				penSettingsPanel.setScrollbarDesc(presetIndexMap.get("R.string.settingview_scrollbar_desc"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_chinese_brush_tab")) {
				penSettingsPanel.setChineseBrushTabDesc(presetIndexMap.get("R.string.pen_settings_chinese_brush_tab"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_brush_tab")) {
				penSettingsPanel.setBeautifyBrushTabDesc(presetIndexMap.get("R.string.pen_settings_beautify_brush_tab"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_cursive")) {
				penSettingsPanel.setBeautifyCursiveDesc(presetIndexMap.get("R.string.pen_settings_beautify_cursive"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_sustenance")) {
				penSettingsPanel.setBeautifySustenanceDesc(presetIndexMap.get("R.string.pen_settings_beautify_sustenance"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_dummy")) {
				penSettingsPanel.setBeautifyDummyDesc(presetIndexMap.get("R.string.pen_settings_beautify_dummy"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_modulation")) {
				penSettingsPanel.setBeautifyModulationDesc(presetIndexMap.get("R.string.pen_settings_beautify_modulation"));
			}
			if (presetIndexMap.containsKey("R.string.pen_settings_beautify_brush_reset")) {
				penSettingsPanel.setBeautifyBrushResetDesc(presetIndexMap.get("R.string.pen_settings_beautify_brush_reset"));
			}
			if (presetIndexMap.containsKey("R.string.beautify_style_desc")) {
				penSettingsPanel.setBeautifyStyleDesc(presetIndexMap.get("R.string.beautify_style_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_cursive_desc")) {
				penSettingsPanel.setCursiveSeekBarDesc(presetIndexMap.get("R.string.seekbar_cursive_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_sustenance_desc")) {
				penSettingsPanel.setSustenanceSeekBarDesc(presetIndexMap.get("R.string.seekbar_sustenance_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_dummy_desc")) {
				penSettingsPanel.setDummySeekBarDesc(presetIndexMap.get("R.string.seekbar_dummy_desc"));
			}
			if (presetIndexMap.containsKey("R.string.seekbar_modulation_desc")) {
				penSettingsPanel.setModulationSeekBarDesc(presetIndexMap.get("R.string.seekbar_modulation_desc"));
			}
			if (presetIndexMap.containsKey("R.string.select_desc")) {
				penSettingsPanel.setSelectDesc(presetIndexMap.get("R.string.select_desc"));
			}
		}
	}

	/**
	 * Creates the pen panel on first use, applies its strings, then binds its views, seek bars and
	 * listeners to this view. The listener fields should be assigned before this runs, because
	 * null fields are passed on as they are.
	 */
	private void initPenSettings() {
		if (getContext() != null && penSettingsPanel == null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT || dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| isTabletDevice()) {
				penSettingsPanel = new TabletPenSettingPanel(getContext(), sdkResourcePath);
			} else {
				penSettingsPanel = new PenSettingPanel(getContext(), sdkResourcePath);
			}
			penSettingPanel = penSettingsPanel;

		}
		// Strings are applied on every call, including when the panel already existed.
		// applyPenStrings does nothing if the panel could not be created.
		applyPenStrings();
		if (penSettingsPanel != null) {
			// Anchor index for the panel
			penSettingsPanel.anchorIndex = anchorIndex;
			panelContainer = penSettingsPanel.getContainer();
			setPenSettingView(panelContainer);
			// The width is read from the container's layout params, so the container must already
			// carry layout params when the panel returns it.
			penSettingViewWidth = panelContainer.getLayoutParams().width;
			setPenSettingButton(penSettingsPanel.penButton);
			registerView(penSettingsPanel.penTypeGroup);
			registerView(penSettingsPanel.penColorGroup);
			setPenWidthSeekBar(penSettingsPanel.widthSeekBar);
			// The width bar's maximum of 71 and the alpha bar's maximum of 255 set the progress
			// ranges. Alpha covers the full 8-bit channel.
			penSettingsPanel.widthSeekBar.setMax(71);
			setAlphaSeekBar(penSettingsPanel.alphaSeekBar);
			penSettingsPanel.alphaSeekBar.setMax(255);
			registerView(penSettingsPanel.thicknessGroup);
			registerView(penSettingsPanel.sizeGroup);
			// Only palletToggle is checked. palletToggleAlt is assumed to exist whenever
			// palletToggle does. Both toggles share one listener.
			if (penSettingsPanel.palletToggle != null) {
				penSettingsPanel.palletToggle.setOnClickListener(palletToggleClickListener);
				penSettingsPanel.palletToggleAlt.setOnClickListener(palletToggleClickListener);
			}
			if (penSettingsPanel.previewView != null) {
				penSettingsPanel.previewView.setOnTouchListener(penPreviewTouchListener);
			}
			if (penSettingsPanel.penTypeSelector != null) {
				penSettingsPanel.penTypeSelector.setIndexChangeListener(penScrollListener);
			}
			if (penSettingsPanel.beautifySupport != null) {
				penSettingsPanel.beautifySupport.setLayoutChangeListener(penLayoutChangeListener);
			}
			// The preset listener is set twice in this method, once here and again near the end.
			// Both calls pass the same field.
			penSettingsPanel.setPresetSelectListener(this.presetSelectListener);
			if (penSettingsPanel.beautifyTypeButton != null && penSettingsPanel.normalTypeButton != null) {
				penSettingsPanel.beautifyTypeButton.setOnClickListener(penTypeClickListener);
				penSettingsPanel.beautifyTypeButton.setOnFocusChangeListener(penTypeFocusListener);
				penSettingsPanel.normalTypeButton.setOnClickListener(penTypeClickListener);
				penSettingsPanel.normalTypeButton.setOnFocusChangeListener(penTypeFocusListener);
				// The normal type starts selected and beautify unselected. updatePenTypeButtons
				// may flip this later from the stroke's pen type.
				penSettingsPanel.normalTypeButton.setSelected(true);
				penSettingsPanel.beautifyTypeButton.setSelected(false);
			}
			// penTypeLayout acts as the presence check for all six tabs. Each tab is assumed to be
			// non-null when the layout exists.
			if (penSettingsPanel.penTypeLayout != null) {
				penSettingsPanel.tabPen.setOnClickListener(beautifyClickListener);
				penSettingsPanel.tabPen.setOnFocusChangeListener(beautifyFocusListener);
				penSettingsPanel.tabBrush.setOnClickListener(beautifyClickListener);
				penSettingsPanel.tabBrush.setOnFocusChangeListener(beautifyFocusListener);
				penSettingsPanel.tabChinaBrush.setOnClickListener(beautifyClickListener);
				penSettingsPanel.tabChinaBrush.setOnFocusChangeListener(beautifyFocusListener);
				penSettingsPanel.tabPencil.setOnClickListener(beautifyClickListener);
				penSettingsPanel.tabPencil.setOnFocusChangeListener(beautifyFocusListener);
				penSettingsPanel.tabMagicPen.setOnClickListener(beautifyClickListener);
				penSettingsPanel.tabMagicPen.setOnFocusChangeListener(beautifyFocusListener);
				penSettingsPanel.beautifyTab.setOnClickListener(beautifyClickListener);
				penSettingsPanel.beautifyTab.setOnFocusChangeListener(beautifyFocusListener);
			}
			if (penSettingsPanel.beautifyResetButton != null) {
				penSettingsPanel.beautifyResetButton.setOnClickListener(beautifyResetClickListener);
			}
			registerView(penSettingsPanel.cursiveSeekBar);
			// Each style bar's maximum is its upper bound minus STYLE_VALUE_MIN, matching the
			// shifted progress used in syncBeautifySliders. If STYLE_VALUE_MIN were 1, the cursive
			// bar would span 0–11 for values 1–12. The other bounds are 16, 20 and 100.
			penSettingsPanel.cursiveSeekBar.setMax(12 - PenSettingInfo.STYLE_VALUE_MIN);
			setSustenanceSeekBar(penSettingsPanel.sustenanceSeekBar);
			penSettingsPanel.sustenanceSeekBar.setMax(16 - PenSettingInfo.STYLE_VALUE_MIN);
			setDummySeekBar(penSettingsPanel.dummySeekBar);
			penSettingsPanel.dummySeekBar.setMax(20 - PenSettingInfo.STYLE_VALUE_MIN);
			setModulationSeekBar(penSettingsPanel.modulationSeekBar);
			penSettingsPanel.modulationSeekBar.setMax(100 - PenSettingInfo.STYLE_VALUE_MIN);
			penSettingsPanel.setPresetSelectListener(presetSelectListener);
			// The expanded listener is only forwarded when one is set. A null listener leaves
			// whatever the panel already has.
			if (expandedListener != null) {
				penSettingsPanel.setExpandedListener(expandedListener);
			}
		}
	}

	/**
	 * Creates the text panel on first use, applies its labels and layout, then binds the font
	 * spinner, color controls, tabs and alignment buttons.
	 */
	private void initTextSettings() {
		if (getContext() != null && textSettingsPanel == null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT || dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| isTabletDevice()) {
				textSettingsPanel = new TabletTextSettingPanel(getContext(), sdkResourcePath);
			} else {
				textSettingsPanel = new TextSettingPanel(getContext(), sdkResourcePath);
			}
			textSettingPanel = textSettingsPanel;
		}
		if (textSettingsPanel != null) {

			if (presetIndexMap.containsKey("R.layout.mspinner")) {
				textSettingsPanel.setLayoutRes(presetIndexMap.get("R.layout.mspinner"));
			}
			if (presetIndexMap.containsKey("R.string.text_settings")) {
				textSettingsPanel.setTitleRes(presetIndexMap.get("R.string.text_settings"));
			}
			if (presetIndexMap.containsKey("R.string.tab_font")) {
				textSettingsPanel.setFontTabDesc(presetIndexMap.get("R.string.tab_font"));
			}
			if (presetIndexMap.containsKey("R.string.type_bold_on_desc")) {
				textSettingsPanel.setBoldOnDesc(presetIndexMap.get("R.string.type_bold_on_desc"));
			}
			if (presetIndexMap.containsKey("R.string.type_italic_on_desc")) {
				textSettingsPanel.setItalicOnDesc(presetIndexMap.get("R.string.type_italic_on_desc"));
			}
			if (presetIndexMap.containsKey("R.string.type_underline_on_desc")) {
				textSettingsPanel.setUnderlineOnDesc(presetIndexMap.get("R.string.type_underline_on_desc"));
			}
			if (presetIndexMap.containsKey("R.string.type_bold_off_desc")) {
				textSettingsPanel.setBoldOffDesc(presetIndexMap.get("R.string.type_bold_off_desc"));
			}
			if (presetIndexMap.containsKey("R.string.type_italic_off_desc")) {
				textSettingsPanel.setItalicOffDesc(presetIndexMap.get("R.string.type_italic_off_desc"));
			}
			if (presetIndexMap.containsKey("R.string.type_underline_off_desc")) {
				textSettingsPanel.setUnderlineOffDesc(presetIndexMap.get("R.string.type_underline_off_desc"));
			}
			if (presetIndexMap.containsKey("R.string.tab_paragraph")) {
				textSettingsPanel.setParagraphTabDesc(presetIndexMap.get("R.string.tab_paragraph"));
			}
			if (presetIndexMap.containsKey("R.string.tab_paragraph_align")) {
				textSettingsPanel.setParagraphAlignTabDesc(presetIndexMap.get("R.string.tab_paragraph_align"));
			}
			if (presetIndexMap.containsKey("R.string.align_left_desc")) {
				textSettingsPanel.setAlignLeftDesc(presetIndexMap.get("R.string.align_left_desc"));
			}
			if (presetIndexMap.containsKey("R.string.align_center_desc")) {
				textSettingsPanel.setAlignCenterDesc(presetIndexMap.get("R.string.align_center_desc"));
			}
			if (presetIndexMap.containsKey("R.string.align_right_desc")) {
				textSettingsPanel.setAlignRightDesc(presetIndexMap.get("R.string.align_right_desc"));
			}
			if (presetIndexMap.containsKey("R.string.defined_color_desc")) {
				textSettingsPanel.setDefinedColorDesc(presetIndexMap.get("R.string.defined_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.custom_color_desc")) {
				textSettingsPanel.setCustomColorDesc(presetIndexMap.get("R.string.custom_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.text_preview_desc")) {
				textSettingsPanel.setPreviewDesc(presetIndexMap.get("R.string.text_preview_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_scrollbar_desc")) {
				textSettingsPanel.setScrollbarDesc(presetIndexMap.get("R.string.settingview_scrollbar_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_close_btn_desc")) {
				textSettingsPanel.setCloseDesc(presetIndexMap.get("R.string.settingview_close_btn_desc"));
			}
			if (presetIndexMap.containsKey("R.string.text_font_desc")) {
				textSettingsPanel.setFontDesc(presetIndexMap.get("R.string.text_font_desc"));
			}
			if (presetIndexMap.containsKey("R.string.text_size_desc")) {
				textSettingsPanel.setSizeDesc(presetIndexMap.get("R.string.text_size_desc"));
			}
			if (presetIndexMap.containsKey("R.string.tab_list")) {
				textSettingsPanel.setListTabDesc(presetIndexMap.get("R.string.tab_list"));
			}
			if (presetIndexMap.containsKey("R.string.tab_list_none")) {
				textSettingsPanel.setListNoneDesc(presetIndexMap.get("R.string.tab_list_none"));
			}
			if (presetIndexMap.containsKey("R.string.list_desc")) {
				textSettingsPanel.setListDesc(presetIndexMap.get("R.string.list_desc"));
			}
			if (presetIndexMap.containsKey("R.string.select_desc")) {
				textSettingsPanel.setSelectDesc(presetIndexMap.get("R.string.select_desc"));
			}
			setTextSettingView(textSettingsPanel.getView());
			// This reads back the field just assigned. It needs textSettingView to have layout
			// params, which getView's result must provide.
			textSettingViewWidth = textSettingView.getLayoutParams().width;
			setTextSettingButton(textSettingsPanel.settingButton);
			setFontSpinner(textSettingsPanel.fontSpinner);
			registerView(textSettingsPanel.contentLayout);
			// The six swatches are passed in the order A, D, B, E, C, F. That order is what
			// setColorViews receives positionally.
			if (colorPickerPanel != null) {
				colorPickerPanel.setColorViews(textSettingsPanel.colorSwatchA,
						textSettingsPanel.colorSwatchD,
						textSettingsPanel.colorSwatchB,
						textSettingsPanel.colorSwatchE,
						textSettingsPanel.colorSwatchC,
						textSettingsPanel.colorSwatchF);
			}
			// The tab group's children are gathered into spinnerViews.
			collectChildViews(textSettingsPanel.tabGroup);
			setTextColorController(textSettingsPanel.colorController);
			setTextColorPalette(textSettingsPanel.colorPalette);
			if (textSettingsPanel.fontTabButton != null && textSettingsPanel.paragraphTabButton != null) {
				textSettingsPanel.fontTabButton.setOnClickListener(clickSettingListener);
				textSettingsPanel.fontTabButton.setOnFocusChangeListener(settingFocusListener);
				textSettingsPanel.paragraphTabButton.setOnClickListener(clickSettingListener);
				textSettingsPanel.paragraphTabButton.setOnFocusChangeListener(settingFocusListener);
				// The font tab starts selected over the paragraph tab, and left alignment starts
				// selected over center and right.
				textSettingsPanel.fontTabButton.setSelected(true);
				textSettingsPanel.paragraphTabButton.setSelected(false);
			}
			if (textSettingsPanel.alignLeftButton != null && textSettingsPanel.alignCenterButton != null && textSettingsPanel.alignRightButton != null) {
				textSettingsPanel.alignLeftButton.setOnClickListener(alignmentClickListener);
				textSettingsPanel.alignCenterButton.setOnClickListener(alignmentClickListener);
				textSettingsPanel.alignRightButton.setOnClickListener(alignmentClickListener);
				textSettingsPanel.alignLeftButton.setSelected(true);
				textSettingsPanel.alignCenterButton.setSelected(false);
				textSettingsPanel.alignRightButton.setSelected(false);
			}
			if (textSettingsPanel.previewView != null) {
				textSettingsPanel.previewView.setOnTouchListener(textPreviewTouchListener);
			}
			if (textSettingsPanel.styleSelector != null) {
				textSettingsPanel.styleSelector.setIndexChangeListener(textScrollListener);
			}
			if (textSettingsPanel.beautifySupport != null) {
				textSettingsPanel.beautifySupport.setLayoutChangeListener(textLayoutChangeListener);
			}
		}
	}

	/**
	 * Creates the fill panel on first use. Its color controller and palette become the filling
	 * color pair.
	 */
	private void initFillSettings() {
		if (getContext() != null && beautifySettingsPanel == null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT || dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| isTabletDevice()) {
				beautifySettingsPanel = new TabletBeautifySettingsPanel(getContext(), sdkResourcePath);
			} else {
				beautifySettingsPanel = new BeautifySettingsPanel(getContext(), sdkResourcePath);
			}
			fillingSettingsPanel = fillingSettingPanel = beautifySettingsPanel;
		}
		if (beautifySettingsPanel != null) {
			if (presetIndexMap.containsKey("R.string.filling_settings")) {
				beautifySettingsPanel.setTitleRes(presetIndexMap.get("R.string.filling_settings"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_expand_desc")) {
				beautifySettingsPanel.setExpandDesc(presetIndexMap.get("R.string.settingview_expand_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_contract_desc")) {
				beautifySettingsPanel.setContractDesc(presetIndexMap.get("R.string.settingview_contract_desc"));
			}
			if (presetIndexMap.containsKey("R.string.settingview_close_btn_desc")) {
				beautifySettingsPanel.setCloseDesc(presetIndexMap.get("R.string.settingview_close_btn_desc"));
			}
			if (presetIndexMap.containsKey("R.string.defined_color_desc")) {
				beautifySettingsPanel.setDefinedColorDesc(presetIndexMap.get("R.string.defined_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.custom_color_desc")) {
				beautifySettingsPanel.setCustomColorDesc(presetIndexMap.get("R.string.custom_color_desc"));
			}
			if (presetIndexMap.containsKey("R.string.select_desc")) {
				beautifySettingsPanel.setSelectDesc(presetIndexMap.get("R.string.select_desc"));
			}
			setFillingSettingView(beautifySettingsPanel.getView());
			setFillingSettingButton(beautifySettingsPanel.settingButton);
			setFillingColorController(beautifySettingsPanel.colorController);
			setFillingColorPalette(beautifySettingsPanel.colorPalette);
			// The fill panel shares palletToggleClickListener with the pen panel, so that listener
			// serves both panels.
			if (beautifySettingsPanel.paletteToggle != null) {
				beautifySettingsPanel.paletteToggle.setOnClickListener(palletToggleClickListener);
				beautifySettingsPanel.paletteToggleAlt.setOnClickListener(palletToggleClickListener);
			}
		}
	}

	/**
	 * android.os.SystemProperties is reached through reflection, and its static get(String) is
	 * invoked with the class object as the receiver. Any failure, including a missing class or
	 * method, is logged and reported as not a tablet.
	 */
	private boolean isTabletDevice() {
		try {
			ClassLoader classLoader = getContext().getClassLoader();
			@SuppressWarnings("rawtypes")
			Class systemProperties = classLoader.loadClass("android.os.SystemProperties");

			//Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = new Class[1];
			paramTypes[0] = String.class;

			Method get = systemProperties.getMethod("get", paramTypes);

			//Parameters
			Object[] params = new Object[1];
			params[0] = "ro.build.characteristics";
			String characteristics = (String) get.invoke(systemProperties, params);

			// This is a substring match, so any characteristics value that contains "tablet"
			// counts. A null result counts as not a tablet.
			if (characteristics != null && characteristics.contains("tablet")) {
				return true;
			}
		} catch (Exception e) {
			DebugLog.print("AbstractSettingView isTablet() Exception");
			return false;
		}
		return false;
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pen and eraser panels are released, while the text and fill panels are not. The
		// flags are cleared so a later attach starts over, and an open confirmation dialog is
		// cancelled so it does not outlive the view.
		super.onDetachedFromWindow();

		if (penSettingsPanel != null) {
			penSettingsPanel.release();
		}
		if (eraserPanel != null) {
			eraserPanel.release();
		}
		penPanelCreated = false;
		eraserPanelCreated = false;
		textPanelCreated = false;
		fillingPanelCreated = false;

		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.cancel();
		}
	}

	/**
	 * Pushes the stroke's eraser width into the size bar only while the view is shown and only
	 * when the two differ. The accessibility text is refreshed only after such a change and only
	 * when the eraser panel exists.
	 */
	private void updateEraserSeekBar() {
		//Update seekbar
		if (canvasView != null && canvasView.strokeSetting != null && isShown()
				&& eraserWidthSeekBar != null && eraserWidthSeekBar.getProgress() != canvasView.strokeSetting.getEraserWidth()) {
			eraserWidthSeekBar.setProgress(canvasView.strokeSetting.getEraserWidth());
			if (eraserPanel != null) {
				// Maps the eraser progress onto a 0–100 percentage for the accessibility
				// description, using integer division. With the maximum of 69 set in
				// initEraserSettings, a progress of 35 gives 3500 / 69 = 50.
				int value = (eraserWidthSeekBar.getProgress() * 100) / eraserWidthSeekBar.getMax();
				eraserWidthSeekBar.setContentDescription(String.format(eraserPanel.sizeDescFormat, value));
			}
		}
	}

	private void syncBeautifySliders() {
		// Nothing is synced while the view is hidden or before a canvas and its stroke setting
		// exist. A hidden panel therefore keeps stale slider positions until it is synced again
		// while visible.
		if (canvasView != null && canvasView.strokeSetting != null && isShown()) {
			//Update seekbar
			if (cursiveSeekBar != null && cursiveSeekBar.getProgress() + PenSettingInfo.STYLE_VALUE_MIN != canvasView.strokeSetting.getBeautifyStyleParams()[0]) {
				cursiveSeekBar.setProgress(canvasView.strokeSetting.getBeautifyStyleParams()[0] - PenSettingInfo.STYLE_VALUE_MIN);
				if (penSettingsPanel != null) {
					// The percentage is taken from the shifted progress, not from the raw
					// parameter. If STYLE_VALUE_MIN were 1, a cursive value of 7 would give
					// progress 6 out of a maximum of 11, so 600 / 11 = 54.
					int value = (cursiveSeekBar.getProgress() * 100) / cursiveSeekBar.getMax();
					cursiveSeekBar.setContentDescription(String.format(penSettingsPanel.cursiveDescFormat, value));
				}
			}
			if (sustenanceSeekBar != null && sustenanceSeekBar.getProgress() + PenSettingInfo.STYLE_VALUE_MIN != canvasView.strokeSetting.getBeautifyStyleParams()[1]) {
				sustenanceSeekBar.setProgress(canvasView.strokeSetting.getBeautifyStyleParams()[1] - PenSettingInfo.STYLE_VALUE_MIN);
				if (penSettingsPanel != null) {
					int value = (sustenanceSeekBar.getProgress() * 100) / sustenanceSeekBar.getMax();
					sustenanceSeekBar.setContentDescription(String.format(penSettingsPanel.sustenanceDescFormat, value));
				}
			}
			if (dummySeekBar != null && dummySeekBar.getProgress() + PenSettingInfo.STYLE_VALUE_MIN != canvasView.strokeSetting.getBeautifyStyleParams()[2]) {
				dummySeekBar.setProgress(canvasView.strokeSetting.getBeautifyStyleParams()[2] - PenSettingInfo.STYLE_VALUE_MIN);
				if (penSettingsPanel != null) {
					int value = (dummySeekBar.getProgress() * 100) / dummySeekBar.getMax();
					dummySeekBar.setContentDescription(String.format(penSettingsPanel.dummyDescFormat, value));
				}
			}
			// The modulation bar reads element 5 of the style parameters, not element 3. Elements
			// 3 and 4 have no bar here but are still copied into modeContext below.
			if (modulationSeekBar != null && modulationSeekBar.getProgress() + PenSettingInfo.STYLE_VALUE_MIN != canvasView.strokeSetting.getBeautifyStyleParams()[5]) {
				modulationSeekBar.setProgress(canvasView.strokeSetting.getBeautifyStyleParams()[5] - PenSettingInfo.STYLE_VALUE_MIN);
				if (penSettingsPanel != null) {
					int value = (modulationSeekBar.getProgress() * 100) / modulationSeekBar.getMax();
					modulationSeekBar.setContentDescription(String.format(penSettingsPanel.modulationDescFormat, value));
				}
			}

			//Update modeContext
			modeContext.mSetting.setStyleParams(canvasView.strokeSetting.getBeautifyStyleParams());
			modeContext.mSetting.setBeautifyId(canvasView.strokeSetting.getBeautifyId());
			modeContext.mSetting.setLineFillStyle(canvasView.strokeSetting.getBeautifyLineFillStyleIndex());
			modeContext.mSetting.setSlantValue(canvasView.strokeSetting.getBeautifySlantIndex());

			//Update beautify preview
			if (penSettingPreView != null) {
				penSettingPreView.setBeautifySetting(canvasView.strokeSetting);
				penSettingPreView.setBeautifyType(canvasView.strokeSetting.getPenType());
				penSettingPreView.setPenColor(canvasView.strokeSetting.getPenColor());
			}
			//Select pen type
			updatePenTypeButtons();
			//Select the beautify style
			updatePenTypeSelection(canvasView.strokeSetting.getBeautifyId());
		}
	}

	/**
	 * Selects the panel's pen type and type buttons from the stroke's pen type.
	 * canvasView.strokeSetting is assumed to be non-null whenever canvasView is.
	 */
	private void updatePenTypeButtons() {
		if (penSettingsPanel != null) {
			// Pen type 7 and pen type 5 both map to panel pen type 1. They differ only in which
			// type button is selected and in the brush type: 1 is the beautify variant and 0 is
			// the normal one. Every other pen type falls back to panel pen type 0 and leaves the
			// buttons untouched.
			if (canvasView != null && canvasView.strokeSetting.getPenType() == 7) {
				penSettingsPanel.setPenType(1);
				penSettingsPanel.normalTypeButton.setSelected(false);
				penSettingsPanel.beautifyTypeButton.setSelected(true);
				penSettingsPanel.setBrushType(1);
			} else if (canvasView != null && canvasView.strokeSetting.getPenType() == 5) {
				penSettingsPanel.setPenType(1);
				penSettingsPanel.normalTypeButton.setSelected(true);
				penSettingsPanel.beautifyTypeButton.setSelected(false);
				penSettingsPanel.setBrushType(0);
			} else {
				penSettingsPanel.setPenType(0);
			}
		}
	}
    private PenColorSlider fillingColorSlider;

    private void refreshPenSettings() {
        if ((canvasView != null && canvasView.penSettingInfo != null) && isShown()) {
            if (penWidthSeekBar != null && canvasView.penSettingInfo.getPenType() != 4) {
                int iMax = penWidthSeekBar.getMax();
                int iProgress = penWidthSeekBar.getProgress();
                int widthPercent = 0;
                if (iProgress != (canvasView.penSettingInfo.getPenWidth() - 1)) {
                    // Progress is zero-based while pen width starts at 1, so width w sets progress
                    // w - 1.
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

            if (penColorController != null) {
                penColorController.setPalette(penColorPalette, canvasView.penSettingInfo.getPenColor());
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
            // Slot 0 of spinnerViews is the size spinner. Slots 1, 2 and 3 are the bold, italic
            // and underline toggles, as the switch below shows.
            Spinner sizeSpinner = (Spinner) spinnerViews[0];
            if (sizeSpinner != null) {
                // Spinner positions start at text size 5, so size 5 selects item 0 and size 12
                // selects item 7. A size below 5 gives a negative position.
                sizeSpinner.setSelection(canvasView.textSettingInfo.getTextSize() - 5);
                if (textSettingsPanel != null) {
                    sizeSpinner.setContentDescription(String.format(textSettingsPanel.textSizeFormat, canvasView.textSettingInfo.getTextSize()));
                }
            }
            // The font spinner is matched by position against fontKeys, so both must list fonts
            // in the same order. If no key matches, the selection stays unchanged.
            if (fontSpinner != null && fontKeys != null) {
                for (int i = 0; i < fontKeys.size(); i++) {
                    String textFont = canvasView.textSettingInfo.getTextFont();
                    if (textFont != null && textFont.equals(fontKeys.get(i))) {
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
                boolean isUnderlineOn = false;
                boolean isItalicOn = false;
                boolean isBoldOn = false;
                // The text type is a bit set: 1 is bold, 2 is italic and 4 is underline. For
                // example, 5 means bold and underline. Values outside 0 to 7 leave all toggles as
                // they are and report every style as off.
                switch (canvasView.textSettingInfo.getTextType()) {
                    case 0:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(false);
                        isUnderlineOn = false;
                        isItalicOn = false;
                        isBoldOn = false;
                        break;

                    case 1:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(false);
                        isUnderlineOn = false;
                        isItalicOn = false;
                        isBoldOn = true;
                        break;

                    case 2:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(false);
                        isUnderlineOn = false;
                        isItalicOn = true;
                        isBoldOn = false;
                        break;

                    case 3:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(false);
                        isUnderlineOn = false;
                        isItalicOn = true;
                        isBoldOn = true;
                        break;

                    case 4:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(true);
                        isUnderlineOn = true;
                        isItalicOn = false;
                        isBoldOn = false;
                        break;

                    case 5:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(false);
                        spinnerViews[3].setSelected(true);
                        isUnderlineOn = true;
                        isItalicOn = false;
                        isBoldOn = true;
                        break;

                    case 6:
                        spinnerViews[1].setSelected(false);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(true);
                        isUnderlineOn = true;
                        isItalicOn = true;
                        isBoldOn = false;
                        break;

                    case 7:
                        spinnerViews[1].setSelected(true);
                        spinnerViews[2].setSelected(true);
                        spinnerViews[3].setSelected(true);
                        isUnderlineOn = true;
                        isItalicOn = true;
                        isBoldOn = true;
                        break;
                }

                updateContentDescriptions(isBoldOn, isItalicOn, isUnderlineOn);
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
            setPalletViewState(fillingPalletOpen, 4);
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
     * Shown clear-all means size option NORMAL with a compact eraser panel. Hidden means option
     * MINI with the full panel. eraserPanel must already exist, because there is no null check here.
     */
    public void setEraserClearAllVisible(boolean show) {
        if (show) {
            eraserSizeOption = SETTINGVIEW_SIZE_OPTION_NORMAL;
            eraserPanel.setCompact(true);
        } else {
            eraserSizeOption = SETTINGVIEW_SIZE_OPTION_MINI;
            eraserPanel.setCompact(false);
        }
    }

    String getSettingName() {
        return insertTextLabel;
    }

    /**
     * Before the canvas is attached, the listener is parked as the alternate, and the publish
     * methods promote it later. Once attached, it replaces both, so the one replaced is not heard
     * again.
     */
    public void setOnSettingChangedListener(OnSettingChangedListener l) {
        if (canvasView == null)
            alternateSettingChangedListener = l;
        else
            settingChangedListener = alternateSettingChangedListener = l;
    }

    public int getPenSettingViewSizeOption() {
        return penSizeOption;
    }

    /**
     * NORMAL is collapsed, MINI is expanded (and turns off auto-hide), EXT is size-expanded and
     * MEDIUM is size-forced. Any other value is rejected and returns false. The prior expansion
     * state (the side panel of MINI included) is passed so the panel width can adjust.
     */
    public boolean setPenSettingViewSizeOption(int idx) {
        if (idx == SETTINGVIEW_SIZE_OPTION_NORMAL) {
            penSizeOption = idx;
            if (penSettingsPanel != null) {
                boolean wasExpanded = penSettingsPanel.sizeExpanded || penSettingsPanel.sidePanel.getVisibility() == View.VISIBLE;
                penSettingsPanel.sizeExpanded = false;
                penSettingsPanel.sizeForced = false;
                if (canvasView != null && canvasView.penSettingInfo != null)
                    penSettingsPanel.setExpanded(false, canvasView.penSettingInfo.getPenType());
                else
                    penSettingsPanel.setExpanded(false, 0);
                updatePanelWidth(1, wasExpanded);
            }
            return true;
        } else if (idx == SETTINGVIEW_SIZE_OPTION_MINI) {
            penSizeOption = idx;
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
        } else if (idx == SETTINGVIEW_SIZE_OPTION_EXT) {
            penSizeOption = idx;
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
        } else if (idx == SETTINGVIEW_SIZE_OPTION_MEDIUM) {
            penSizeOption = idx;
            if (penSettingsPanel != null) {
                boolean wasExpanded = penSettingsPanel.sizeExpanded || penSettingsPanel.sidePanel.getVisibility() == View.VISIBLE;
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
        return textSizeOption;
    }

    /**
     * NORMAL and EXT are treated the same (full panel), and MINI is compact. Other values return
     * false with no change.
     */
    public boolean setTextSettingViewSizeOption(int idx) {
        if (idx == SETTINGVIEW_SIZE_OPTION_MINI) {
            textSizeOption = idx;
            if (textSettingsPanel != null)
                textSettingsPanel.setCompact(true);
            return true;
        } else if (idx == SETTINGVIEW_SIZE_OPTION_EXT || idx == SETTINGVIEW_SIZE_OPTION_NORMAL) {
            textSizeOption = idx;
            if (textSettingsPanel != null)
                textSettingsPanel.setCompact(false);
            return true;
        }
        return false;
    }

    public int getEraserSettingViewSizeOption() {
        return eraserSizeOption;
    }

    public boolean setEraserSettingViewSizeOption(int idx) {
        if (idx == SETTINGVIEW_SIZE_OPTION_MINI) {
            eraserSizeOption = idx;
            if (eraserPanel != null)
                eraserPanel.setCompact(true);
            return true;
        } else if (idx == SETTINGVIEW_SIZE_OPTION_EXT || idx == SETTINGVIEW_SIZE_OPTION_NORMAL) {
            eraserSizeOption = idx;
            if (eraserPanel != null)
                eraserPanel.setCompact(false);
            return true;
        }
        return false;
    }

    public int getFillingSettingViewSizeOption() {
        return fillingSizeOption;
    }

    /**
     * The compact option (MINI) also marks the filling palette closed.
     */
    public boolean setFillingSettingViewSizeOption(int idx) {
        if (idx == SETTINGVIEW_SIZE_OPTION_MINI) {
            fillingSizeOption = idx;
            fillingPalletOpen = false;
            if (beautifySettingsPanel != null)
                beautifySettingsPanel.setCompact(true);
            return true;
        } else if (idx == SETTINGVIEW_SIZE_OPTION_EXT || idx == SETTINGVIEW_SIZE_OPTION_NORMAL) {
            fillingSizeOption = idx;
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
        clearAllIntercepted = clearAllPending = bCustomClearAll;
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
                newView = new PresetTabletItem(getContext(), sdkResourcePath, presetDeleteDesc,
                        penTypeName);
                presetView = ((PresetTabletItem) newView).getItemView();
            } else {
                newView = new PresetListItem(getContext(), sdkResourcePath, presetDeleteDesc,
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
                builder.setMessage(deletePresetMessage);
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
                brushHelper.setEraserSettings(canvasView.eraserSettingInfo, requestProcessQueue);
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
        if (penPanelCreated == false) {
            initPenSettings();

            if (canvasView != null && canvasView.penSettingInfo != null)
                updatePenViews();
            if (penSettingView.getParent() != AbstractSettingView.this)
                AbstractSettingView.this.addView(penSettingView);
            penSettingView.setVisibility(View.INVISIBLE);

            if (presetStore == null)
                initFontLoader();
            initViewsFromStyle();
            setPenListeners();
            setBeautifyListeners();
            if (presetLayout != null)
                presetLayout.attach(modeContext);
            if (presetStore != null)
                presetStore.attach(modeContext);
            if (penColorController != null)
                penColorController.attach(modeContext);
            if (penColorPalette != null)
                penColorPalette.attach(modeContext);

            // The stored size option is re-applied now that penSettingsPanel exists, because a
            // call made before this point only recorded the index.
            setPenSettingViewSizeOption(penSizeOption);
            // So are the height and the preset button's flag.
            if (penSettingViewHeight > 0)
                setPenSettingViewHeight(penSettingViewHeight);
            setPresetSaveButtonFlag(presetSaveButtonDim);

            showBeautifyTab(beautifyTabShown);
            penPanelCreated = true;
        }
        return penSettingView;
    }

    View getTextSettingView() {
        if (textPanelCreated == false) {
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
            setTextSettingViewSizeOption(textSizeOption);
            textPanelCreated = true;
            selectModeByIndex(savedTextType);
        }
        return textSettingView;
    }

    /**
     * This is shared by every instance. While it is set, the text panel is neither hidden by
     * hideOtherPanels nor saved.
     */
    private static boolean sSuppressed = false;
    private View[] textStyleButtons;
    private BeautifyStyleSupport.LayoutChangeListener layoutListener;
    String settingTitle;
    private boolean penPalletOpen;
    private String penTypeTitle;
    private String penColorTitle;
    private String penWidthTitle;
    private String penAlphaTitle;
    private String beautifyTitle;
    private String textTitle;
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
                            this.penColorController.updateColor(this.penColorPalette, 0xFFFFFF & newColor);
                        }
                    }

                    if(this.penSettingsPanel != null) {
                        if(this.penSettingsPanel.colorPreview != null) {
                            // Forces the preview fully opaque by keeping the low 24 RGB bits and
                            // setting alpha to 0xFF. For example, 0x33123456 becomes 0xFF123456.
                            this.penSettingsPanel.colorPreview.setColor(0xFF000000 | newColor & 0xFFFFFF);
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
                            this.textColorController.updateColor(this.textColorPalette, 0xFFFFFF & newColor);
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
                        this.fillingColorController.updateColor(this.fillingColorPalette, 0xFFFFFF & newColor);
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
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnPenSettingViewShow(false));
            }
        }

        if(this.eraserPanelCreated && exceptPanelIndex != 2 && this.getEraserSettingView().getVisibility() == View.VISIBLE) {
            this.getEraserSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnEraserSettingViewShow(false));
            }
        }

        if(this.fillingPanelCreated && exceptPanelIndex != 4 && this.getFillingSettingView().getVisibility() == View.VISIBLE) {
            this.getFillingSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnFillingSettingViewShow(false));
            }
        }

        if(!sSuppressed && this.textPanelCreated && exceptPanelIndex != 3 && this.getTextSettingView().getVisibility() == View.VISIBLE) {
            this.getTextSettingView().setVisibility(INVISIBLE);
            if(this.modeContext != null) {
                this.modeContext.mEventBusManager.post(this.modeContext.mEventBusManager.new OnTextSettingViewShow(false));
            }
        }

    }

    public int getPresetCount() {
        if(this.presetStore == null) {
            // Loads the store on first use. The count is then read unconditionally, so
            // initFontLoader must leave presetStore set.
            this.initFontLoader();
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
                if(showDialog && this.showMaxPresetToast) {
                    Toast.makeText(this.getContext(), String.format(this.maxPresetMessage, 12), Toast.LENGTH_SHORT).show();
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
                        this.showToast();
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
            this.autoHideEnabled = open;
            if(this.penSettingsPanel != null) {
                if(this.canvasView != null && this.canvasView.penSetting != null) {
                    this.penSettingsPanel.setPalletOpen(open, this.canvasView.penSetting.getPenType());
                } else {
                    this.penSettingsPanel.setPalletOpen(open, 0);
                }
                this.updatePanelWidth(1, changed);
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
    void updatePanelWidth(int settingView, boolean changed) {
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

    public void setPenSettingViewHeight(int viewHeight) {
        this.penSettingViewHeight = viewHeight;
        if(this.penSettingsPanel != null) {
            // The height is given in dip and converted to pixels. The scroll controller refresh is
            // posted 100 ms later so that it runs after the new layout params have been applied.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.panelContainer.getLayoutParams();
            params.height = this.penSettingsPanel.dipToPixel(viewHeight);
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

    private boolean presetSaveButtonDim;

    public void setPresetSaveButtonFlag(boolean flag) {
        this.presetSaveButtonDim = flag;
        if(this.penSettingsPanel != null) {
            this.penSettingsPanel.setPresetSaveButtonDim(flag);
        }

    }

    public void setDisplayPresetFullToastPopUp(boolean flag) {
        this.showMaxPresetToast = flag;
        this.showPresetMaxToast = this.showPresetMaximumToast = flag;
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
                ret = this.penSettingsPanel.pixelToDip(this.penSettingView.getWidth());
            }
        } else if(toolbox == 2 && this.eraserSettingView != null) {
            if(this.eraserSettingView.getVisibility() == View.VISIBLE) {
                if(this.eraserPanel == null) {
                    return this.eraserSettingView.getWidth();
                }
                ret = this.eraserPanel.pixelToDip(this.eraserSettingView.getWidth());
            }
        } else if(toolbox == 3 && this.textSettingView != null) {
            if(this.textSettingView.getVisibility() == View.VISIBLE) {
                if(this.textSettingsPanel == null) {
                    return this.textSettingView.getWidth();
                }
                ret = this.textSettingsPanel.pixelToDip(this.textSettingView.getWidth());
            }
        } else if(toolbox == 4 && this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            if(this.fillingSettingsPanel == null) {
                return this.fillingSettingView.getWidth();
            }
            ret = this.fillingSettingsPanel.pixelToDip(this.fillingSettingView.getWidth());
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
                ret = this.penSettingsPanel.pixelToDip(this.penSettingView.getHeight());
            }
        } else if(toolbox == 2 && this.eraserSettingView != null) {
            if(this.eraserSettingView.getVisibility() == View.VISIBLE) {
                if(this.eraserPanel == null) {
                    return this.eraserSettingView.getHeight();
                }
                ret = this.eraserPanel.pixelToDip(this.eraserSettingView.getHeight());
            }
        } else if(toolbox == 3 && this.textSettingView != null) {
            if(this.textSettingView.getVisibility() == View.VISIBLE) {
                if(this.textSettingsPanel == null) {
                    return this.textSettingView.getHeight();
                }
                ret = this.textSettingsPanel.pixelToDip(this.textSettingView.getHeight());
            }
        } else if(toolbox == 4 && this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            if(this.fillingSettingsPanel == null) {
                return this.fillingSettingView.getHeight();
            }
            ret = this.fillingSettingsPanel.pixelToDip(this.fillingSettingView.getHeight());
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
            // ACTION_HOVER_EXIT is always dispatched, even outside the visible rect, so children
            // get to finish their hover state.
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.eraserSettingView != null && this.eraserSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.eraserSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.textSettingView != null && this.textSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.textSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                ret = super.dispatchHoverEvent(event);
            }
            return ret;
        } else if(this.fillingSettingView != null && this.fillingSettingView.getVisibility() == View.VISIBLE) {
            hoverRect = new Rect();
            this.fillingSettingView.getLocalVisibleRect(hoverRect);
            if(hoverRect.contains((int)event.getX(), (int)event.getY()) || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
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
        int penTypeNumber;
        if(penType == 0) {
            penTypeNumber = 1;
        } else if(penType == 1) {
            penTypeNumber = 2;
        } else if(penType == 5) {
            penTypeNumber = 3;
        } else if(penType == 2) {
            penTypeNumber = 4;
        } else if(penType == 3) {
            penTypeNumber = 5;
        } else {
            penTypeNumber = 0;
        }

        // Scales size to a percentage of 72 and alpha to a percentage of 255, using integer
        // division. For example, size 36 gives 50 and alpha 128 gives 50.
        textSize = textSize * 100 / 72;
        alpha = alpha * 100 / 255;
        return String.format(template, penTypeNumber, textSize, alpha);
    }

    public void saveCurrentSetting() {
        this.applyCurrentSetting();
        // applyCurrentSetting runs first, so the stored presets and settings are written before
        // the pen type, palette and text state. Here canvasView, penSetting and brushHelper must
        // not be null.
        this.brushHelper.savePenType(this.penSizeOption, false);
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
    private void updateContentDescriptions(boolean bold, boolean italic, boolean underline) {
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

    void setSavedPenType(int penSizeOption) {
        this.penSizeOption = penSizeOption;
    }

    void setPenPalletOpen(boolean open) {
        this.penPalletOpen = open;
        this.autoHideEnabled = open;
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
            if(this.settingDialog == null) {
                this.settingDialog = new SettingDialog(this.getContext());
                this.settingDialog.setSettingView(this);
            }
        } else if(this.settingDialog != null) {
            this.settingDialog.releaseSettingView(this);
            this.settingDialog = null;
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
        // Saving only happens while the font context (getFontContext) is this view's own context,
        // that is, before setPackageName has switched to another package's context.
        if(this.getFontContext().equals(this.getContext())) {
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
    }
}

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
import java.util.Objects;

/**
 * Settings panel host for the pen, eraser, text and filling panels. Each listener here writes its
 * change to the canvas pen or text setting, mirrors it into modeContext.mSetting when a stage
 * exists, and announces it on modeContext.mEventBusManager.
 */
public abstract class AbstractSettingView extends FrameLayout {
    private CanvasView canvasView;
    private ModeContext modeContext;
    private PenSettingPreView penPreview;
    private ColorPickerPanel colorPickerPanel;
    private View[] textOptionViews;
    private SeekBar cursiveSeekBar;
    private SeekBar sustenanceSeekBar;
    private SeekBar dummySeekBar;
    private SeekBar modulationSeekBar;
    private SeekBar penWidthSeekBar;
    private SeekBar penAlphaSeekBar;
    private PanelHolder primaryHolder;
    private PanelHolder secondaryHolder;
    private SeekBar eraserWidthSeekBar;
    private View penCloseButton;
    private View eraserCloseButton;
    private View textCloseButton;
    private View fillingCloseButton;
    SettingChangeListener settingChangeListener;
    private View extraPanelView;
    private View extraHandleView;
    private Spinner fontSpinner;
    private PresetManager presetManager;
    private int currentSettingType;
    OnSettingChangedListener settingChangedListener;
    OnSettingChangedListener secondarySettingChangedListener;
    OnSettingViewExpandedListener settingViewExpandedListener;
    SettingGroup settingGroup;
    ScrollController scrollController;
    PenSettingPanel penSettingPanel;
    EraserPanel eraserPanel;
    TextSettingPanel textSettingPanel;
    BeautifySettingsPanel beautifySettingsPanel;
    private int[] penTypeMap;
    private int selectedPenIndex;
    private int selectedEraserIndex;
    private int selectedTextIndex;
    private int selectedFillingIndex;
    private int selectedPresetIndex;
    private boolean clearAllPending;
    private boolean textEditing;
    private String textBoxHint;
    OnPresetChangeListener presetChangeListener;
    String presetDeleteMessage;
    String deleteText;
    String presetExistsMessage;
    String presetMaximumMessage;
    boolean showPresetMaximumToast;
    String sdkResourcePath;
    ArrayList<String> fontNames;
    ArrayList<String> fontDisplayNames;
    ArrayList<String> textSizes;
    HashMap<String, Integer> resourceIds;
    HashMap<String, String> stringValues;
    private Context appContext;
    private boolean penExpanded;
    private boolean presetEditing;
    private String textBoxDeleteDesc;
    private String objectDeleteDesc;
    private String rotateLeftDesc;
    private String rotateRightDesc;
    private String closeButtonDesc;
    private boolean closeButtonEnabled;
    private boolean keepPenColor;
    private String presetPreviewDesc;
    private String dropperColorDesc;
    private AdapterView.OnItemSelectedListener fontSelectedListener;
    private View.OnClickListener penButtonClickListener;
    private View.OnClickListener presetViewClickListener;
    private View.OnClickListener closeButtonClickListener;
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
    private AdapterView.OnItemSelectedListener textSizeSelectedListener;
    private View.OnClickListener clearAllClickListener;
    private View.OnClickListener paletteToggleClickListener;
    private View.OnFocusChangeListener modeFocusChangeListener;
    private View.OnClickListener modeClickListener;
    private View.OnClickListener textAlignmentClickListener;
    private View.OnFocusChangeListener penTypeFocusChangeListener;
    private View.OnClickListener penTypeClickListener;
    private View.OnFocusChangeListener beautifyFocusChangeListener;
    private View.OnClickListener beautifyClickListener;
    private View.OnClickListener beautifyResetClickListener;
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
    private PresetLinearLayout.PresetSelectListener presetSelectListener;
    private OnSettingViewExpandedListener expandedEventListener;
    private boolean layoutInitialized;
    private Point[] panelPositions;
    private int panelPositionCount;

    public interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean z);
    }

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
                AbstractSettingView.this.fontSpinner.setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.fontDescFormat, new Object[]{itemText}));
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
                AbstractSettingView.this.selectPresetView(v);
            }
        };
        this.closeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings panel is always collapsed first, whichever close button was
                // pressed. A view that matches none of the four buttons only gets this collapse.
                AbstractSettingView.this.setSettingViewState(false, 1);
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
                        // Unlike the other three close buttons, this one posts the show event with
                        // true even though the filling view was just hidden.
                        AbstractSettingView.this.modeContext.mEventBusManager.post(Objects.requireNonNull(AbstractSettingView.this.modeContext.mEventBusManager).new OnFillingSettingViewShow(true) {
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
                        AbstractSettingView.this.penWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.widthDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                        AbstractSettingView.this.cursiveSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.cursiveDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                    // Slot 1 is the sustenance value. Unlike the other bars, this listener's stop
                    // handler posts the event without calling applyPenSetting.
                    AbstractSettingView.this.canvasView.penSetting.setBeautifyStyleParams(1, resProgress);
                    if (AbstractSettingView.this.penSettingPanel != null) {
                        AbstractSettingView.this.penSettingPanel.updatePreview(AbstractSettingView.this.canvasView.penSetting.getPenType(), AbstractSettingView.this.canvasView.penSetting.getPenColor(), AbstractSettingView.this.canvasView.penSetting.getPenAlpha(), AbstractSettingView.this.canvasView.penSetting.getPenWidth());
                        int newRatio = (resProgress - PenSettingInfo.styleParamBase) * 100 / AbstractSettingView.this.sustenanceSeekBar.getMax();
                        if (newRatio > 100) {
                            newRatio = 100;
                        }
                        AbstractSettingView.this.sustenanceSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.sustenanceDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                        AbstractSettingView.this.dummySeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.dummyDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                        AbstractSettingView.this.modulationSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.modulationDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                        AbstractSettingView.this.penAlphaSeekBar.setContentDescription(String.format(AbstractSettingView.this.penSettingPanel.alphaDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                        AbstractSettingView.this.eraserWidthSeekBar.setContentDescription(String.format(AbstractSettingView.this.eraserPanel.widthDescFormat, new Object[]{Integer.valueOf(newRatio)}));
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
                                ((Spinner) AbstractSettingView.this.textOptionViews[0]).setContentDescription(String.format(AbstractSettingView.this.textSettingPanel.sizeDescFormat, new Object[]{Integer.valueOf(newTextSize)}));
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
                        // Type 5 is the pen button and type 7 is the beautify pen button. The same
                        // codes appear in the click handler and in the preset check below.
                        if (v.equals(AbstractSettingView.this.penSettingPanel.penButton) && hasFocus) {
                            AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                        } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenButton) && hasFocus) {
                            AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                        }
                        AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                        AbstractSettingView.this.updatePenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
                    }
                    AbstractSettingView.this.refreshPenPreview();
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
                    if (v.equals(AbstractSettingView.this.penSettingPanel.penButton)) {
                        AbstractSettingView.this.canvasView.penSetting.setPenType(5);
                    } else if (v.equals(AbstractSettingView.this.penSettingPanel.beautifyPenButton)) {
                        AbstractSettingView.this.canvasView.penSetting.setPenType(7);
                    }
                    if (AbstractSettingView.this.keepPenColor) {
                        AbstractSettingView.this.canvasView.penSetting.setPenColor(penColor);
                    }
                    // The click path never calls applyPenSetting, while the focus path does, so a
                    // click alone only updates the panel state and the preview.
                    AbstractSettingView.this.updatePenType(AbstractSettingView.this.canvasView.penSetting.getPenType());
                    AbstractSettingView.this.refreshPenPreview();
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
                    AbstractSettingView.this.selectBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                }
                AbstractSettingView.this.refreshPenPreview();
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
                    AbstractSettingView.this.selectBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    AbstractSettingView.this.canvasView.applyPenSetting(AbstractSettingView.this.canvasView.penSetting);
                    AbstractSettingView.this.refreshPenPreview();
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
                    AbstractSettingView.this.selectBeautifyStyle(AbstractSettingView.this.canvasView.penSetting.getBeautifyId());
                    AbstractSettingView.this.resetBeautifyParams();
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
                        AbstractSettingView.this.showPresetExists();
                    } else {
                        AbstractSettingView.this.addPresetView(item, false);
                        AbstractSettingView.this.presetManager.add(item);
                    }
                    // 12 is the preset limit shown in the message. This check does not block
                    // adding: the toast appears once the list holds 12 or more, which includes the
                    // add that reaches 12.
                    if (AbstractSettingView.this.presetManager.getPresets().size() >= 12 && AbstractSettingView.this.showPresetMaximumToast) {
                        String toastMassage = String.format(AbstractSettingView.this.presetMaximumMessage, new Object[]{Integer.valueOf(12)});
                        Toast.makeText(AbstractSettingView.this.getContext(), toastMassage, Toast.LENGTH_SHORT).show();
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
    }

}

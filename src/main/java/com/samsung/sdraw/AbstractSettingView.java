package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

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
    private FontListAdapter fontAdapter;
    private PresetCallback presetCallback;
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

    private int[] beautifyStyleIds;

    private int colorIndex;
    private int alphaIndex;
    private int colorIndex2;
    private int beautifyIndex;
    private int penTypeIndex;

    private boolean clearAllDisabled;
    private boolean customDeletePreset;
    private String textboxDeleteDesc;

    OnPresetChangeListener presetChangeListener;
    String deleteLabel;
    String presetExistsMessage;
    String maxPresetMessage;
    String penTypeLabel;
    boolean showMaxPresetToast;
    String beautifyLabel;
    ArrayList<String> presetKeys;
    ArrayList<String> fontDisplayNames;
    ArrayList<String> textSizeLabels;

    /**
     * Package-visible maps keyed by string, the first giving an index and the second a string
     * value for each key.
     */
    HashMap<String, Integer> presetIndexMap;
    HashMap<String, String> presetValueMap;

    private Context cachedContext;

    private boolean autoHideEnabled;
    private boolean dropperMode;
    private String objectDeleteDesc;
    private String rotateLeftLabel;
    private String rotateRightLabel;
    private String closeLabel;
    private String penDescriptionFormat;
    private boolean beautifyTabShown;
    private boolean fillingPanelCreated;
    private String dropperColorLabel;
    private String insertTextLabel;

    private AdapterView.OnItemSelectedListener fontSelectedListener;
    private View.OnClickListener tabClickListener;
    private View.OnClickListener panelClickListener;
    private View.OnClickListener closeButtonClickListener;
    private SeekBar.OnSeekBarChangeListener penWidthSeekListener;
    private SeekBar.OnSeekBarChangeListener alphaSeekListener;
    private SeekBar.OnSeekBarChangeListener cursiveSeekListener;
    private SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
    private SeekBar.OnSeekBarChangeListener dummySeekListener;
    private SeekBar.OnSeekBarChangeListener modulationSeekListener;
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
    private IndexSelector.IndexChangeListener beautifyStyleCallback;
    private BeautifyStyleSupport.LayoutChangeListener scrollStartListener;
    private BeautifyStyleSupport.LayoutChangeListener scrollStopListener;

    private boolean keepPenColor;
    private boolean firstViewEnabled;
    private boolean colorEnabled;
    private boolean beautifyListEnabled;

    private PresetLinearLayout.PresetListener presetSelectListener;
    private OnSettingViewExpandedListener expandedListener;

    private boolean dialogMode;
    /**
     * Array paired with anchorIndex; the index must stay within the array length whenever it is
     * used to read from it.
     */
    private Point[] anchorPoints;
    private int anchorIndex;
}

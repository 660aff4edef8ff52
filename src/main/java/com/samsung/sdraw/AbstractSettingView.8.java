package com.samsung.sdraw;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class AbstractSettingView extends FrameLayout {
	private CanvasView canvasView;
	private ModeContext modeContext;
	private PenSettingPreView penSettingPreView;
	private ColorPickerPanel colorPickerPanel;
	private View[] penTypeButtons;
	private View[] spinnerViews;
	private SeekBar cursiveSeekBar;
	private SeekBar sustenanceSeekBar;
	private SeekBar dummySeekBar;
	private SeekBar modulationSeekBar;
	private SeekBar penWidthSeekBar;
	private SeekBar alphaSeekBar;
	private PenColorSlider penColorController;
	private PenColorSlider textColorController;
	private ColorPalette textColorPalette;
	private PenColorSlider fillingColorController;
	private ColorPalette fillingColorPalette;
	private SeekBar eraserWidthSeekBar;
	private View penSettingButton;
	private View eraserSettingButton;
	private View textSettingButton;
	private View fillingSettingButton;
	SettingChangeListener settingChangeListener;
	private View penSettingView;
	private View eraserSettingView;
	private View textSettingView;
	private View fillingSettingView;
	private Spinner fontSpinner;
	private AlertDialog confirmDialog;
	private int penSettingViewWidth;
	private int textSettingViewWidth;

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
	PanelContainer panelContainer;
	private int[] beautifyStyleIds;
	OnPresetChangeListener presetChangeListener;
	String penTypeLabel;
	String deleteLabel;
	String presetExistsMessage;
	String maxPresetMessage;
	boolean showMaxPresetToast;
	String beautifyLabel;
	HashMap<String, Integer> presetIndexMap;

	private View.OnClickListener palletToggleClickListener;
	private View.OnFocusChangeListener settingFocusListener;
	private View.OnClickListener clickSettingListener;
	private View.OnClickListener alignmentClickListener;
	private View.OnFocusChangeListener penTypeFocusListener;
	private View.OnClickListener penTypeClickListener;
	private View.OnFocusChangeListener beautifyFocusListener;
	private View.OnClickListener beautifyClickListener;
	private View.OnClickListener beautifyResetClickListener;
	private View.OnTouchListener touchDownListener;
	private View.OnTouchListener touchUpListener;
	private IndexSelector.IndexChangeListener penStyleCallback;
	private IndexSelector.IndexChangeListener scrollStopListener;
	private BeautifyStyleSupport.LayoutChangeListener scrollStartListener;
	private BeautifyStyleSupport.LayoutChangeListener scrollStopListener2;
	private boolean firstViewEnabled;
	private boolean colorEnabled;
	private boolean beautifyListEnabled;
	private boolean fillingPanelCreated;
	private PresetLinearLayout.PresetSelectListener presetSelectListener;
	private OnSettingViewExpandedListener expandedListener;
	private int anchorIndex;

	/**
	 * Callbacks for changes made through the setting panels. Widths and alpha are passed as plain
	 * ints.
	 */
	public interface SettingChangeListener {

		void onPenTypeChanged(int type);

		void onColorChanged(int color);

		void onPenAlphaChanged(int alpha);

		void onPenWidthChanged(int width);

		void onEraserWidthChanged(int width);

		void onClearAll();
	}

	// Collects the group's children, starting after the first one
	private void collectChildViews(ViewGroup parent) {
		spinnerViews = null;
		spinnerViews = new View[parent.getChildCount()];
		for (int i = 0; i < parent.getChildCount(); i++) {
			spinnerViews[i] = parent.getChildAt(i + 1);
		}
	}

	private void setFontSpinner(Spinner spinner) {
		fontSpinner = spinner;
	}

	private void setPrimaryButton(PenColorSlider textColorController) {
		this.textColorController = textColorController;
	}

	private void setPrimaryView(ColorPalette textColorPaletteView) {
		textColorPalette = textColorPaletteView;
	}

	private void setSecondaryButton(PenColorSlider fillingColorController) {
		this.fillingColorController = fillingColorController;
	}

	private void setSecondaryView(ColorPalette fillingColorPaletteView) {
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
	}

	private void setEraserSettingButton(View eraserSettingButton) {
		this.eraserSettingButton = eraserSettingButton;
	}

	private void setTextSettingButton(View textSettingButton) {
		this.textSettingButton = textSettingButton;
	}

	private void setFillingSettingButton(View fillingSettingButton) {
		this.fillingSettingButton = fillingSettingButton;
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
				eraserPanel = new TabletEraserPanel(getContext(), beautifyLabel);
			} else {
				eraserPanel = new EraserPanel(getContext(), beautifyLabel);
			}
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
				penSettingsPanel = new TabletPenSettingPanel(getContext(), beautifyLabel);
			} else {
				penSettingsPanel = new PenSettingPanel(getContext(), beautifyLabel);
			}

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
				penSettingsPanel.previewView.setOnTouchListener(touchDownListener);
			}
			if (penSettingsPanel.penTypeSelector != null) {
				penSettingsPanel.penTypeSelector.setIndexChangeListener(penStyleCallback);
			}
			if (penSettingsPanel.beautifySupport != null) {
				penSettingsPanel.beautifySupport.setLayoutChangeListener(scrollStartListener);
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
				textSettingsPanel = new TabletTextSettingPanel(getContext(), beautifyLabel);
			} else {
				textSettingsPanel = new TextSettingPanel(getContext(), beautifyLabel);
			}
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
			registerView(textSettingsPanel.contentLayout);
			setPrimaryButton(textSettingsPanel.colorController);
			setPrimaryView(textSettingsPanel.colorPalette);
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
				textSettingsPanel.previewView.setOnTouchListener(touchUpListener);
			}
			if (textSettingsPanel.styleSelector != null) {
				textSettingsPanel.styleSelector.setIndexChangeListener(scrollStopListener);
			}
			if (textSettingsPanel.beautifySupport != null) {
				textSettingsPanel.beautifySupport.setLayoutChangeListener(scrollStopListener2);
			}
		}
	}

	/**
	 * Creates the fill panel on first use. Its color controller and palette become the secondary
	 * color pair.
	 */
	private void initFillSettings() {
		if (getContext() != null && beautifySettingsPanel == null) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			if (dm.densityDpi == DisplayMetrics.DENSITY_DEFAULT || dm.densityDpi == DisplayMetrics.DENSITY_TV
					|| isTabletDevice()) {
				beautifySettingsPanel = new TabletBeautifySettingsPanel(getContext(), beautifyLabel);
			} else {
				beautifySettingsPanel = new BeautifySettingsPanel(getContext(), beautifyLabel);
			}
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
			setSecondaryButton(beautifySettingsPanel.colorController);
			setSecondaryView(beautifySettingsPanel.colorPalette);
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
		firstViewEnabled = false;
		colorEnabled = false;
		beautifyListEnabled = false;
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
			updateBeautifyStyle(canvasView.strokeSetting.getBeautifyId());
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
}

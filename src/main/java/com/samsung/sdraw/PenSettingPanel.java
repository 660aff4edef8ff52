/*
 * Builds the pen panel's view tree once, in the constructor, and afterwards only toggles
 * visibility and rewrites descriptions. The constructor fills one scrolling column with rows, sets
 * a preset column and a palette column beside it in a horizontal body, and wraps that in the
 * container that getView returns. The row setters show or hide those rows by pen type, brush type
 * and palette state; updatePreview writes the preview's spoken text and colors the transparency
 * strip. The palette toggle follows paletteCollapsed, and setExpanded raises sizeExpanded for the
 * setting view to act on.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.sdraw.AbstractSettingView.OnSettingViewExpandedListener;

/**
 * The pen panel, built in code. Its column scrolls and holds the pen type buttons, the preview,
 * the width and alpha bars, the brush type buttons and, for the beautify brush, its six styles
 * and four style bars. Beside it stand the preset list (shown when the panel is expanded) and the
 * palette with the custom color slider (shown while the palette is open). Several fields are the
 * same view under the names the setting view uses for it.
 */
class PenSettingPanel extends SettingPanel {
    /**
     * Width in dip of the scrolling column; it is also the width handed to frame, even though the
     * body grows when the side columns show.
     */
    static final int WIDTH_DIP = 320;

    /**
     * Root of the panel and what getView returns; its only child is the horizontal body row.
     */
    final PanelContainer container;
    /**
     * Preset column: the empty-list text, the preset list and the add button; hidden until
     * setExpanded(true).
     */
    final LinearLayout sidePanel;
    /**
     * One palette column under three names; hidden until setPalletOpen shows it.
     */
    final LinearLayout palletView;
    final LinearLayout paletteView;
    final LinearLayout palettePanel;
    /**
     * One scroll view under two names; as a ScrollView it takes a single child, so every row goes
     * into beautifySupport.
     */
    final IndexSelector penTypeSelector;
    final IndexSelector scrollView;
    final BeautifyStyleSupport beautifySupport;

    /**
     * Six pen type buttons in the order Pen, Brush, Chinese brush, Pencil, Highlighter, Magic pen;
     * the description setters reach them by index, and no setter here touches index 4.
     */
    final LinearLayout penTypeGroup;
    final ColorPalette penColorGroup;
    final LinearLayout colorPickerView;
    /**
     * The palette column's custom color slider.
     */
    final PenColorSlider thicknessGroup;
    /**
     * The preview, 48 dip tall across the column; previewView is the same view.
     */
    final PenSettingPreView sizeGroup;
    final View previewView;
    /**
     * One swatch under four names, and on the next lines one under three; this class colors
     * neither of them.
     */
    final ColorSwatch colorPreview;
    final ColorSwatch colorPicker;
    final ColorSwatch colorIndicator;
    final ColorSwatch penColorSwatch;
    final ColorSwatch alphaPreview;
    final ColorSwatch alphaColorPreview;
    final ColorSwatch penAlphaSwatch;
    /**
     * A white image shown beside the two swatches.
     */
    final ImageView penPreviewFilterView;

    final SeekBar widthSeekBar;
    final View widthSliderView;
    /**
     * Transparency bar with an 8 dip strip under it; hidden except for the highlighter (see
     * setPenType).
     */
    final LinearLayout alphaRow;
    final View alphaLayout;
    final SeekBar alphaSeekBar;
    final View alphaSliderView;
    /**
     * The strip that updatePreview colors with the pen's color and alpha.
     */
    final ColorSwatch alphaTrackView;
    final View alphaTrack;

    /**
     * Chinese brush and beautify buttons; hidden until a setter shows them.
     */
    final LinearLayout brushTypeRow;
    final Button normalTypeButton;
    final Button normalPenButton;
    final Button penTypeButton;
    final Button beautifyTypeButton;
    final Button beautifyPenButton;
    final Button beautifyPenTypeButton;

    /**
     * Beautify styles: child 0 is the row of six style buttons, children 1 to 4 are the rows that
     * seekBar adds for the four bars, and child 5 is the reset button.
     */
    final LinearLayout penTypeLayout;
    /**
     * Six style buttons, each one view under five names.
     */
    final Button styleButton11;
    final Button styleButton12;
    final Button styleButton5;
    final Button styleButton6;
    final Button styleButton3;
    final Button styleButton1;
    final Button beautifyStyle11Button;
    final Button beautifyStyle12Button;
    final Button beautifyStyle5Button;
    final Button beautifyStyle6Button;
    final Button beautifyStyle3Button;
    final Button beautifyStyle1Button;
    final Button mechanicalButton;
    final Button blockButton;
    final Button artisticInkButton;
    final Button comicsButton;
    final Button wildBrushButton;
    final Button smoothButton;
    final Button firstTypeButton;
    final Button secondTypeButton;
    final Button thirdTypeButton;
    final Button fourthTypeButton;
    final Button fifthTypeButton;
    final Button sixthTypeButton;
    final Button tabPen;
    final Button tabBrush;
    final Button tabChinaBrush;
    final Button tabPencil;
    final Button tabMagicPen;
    final Button beautifyTab;
    final SeekBar cursiveSeekBar;
    final SeekBar sustenanceSeekBar;
    final SeekBar dummySeekBar;
    final SeekBar modulationSeekBar;
    final Button beautifyResetButton;

    /**
     * The preset list; a tablet panel uses PresetTabletLinearLayout.
     */
    final PresetLinearLayout presetLayout;
    final TextView presetEmptyText;
    final PresetButton addPresetButton;
    final Button palletToggle;
    final Button palletButton;
    final Button paletteButton;
    final Button palletToggleAlt;
    final Button palletArrowButton;
    final Button paletteArrowButton;
    /**
     * The setting button built by SettingPanel, under this class's name for it.
     */
    final View penButton;

    int anchorIndex;
    /**
     * True while the palette is hidden, matching its initial state; setPalletOpen keeps it in
     * step, and the expand and contract description setters read it.
     */
    boolean paletteCollapsed = true;
    /**
     * Set by setExpanded(true) and never cleared in this class.
     */
    boolean sizeExpanded;
    boolean sizeForced;

    /**
     * Takes three integers in this order: pen type, width and alpha in percent; setPenPreviewDesc
     * replaces it.
     */
    private String previewFormat = "Pen type %d, thickness %d, transparency %d percent";
    String previewDescription = "";
    String description = "";
    String penPreviewDescription = "";
    /**
     * Each format below is one string held under four or five names; the private set...Format
     * methods assign all the names at once, and nothing in this class formats with them.
     */
    String widthDescriptionFormat;
    String penWidthDescription;
    String thicknessFormat;
    String widthDescFormat;
    String alphaDescriptionFormat;
    String alphaDescription;
    String transparencyFormat;
    String alphaDescFormat;
    String penAlphaDescription;
    String cursiveDescriptionFormat;
    String cursiveDescription;
    String cursiveFormat;
    String cursiveDescFormat;
    String sustenanceDescriptionFormat;
    String sustenanceDescription;
    String sustenanceFormat;
    String sustenanceDescFormat;
    String dummyDescriptionFormat;
    String dummyDescription;
    String dummyFormat;
    String dummyDescFormat;
    String modulationDescriptionFormat;
    String modulationDescription;
    String modulationFormat;
    String modulationDescFormat;
    /**
     * What the palette toggle announces: expand while closed, contract while open.
     */
    private String expandDescription = "Open palette";
    private String contractDescription = "Close palette";
    /**
     * The label of each beautify bar, taken from the rows in penTypeLayout.
     */
    private final TextView[] styleLabels = new TextView[4];
    /**
     * Told on every setExpanded call; it may stay null.
     */
    private OnSettingViewExpandedListener expandedListener;

    PenSettingPanel(Context context, String resourcePath) {
        this(context, resourcePath, false);
    }

    /**
     * tablet picks the tablet preset list and widens the palette column from 200 to 240 dip.
     */
    PenSettingPanel(Context context, String resourcePath, boolean tablet) {
        // SettingPanel supplies column, settingButton and the helpers button, seekBar, frame and
        // dipToPixel used below.
        super(context, resourcePath, "Pen settings");
        penButton = settingButton;
        // Defaults are set first so every format field holds a string before any setter runs.
        setWidthFormat("Thickness %d percent");
        setAlphaFormat("Transparency %d percent");
        setCursiveFormat("Cursive %d percent");
        setSustenanceFormat("Sustenance %d percent");
        setDummyFormat("Dummy %d percent");
        setModulationFormat("Modulation %d percent");

        penTypeSelector = scrollView = new IndexSelector(context);
        beautifySupport = new BeautifyStyleSupport(context);
        penTypeSelector.addView(beautifySupport);
        column.addView(penTypeSelector);

        penTypeGroup = new LinearLayout(context);
        // This order fixes the indexes that the description setters use.
        for (String type : new String[] {"Pen", "Brush", "Chinese brush", "Pencil", "Highlighter", "Magic pen"}) {
            penTypeGroup.addView(button(type));
        }
        beautifySupport.addView(penTypeGroup);

        sizeGroup = new PenSettingPreView(context);
        previewView = sizeGroup;
        beautifySupport.addView(sizeGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPixel(48)));
        LinearLayout swatches = new LinearLayout(context);
        // Chained assignment: the four fields are one swatch.
        colorPreview = colorPicker = colorIndicator = penColorSwatch = new ColorSwatch(context);
        alphaPreview = alphaColorPreview = penAlphaSwatch = new ColorSwatch(context);
        penPreviewFilterView = new ImageView(context);
        penPreviewFilterView.setImageDrawable(new ColorDrawable(0xFFFFFFFF));
        palletToggle = palletButton = paletteButton = button("Palette");
        palletToggleAlt = palletArrowButton = paletteArrowButton = button(">");
        // Selected marks the palette as closed, the same meaning setPalletOpen gives it.
        palletToggle.setSelected(true);
        // The two swatches and the white image, each 32 by 32 dip, followed by the two palette
        // toggles.
        for (View v : new View[] {colorPreview, alphaPreview, penPreviewFilterView}) {
            swatches.addView(v, new LinearLayout.LayoutParams(dipToPixel(32), dipToPixel(32)));
        }
        swatches.addView(palletToggle);
        swatches.addView(palletToggleAlt);
        beautifySupport.addView(swatches);

        widthSeekBar = seekBar(beautifySupport, "Thickness");
        widthSliderView = widthSeekBar;
        alphaRow = new LinearLayout(context);
        alphaRow.setOrientation(LinearLayout.VERTICAL);
        alphaLayout = alphaRow;
        alphaSeekBar = seekBar(alphaRow, "Transparency");
        alphaSliderView = alphaSeekBar;
        alphaTrackView = new ColorSwatch(context);
        alphaTrack = alphaTrackView;
        alphaRow.addView(alphaTrackView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPixel(8)));
        // Hidden until setPenType shows it for the highlighter.
        alphaRow.setVisibility(View.GONE);
        beautifySupport.addView(alphaRow);

        brushTypeRow = new LinearLayout(context);
        normalTypeButton = normalPenButton = penTypeButton = button("Brush");
        beautifyTypeButton = beautifyPenButton = beautifyPenTypeButton = button("Beautify");
        brushTypeRow.addView(normalTypeButton);
        brushTypeRow.addView(beautifyTypeButton);
        brushTypeRow.setVisibility(View.GONE);
        beautifySupport.addView(brushTypeRow);

        penTypeLayout = new LinearLayout(context);
        penTypeLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout styles = new LinearLayout(context);
        styleButton11 = beautifyStyle11Button = mechanicalButton = firstTypeButton = tabPen = button("Mechanical");
        styleButton12 = beautifyStyle12Button = blockButton = secondTypeButton = tabBrush = button("Block");
        styleButton5 = beautifyStyle5Button = artisticInkButton = thirdTypeButton = tabChinaBrush = button("Ink");
        styleButton6 = beautifyStyle6Button = comicsButton = fourthTypeButton = tabPencil = button("Comics");
        styleButton3 = beautifyStyle3Button = wildBrushButton = fifthTypeButton = tabMagicPen = button("Wild");
        styleButton1 = beautifyStyle1Button = smoothButton = sixthTypeButton = beautifyTab = button("Smooth");
        for (View v : new View[] {styleButton11, styleButton12, styleButton5, styleButton6, styleButton3, styleButton1}) {
            styles.addView(v);
        }
        penTypeLayout.addView(styles);
        cursiveSeekBar = seekBar(penTypeLayout, "Cursive");
        sustenanceSeekBar = seekBar(penTypeLayout, "Sustenance");
        dummySeekBar = seekBar(penTypeLayout, "Dummy");
        modulationSeekBar = seekBar(penTypeLayout, "Modulation");
        // Child i + 1 is the row for bar i; the casts assume seekBar makes that row a ViewGroup
        // whose first child is its TextView label.
        for (int i = 0; i < styleLabels.length; i++) {
            styleLabels[i] = (TextView) ((ViewGroup) penTypeLayout.getChildAt(i + 1)).getChildAt(0);
        }
        // Added last, so it is child 5 and leaves the bar rows at 1 to 4.
        beautifyResetButton = button("Reset");
        penTypeLayout.addView(beautifyResetButton);
        penTypeLayout.setVisibility(View.GONE);
        beautifySupport.addView(penTypeLayout);

        sidePanel = new LinearLayout(context);
        sidePanel.setOrientation(LinearLayout.VERTICAL);
        presetLayout = tablet ? new PresetTabletLinearLayout(context) : new PresetLinearLayout(context);
        presetEmptyText = new TextView(context);
        presetEmptyText.setText("No presets");
        addPresetButton = new PresetButton(context);
        sidePanel.addView(presetEmptyText);
        sidePanel.addView(presetLayout);
        sidePanel.addView(addPresetButton);
        sidePanel.setVisibility(View.GONE);

        // paletteColumn lays out the palette, the picker view and the hue slider; the result is
        // held under three names.
        palletView = paletteView = palettePanel = paletteColumn(penColorGroup = new ColorPalette(context),
                colorPickerView = new LinearLayout(context), thicknessGroup = new PenColorSlider(context));
        palletView.setVisibility(View.GONE);

        LinearLayout body = new LinearLayout(context);
        // Body row widths: column 320 dip, presets 160, palette 200 or 240; with all three shown,
        // a phone panel is 320 + 160 + 200 = 680 dip wide.
        body.addView(column, new LinearLayout.LayoutParams(dipToPixel(WIDTH_DIP), ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(sidePanel, new LinearLayout.LayoutParams(dipToPixel(160), ViewGroup.LayoutParams.WRAP_CONTENT));
        body.addView(palletView, new LinearLayout.LayoutParams(dipToPixel(tablet ? 240 : 200), ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new PanelContainer(context);
        container.addView(body);
        // frame is given only the column width, WIDTH_DIP, whichever side columns later show.
        frame(container, WIDTH_DIP);
    }

    /**
     * The same view that getView returns.
     */
    PanelContainer getContainer() {
        return container;
    }

    @Override
    View getView() {
        return container;
    }

    @Override
    void release() {
        // Drops the preset item views only; the rest of the tree stays built.
        presetLayout.removeAllViews();
    }

    private void setWidthFormat(String format) {
        widthDescriptionFormat = penWidthDescription = thicknessFormat = widthDescFormat = format;
    }

    private void setAlphaFormat(String format) {
        alphaDescriptionFormat = alphaDescription = transparencyFormat = alphaDescFormat = penAlphaDescription = format;
    }

    private void setCursiveFormat(String format) {
        cursiveDescriptionFormat = cursiveDescription = cursiveFormat = cursiveDescFormat = format;
    }

    private void setSustenanceFormat(String format) {
        sustenanceDescriptionFormat = sustenanceDescription = sustenanceFormat = sustenanceDescFormat = format;
    }

    private void setDummyFormat(String format) {
        dummyDescriptionFormat = dummyDescription = dummyFormat = dummyDescFormat = format;
    }

    private void setModulationFormat(String format) {
        modulationDescriptionFormat = modulationDescription = modulationFormat = modulationDescFormat = format;
    }

    /** Describes the pen in the preview: its type, width and alpha in percent. */
    void updatePreview(int penType, int color, int alpha, int width) {
        // Integer percent: alpha 128 gives 128 * 100 / 255 = 50, and alpha 255 gives 100; pen type
        // 3, width 10 and alpha 128 read "Pen type 3, thickness 10, transparency 50 percent". The
        // three fields get the same string.
        previewDescription = description = penPreviewDescription = String.format(previewFormat, penType, width, alpha * 100 / 255);
        previewView.setContentDescription(previewDescription);
        // Alpha goes into the top byte and the color's own alpha is masked off: alpha 128 with
        // 0xFF0000FF gives 0x800000FF.
        alphaTrackView.setColor(alpha << 24 | color & 0xFFFFFF);
    }

    void updatePenDescription(int penType, int color, int alpha, int width) {
        updatePreview(penType, color, alpha, width);
    }

    void updatePenInfo(int penType, int color, int alpha, int width) {
        updatePreview(penType, color, alpha, width);
    }

    /** The brush type buttons show for the Chinese brush and its beautify variant; the styles only for the variant. */
    void setPenOptions(boolean zenbrush, boolean beautify) {
        // The Chinese brush alone shows only the brush type row; the beautify variant shows both
        // rows.
        brushTypeRow.setVisibility(zenbrush || beautify ? View.VISIBLE : View.GONE);
        penTypeLayout.setVisibility(beautify ? View.VISIBLE : View.GONE);
    }

    void updateBeautifyVisibility(boolean zenbrush, boolean beautify) {
        setPenOptions(zenbrush, beautify);
    }

    /** The alpha row shows for the highlighter only; the palette follows its state. */
    void setPenType(boolean palletOpen, int penType) {
        // Only pen type 3 shows the alpha row; the palette is then set with the same type, so the
        // eraser (4) also closes it.
        alphaRow.setVisibility(penType == 3 ? View.VISIBLE : View.GONE);
        setPalletOpen(palletOpen, penType);
    }

    /** 1 is a brush pen, which shows the brush type buttons. */
    void setPenType(int panelPenType) {
        // Takes a panel code, not a PenSettingInfo pen type, and touches only the brush type row.
        brushTypeRow.setVisibility(panelPenType == 1 ? View.VISIBLE : View.GONE);
    }

    /** 1 is the beautify brush, which shows its styles. */
    void setBrushType(int brushType) {
        // Touches only the style rows; any brushType other than 1 hides them.
        penTypeLayout.setVisibility(brushType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Expanded, the preset list shows beside the column, and sizeExpanded tells the setting view
     * that the panel's width is to be worked out again.
     */
    void setExpanded(boolean expanded, int penType) {
        sidePanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // OR-ed in, so collapsing does not clear it.
        sizeExpanded |= expanded;
        if (expandedListener != null) {
            // The listener hears a collapse as well as an expand.
            expandedListener.onPenSettingViewExpanded(expanded);
        }
    }

    void setExpandedListener(OnSettingViewExpandedListener listener) {
        expandedListener = listener;
    }

    /** The eraser has no colors, so its palette stays closed. */
    void setPalletOpen(boolean open, int penType) {
        // Pen type 4 keeps the palette closed even when open is asked: setPalletOpen(true, 4)
        // hides it and sets paletteCollapsed.
        boolean shown = open && penType != 4;
        palletView.setVisibility(shown ? View.VISIBLE : View.GONE);
        colorPickerView.setVisibility(shown ? View.VISIBLE : View.GONE);
        paletteCollapsed = !shown;
        palletToggle.setSelected(!shown);
        // The description names what a tap will do: expand while closed, contract while open.
        palletToggle.setContentDescription(shown ? contractDescription : expandDescription);
    }

    void showBeautifyTab(boolean show) {
        beautifyTypeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setPresetSaveButtonDim(boolean dim) {
        addPresetButton.setDim(dim);
    }

    void setPresetSelectListener(PresetLinearLayout.PresetSelectListener listener) {
        presetLayout.setPresetSelectListener(listener);
    }

    void updateLayout() {
        container.requestLayout();
    }

    void setPresetEmptyDesc(int resId) {
        // Sets the text from the resource id directly, unlike the setters that go through text().
        presetEmptyText.setText(resId);
    }

    void setPresetAddDesc(int resId) {
        addPresetButton.setContentDescription(text(resId));
    }

    void setSizeDesc(int resId) {
        setWidthFormat(text(resId));
    }

    void setOpacityDesc(int resId) {
        setAlphaFormat(text(resId));
    }

    void setDefinedColorDesc(int resId) {
        penColorGroup.setContentDescription(text(resId));
    }

    void setCustomColorDesc(int resId) {
        thicknessGroup.setContentDescription(text(resId));
    }

    void setPenPreviewDesc(int resId) {
        previewFormat = text(resId);
    }

    void setPenTypeDesc(int resId) {
        // The Pen button; the setters below use indexes 1, 2, 3 and 5 for Brush, Chinese brush,
        // Pencil and Magic pen.
        penTypeGroup.getChildAt(0).setContentDescription(text(resId));
    }

    void setBrushTypeDesc(int resId) {
        penTypeGroup.getChildAt(1).setContentDescription(text(resId));
    }

    void setChinaBrushDesc(int resId) {
        penTypeGroup.getChildAt(2).setContentDescription(text(resId));
    }

    void setPencilDesc(int resId) {
        penTypeGroup.getChildAt(3).setContentDescription(text(resId));
    }

    void setMagicPenDesc(int resId) {
        penTypeGroup.getChildAt(5).setContentDescription(text(resId));
    }

    void setExpandDesc(int resId) {
        expandDescription = text(resId);
        // Refreshes the toggle at once; the new text shows now only while the palette is closed.
        palletToggle.setContentDescription(paletteCollapsed ? expandDescription : contractDescription);
    }

    void setContractDesc(int resId) {
        contractDescription = text(resId);
        palletToggle.setContentDescription(paletteCollapsed ? expandDescription : contractDescription);
    }

    void setScrollbarDesc(int resId) {
        scrollView.setContentDescription(text(resId));
    }

    void setChineseBrushTabDesc(int resId) {
        normalTypeButton.setContentDescription(text(resId));
    }

    void setBeautifyBrushTabDesc(int resId) {
        beautifyTypeButton.setContentDescription(text(resId));
    }

    void setBeautifyCursiveDesc(int resId) {
        // Changes the bar's visible label; its format string is replaced by setCursiveSeekBarDesc
        // instead.
        styleLabels[0].setText(resId);
    }

    void setBeautifySustenanceDesc(int resId) {
        styleLabels[1].setText(resId);
    }

    void setBeautifyDummyDesc(int resId) {
        styleLabels[2].setText(resId);
    }

    void setBeautifyModulationDesc(int resId) {
        styleLabels[3].setText(resId);
    }

    void setBeautifyBrushResetDesc(int resId) {
        beautifyResetButton.setContentDescription(text(resId));
    }

    void setBeautifyStyleDesc(int resId) {
        penTypeLayout.setContentDescription(text(resId));
    }

    void setCursiveSeekBarDesc(int resId) {
        // Replaces all four names of the cursive format at once.
        setCursiveFormat(text(resId));
    }

    void setSustenanceSeekBarDesc(int resId) {
        setSustenanceFormat(text(resId));
    }

    void setDummySeekBarDesc(int resId) {
        setDummyFormat(text(resId));
    }

    void setModulationSeekBarDesc(int resId) {
        setModulationFormat(text(resId));
    }
}

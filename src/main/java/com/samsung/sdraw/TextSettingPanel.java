/*
 * Builds the text panel entirely in its constructor. The column holds a row with the Font and
 * Paragraph tab buttons and then the style selector, whose one child stacks the preview, the font
 * row and the paragraph page; the palette column sits beside the column inside root. setMode
 * decides which of the font row and the paragraph page (with the palette) is shown. The remaining
 * setters only store texts or set content descriptions on views built here. Each format text is
 * kept under several field names, and the private setters assign all of them at once so they stay
 * equal.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The text panel, built in code. The font tab holds the font and size spinners and the bold,
 * italic and underline buttons; the paragraph tab holds the alignment buttons and the colors,
 * with the palette and custom color slider beside. A preview shows the text as set. Several
 * fields are the same view or text under the names the setting view uses for it.
 */
class TextSettingPanel extends SettingPanel {
    /**
     * Width of the settings column, also given to root through frame; the palette column's width
     * comes from the constructor argument instead.
     */
    static final int WIDTH_DIP = 320;

    final LinearLayout root;
    /**
     * fontTabButton and firstModeButton are one Button object, as are paragraphTabButton and
     * secondModeButton.
     */
    final Button fontTabButton;
    final Button firstModeButton;
    final Button paragraphTabButton;
    final Button secondModeButton;
    /**
     * The view ScrollController scrolls and restores for the text panel.
     */
    final IndexSelector styleSelector;
    final BeautifyStyleSupport beautifySupport;
    /**
     * contentLayout and previewView are the same ColorPickerPanel, built with sampleText.
     */
    final ColorPickerPanel contentLayout;
    final View previewView;
    final LinearLayout tabGroup;
    /**
     * Only the first spinner has a field; the second one in tabGroup is reached through its
     * parent.
     */
    final Spinner fontSpinner;
    final LinearLayout paragraphPage;
    final Button alignLeftButton;
    final Button alignCenterButton;
    final Button alignRightButton;
    final LinearLayout colorLayout;
    final ColorSwatch colorSwatchA;
    final ColorSwatch colorSwatchB;
    final ColorSwatch colorSwatchC;
    final ColorSwatch colorSwatchD;
    final ColorSwatch colorSwatchE;
    final ColorSwatch colorSwatchF;
    /**
     * paletteView and palettePanel are one column; colorPickerView inside it holds
     * colorController.
     */
    final LinearLayout paletteView;
    final LinearLayout palettePanel;
    final ColorPalette colorPalette;
    final LinearLayout colorPickerView;
    final PenColorSlider colorController;

    /**
     * previewText and fontSize start out as this same string; assigning one of the three later
     * leaves the others unchanged.
     */
    String sampleText = "AaBbCc";
    String previewText = sampleText;
    String fontSize = sampleText;
    /**
     * Set only through setPreviewFormat, together with fontSelectionFormat.
     */
    String previewDescription;
    String fontSelectionFormat;
    String fontDescriptionFormat;
    String fontDescription;
    String fontFormat;
    String fontDescFormat;
    String sizeDescriptionFormat;
    String textSizeDescription;
    String sizeFormat;
    String sizeDescFormat;
    String textSizeFormat;
    String boldOnDescription = "Bold on";
    String boldOffDescription = "Bold off";
    String italicOnDescription = "Italic on";
    String italicOffDescription = "Italic off";
    String underlineOnDescription = "Underline on";
    String underlineOffDescription = "Underline off";
    /** Texts of a list control that this panel does not build, kept for it. */
    String listTabDescription;
    String listNoneDescription;
    String listDescription;
    /** The layout resource for spinner rows, as the caller names it. */
    int layoutRes;
    /**
     * 0 for the font tab, 1 for the paragraph tab; returned by getTextState.
     */
    private int mode;

    /**
     * Phone width for the palette column, 200 dip; the tablet subclass passes 240.
     */
    TextSettingPanel(Context context, String resourcePath) {
        this(context, resourcePath, 200);
    }

    /**
     * The superclass constructor has already built the column and the close button, so button()
     * and column can be used from here on.
     */
    TextSettingPanel(Context context, String resourcePath, int paletteWidthDip) {
        super(context, resourcePath, "Text settings");
        setPreviewFormat("Preview in %s");
        setFontFormat("Font %s");
        setSizeFormat("Size %d");

        LinearLayout tabs = new LinearLayout(context);
        // A chained assignment, so both names point at the one button.
        fontTabButton = firstModeButton = button("Font");
        paragraphTabButton = secondModeButton = button("Paragraph");
        tabs.addView(fontTabButton);
        tabs.addView(paragraphTabButton);
        column.addView(tabs);

        // The selector gets a single child, beautifySupport, and every page below is added to that
        // child.
        styleSelector = new IndexSelector(context);
        beautifySupport = new BeautifyStyleSupport(context);
        styleSelector.addView(beautifySupport);
        column.addView(styleSelector);

        contentLayout = new ColorPickerPanel(context, sampleText);
        previewView = contentLayout;
        beautifySupport.addView(contentLayout);

        tabGroup = new LinearLayout(context);
        fontSpinner = new Spinner(context);
        tabGroup.addView(fontSpinner);
        // The size spinner, added right after the font spinner.
        tabGroup.addView(new Spinner(context));
        // Bold, italic and underline buttons, in that order after the two spinners; they use the
        // shared states() background, so a selected one turns dark blue.
        for (String style : new String[] {"B", "I", "U"}) {
            ImageButton b = new ImageButton(context);
            b.setBackground(states());
            b.setImageDrawable(letter(style));
            tabGroup.addView(b);
        }
        beautifySupport.addView(tabGroup);

        paragraphPage = new LinearLayout(context);
        paragraphPage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout align = new LinearLayout(context);
        alignLeftButton = button("Left");
        alignCenterButton = button("Center");
        alignRightButton = button("Right");
        align.addView(alignLeftButton);
        align.addView(alignCenterButton);
        align.addView(alignRightButton);
        paragraphPage.addView(align);
        colorLayout = new LinearLayout(context);
        // The six swatches take the first six entries of ColorPalette.COLORS, so that array needs
        // at least six. Each is 32 dip square, for example 64 px at density 2.0.
        ColorSwatch[] swatches = new ColorSwatch[6];
        for (int i = 0; i < swatches.length; i++) {
            swatches[i] = new ColorSwatch(context);
            swatches[i].setColor(ColorPalette.COLORS[i]);
            colorLayout.addView(swatches[i], new LinearLayout.LayoutParams(dipToPixel(32), dipToPixel(32)));
        }
        colorSwatchA = swatches[0];
        colorSwatchB = swatches[1];
        colorSwatchC = swatches[2];
        colorSwatchD = swatches[3];
        colorSwatchE = swatches[4];
        colorSwatchF = swatches[5];
        paragraphPage.addView(colorLayout);
        beautifySupport.addView(paragraphPage);

        // paletteColumn puts the slider inside colorPickerView and hides that view; the chained
        // assignments keep every alias pointing at the same objects.
        paletteView = palettePanel = paletteColumn(colorPalette = new ColorPalette(context),
                colorPickerView = new LinearLayout(context), colorController = new PenColorSlider(context));

        root = new LinearLayout(context);
        // The column gets WIDTH_DIP and the palette its own width, side by side in the horizontal
        // root.
        root.addView(column, new LinearLayout.LayoutParams(dipToPixel(WIDTH_DIP), ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(paletteView, new LinearLayout.LayoutParams(dipToPixel(paletteWidthDip), ViewGroup.LayoutParams.WRAP_CONTENT));
        frame(root, WIDTH_DIP);
        // Opens on the font tab, with the paragraph page and the palette hidden.
        setMode(0);
    }

    /** A plain placeholder image: the button's letter. */
    private static Drawable letter(final String text) {
        // Draws the given letter centered in its bounds, as the image of a style button.
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                // Text size is 60% of the bounds height, and the baseline is moved down by a third
                // of that to look centered: with 48 px bounds the size is 28.8 and the baseline
                // sits 9.6 px below the center.
                paint.setTextSize(getBounds().height() * 0.6f);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(0xFF202020);
                canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() + paint.getTextSize() / 3, paint);
            }

            @Override
            public int getIntrinsicWidth() {
                // 48 by 48 px, in pixels and not scaled by density.
                return 48;
            }

            @Override
            public int getIntrinsicHeight() {
                return 48;
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter filter) {
                paint.setColorFilter(filter);
            }

            @Override
            public int getOpacity() {
                // Only the glyph's pixels are painted, so the rest of the bounds stays
                // see-through.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    @Override
    View getView() {
        return root;
    }

    private void setPreviewFormat(String format) {
        // Each format setter writes every alias in one chained assignment, so they can never
        // differ.
        previewDescription = fontSelectionFormat = format;
    }

    private void setFontFormat(String format) {
        fontDescriptionFormat = fontDescription = fontFormat = fontDescFormat = format;
    }

    private void setSizeFormat(String format) {
        sizeDescriptionFormat = textSizeDescription = sizeFormat = sizeDescFormat = textSizeFormat = format;
    }

    /** 0 shows the font tab, 1 the paragraph tab with the palette beside it. */
    void setMode(int mode) {
        // Any mode other than 0 or 1 hides the font row, the paragraph page and the palette
        // together.
        this.mode = mode;
        tabGroup.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        paragraphPage.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        paletteView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    int getTextState() {
        return mode;
    }

    /**
     * The palette column is hidden in mode 0, so a picker made visible then only shows up after
     * setMode(1).
     */
    void setColorPickerVisible(boolean visible) {
        colorPickerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The compact panel leaves out the preview. */
    void setCompact(boolean compact) {
        // Hides the preview but keeps its place in the view tree, so setCompact(false) brings it
        // back.
        contentLayout.setVisibility(compact ? View.GONE : View.VISIBLE);
    }

    void setLayoutRes(int resId) {
        layoutRes = resId;
    }

    void setFontTabDesc(int resId) {
        fontTabButton.setContentDescription(text(resId));
    }

    void setParagraphTabDesc(int resId) {
        paragraphTabButton.setContentDescription(text(resId));
    }

    void setParagraphAlignTabDesc(int resId) {
        ((View) alignLeftButton.getParent()).setContentDescription(text(resId));
    }

    void setBoldOnDesc(int resId) {
        // These on and off texts are only stored; this class does not apply them to the style
        // buttons.
        boldOnDescription = text(resId);
    }

    void setBoldOffDesc(int resId) {
        boldOffDescription = text(resId);
    }

    void setItalicOnDesc(int resId) {
        italicOnDescription = text(resId);
    }

    void setItalicOffDesc(int resId) {
        italicOffDescription = text(resId);
    }

    void setUnderlineOnDesc(int resId) {
        underlineOnDescription = text(resId);
    }

    void setUnderlineOffDesc(int resId) {
        underlineOffDescription = text(resId);
    }

    void setAlignLeftDesc(int resId) {
        alignLeftButton.setContentDescription(text(resId));
    }

    void setAlignCenterDesc(int resId) {
        alignCenterButton.setContentDescription(text(resId));
    }

    void setAlignRightDesc(int resId) {
        alignRightButton.setContentDescription(text(resId));
    }

    void setDefinedColorDesc(int resId) {
        colorPalette.setContentDescription(text(resId));
    }

    void setCustomColorDesc(int resId) {
        colorController.setContentDescription(text(resId));
    }

    void setPreviewDesc(int resId) {
        setPreviewFormat(text(resId));
    }

    void setScrollbarDesc(int resId) {
        styleSelector.setContentDescription(text(resId));
    }

    void setFontDesc(int resId) {
        // Replaces all four font format aliases with the text of resId.
        setFontFormat(text(resId));
    }

    void setSizeDesc(int resId) {
        setSizeFormat(text(resId));
    }

    void setListTabDesc(int resId) {
        listTabDescription = text(resId);
    }

    void setListNoneDesc(int resId) {
        listNoneDescription = text(resId);
    }

    void setListDesc(int resId) {
        listDescription = text(resId);
    }
}

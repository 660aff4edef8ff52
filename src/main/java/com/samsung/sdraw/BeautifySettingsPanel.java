/*
 * Builds the filling panel in code: a row of two toggle buttons above the view that paletteColumn
 * makes from the palette, the picker row and the slider. setPalletOpen keeps the palette's
 * visibility, the toggle's selection and its description in step. The description setters re-run
 * it with the current state.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The filling panel, built in code: the palette with its custom color slider, which a toggle
 * opens and closes. The toggles and the palette stand under each name the setting view uses.
 */
class BeautifySettingsPanel extends SettingPanel {
    /**
     * paletteToggle, paletteButton and palletButton hold one and the same button, so a change made
     * through any of these names shows on all of them.
     */
    final Button paletteToggle;
    final Button paletteButton;
    final Button palletButton;
    /**
     * Likewise, these three names hold the single ">" button.
     */
    final Button paletteToggleAlt;
    final Button paletteArrowButton;
    final Button palletArrowButton;
    /**
     * Both names hold the one view that paletteColumn returns.
     */
    final LinearLayout paletteView;
    final LinearLayout palletView;
    final ColorPalette colorPalette;
    final LinearLayout colorPickerView;
    final PenColorSlider colorController;
    private String expandDescription = "Open palette";
    private String contractDescription = "Close palette";

    BeautifySettingsPanel(Context context, String resourcePath) {
        // Without a width, the panel is 280 dip wide.
        this(context, resourcePath, 280);
    }

    BeautifySettingsPanel(Context context, String resourcePath, int widthDip) {
        super(context, resourcePath, "Filling settings");
        LinearLayout toggles = new LinearLayout(context);
        paletteToggle = paletteButton = palletButton = button("Palette");
        paletteToggleAlt = paletteArrowButton = palletArrowButton = button(">");
        toggles.addView(paletteToggle);
        toggles.addView(paletteToggleAlt);
        column.addView(toggles);
        paletteView = palletView = paletteColumn(colorPalette = new ColorPalette(context),
                colorPickerView = new LinearLayout(context), colorController = new PenColorSlider(context));
        column.addView(paletteView);
        frame(column, widthDip);
        // The panel starts closed: the palette is hidden, the toggle is selected and its
        // description is expandDescription.
        setPalletOpen(false);
    }

    /** Opens or closes the palette with its custom color slider. */
    void setPalletOpen(boolean open) {
        paletteView.setVisibility(open ? View.VISIBLE : View.GONE);
        colorPickerView.setVisibility(open ? View.VISIBLE : View.GONE);
        // The toggle is selected while the palette is closed. Its description is
        // contractDescription while open and expandDescription while closed.
        paletteToggle.setSelected(!open);
        paletteToggle.setContentDescription(open ? contractDescription : expandDescription);
    }

    /** The compact panel leaves out the toggles. */
    void setCompact(boolean compact) {
        ((View) paletteToggle.getParent()).setVisibility(compact ? View.GONE : View.VISIBLE);
    }

    /**
     * The open state is read back from paletteView's visibility and re-applied, so a new
     * description shows on the toggle at once when it fits the current state.
     */
    void setExpandDesc(int resId) {
        expandDescription = text(resId);
        setPalletOpen(paletteView.getVisibility() == View.VISIBLE);
    }

    void setContractDesc(int resId) {
        contractDescription = text(resId);
        setPalletOpen(paletteView.getVisibility() == View.VISIBLE);
    }

    void setDefinedColorDesc(int resId) {
        colorPalette.setContentDescription(text(resId));
    }

    void setCustomColorDesc(int resId) {
        colorController.setContentDescription(text(resId));
    }
}

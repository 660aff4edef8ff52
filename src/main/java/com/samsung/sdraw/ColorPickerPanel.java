package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * The text setting's preview: a sample in the chosen size, color, style and font. The color
 * views given to it are marked when the text takes their color.
 */
class ColorPickerPanel extends TextView {
    /**
     * Starts empty so setTextColor works before any views are given.
     */
    private View[] colorViews = new View[0];

    ColorPickerPanel(Context context, String sampleText) {
        super(context);
        setText(sampleText);
    }

    /** A tap on one of the views sets the text color to its color, as the text palette does. */
    void setColorViews(View... views) {
        // Earlier views are no longer marked, but they keep their click listeners.
        colorViews = views;
        for (View v : views) {
            // Every view given must be a ColorSwatch, since the handler casts it on a tap.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View swatch) {
                    // Walks up to the enclosing setting view. Outside one, the tap does nothing.
                    ViewParent parent = getParent();
                    while (parent != null && !(parent instanceof AbstractSettingView)) {
                        parent = parent.getParent();
                    }
                    if (parent != null) {
                        // 0 is a palette color's index: neither the custom color nor the dropper.
                        ((AbstractSettingView) parent).onTextColorSelected(((ColorSwatch) swatch).getColor(), 0);
                    }
                }
            });
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        for (View v : colorViews) {
            if (v instanceof ColorSwatch) {
                // Alpha is ignored when matching, so a translucent red still marks the red swatch.
                v.setSelected((((ColorSwatch) v).getColor() & 0xFFFFFF) == (color & 0xFFFFFF));
            }
        }
    }

    void setColor(int color) {
        setTextColor(color);
    }

    /** 1 bold, 2 italic, 4 underline. */
    void setTextType(int textType) {
        // Bits 1 and 2 are Typeface.BOLD and ITALIC. Bit 4 is masked out and drawn as underline
        // instead, so 5 gives bold underlined text.
        setTypeface(getTypeface(), textType & (Typeface.BOLD | Typeface.ITALIC));
        if ((textType & 4) != 0) {
            setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /** A font key of FontRegistry; a font that cannot be read leaves the default one. */
    void setTextFont(String fontName) {
        String path = fontName == null ? null : FontRegistry.fontPaths.get(fontName);
        Typeface typeface = Typeface.DEFAULT;
        if (path != null) {
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                DebugLog.log("ColorPickerPanel font " + path + " unreadable");
            }
        }
        // The bold or italic style already set is kept on the new font.
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        setTypeface(typeface, style);
    }

    void setTextStyle(int textType, int textSize, int textColor, String fontName) {
        // The font is set first, so the style of textType is applied to the new font.
        setTextFont(fontName);
        setTextType(textType);
        // Sizes are in sp, TextView's default unit.
        setTextSize(textSize);
        setTextColor(textColor);
    }

    void setTextSettings(int textType, int textSize, int textColor, String fontName) {
        setTextStyle(textType, textSize, textColor, fontName);
    }

    /** Describes the preview: the label, with the font's name where it has a %s. */
    void updatePreview(String label, String fontName) {
        // For example, "Font %s" with "Serif" gives "Font Serif". A label without %s is used as it
        // stands.
        setContentDescription(label == null ? fontName : String.format(label, fontName));
    }

    void updateContentDescription(String label, String fontName) {
        updatePreview(label, fontName);
    }

    void setFont(String label, String fontName) {
        updatePreview(label, fontName);
    }

    void setTextPreview(String label, String fontName) {
        updatePreview(label, fontName);
    }

    void setPreviewText(String label, String fontName) {
        updatePreview(label, fontName);
    }

    void setSampleText(String label, String fontName) {
        updatePreview(label, fontName);
    }

    void setFontSelection(String label, String fontName) {
        updatePreview(label, fontName);
    }
}

package com.samsung.sdraw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * What the four setting panels share: a column with a title and the setting button that closes
 * the panel, built in code from plain views, with texts looked up by resource id.
 */
abstract class SettingPanel {
    final Context context;
    final LinearLayout column;
    final TextView title;
    final Button settingButton;
    /**
     * The format takes one %s. setSelectDesc replaces it with a resource text.
     */
    String selectDescription = "%s, selected";

    SettingPanel(Context context, String resourcePath, String titleText) {
        this.context = context;
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFF2F2F2);
        LinearLayout header = new LinearLayout(context);
        title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(0xFF202020);
        // With zero width and weight 1, the title takes all the width the button leaves.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        settingButton = button("Close");
        header.addView(settingButton);
        column.addView(header);
    }

    /** A plain button with a word on it; a selected one is dark with light text. */
    Button button(String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setBackground(states());
        // The first matching state set wins, so the selected entry must come before the empty
        // catch-all.
        b.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {Color.WHITE, 0xFF202020}));
        return b;
    }

    /** Light when plain, dark blue when selected. */
    static StateListDrawable states() {
        StateListDrawable states = new StateListDrawable();
        // Order matters: the empty set matches every state, so it goes last.
        states.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xFF1A3A8A));
        states.addState(new int[0], new ColorDrawable(0xFFD0D0D0));
        return states;
    }

    /** A labelled seek bar row, added to the parent. */
    SeekBar seekBar(ViewGroup parent, String label) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(label);
        row.addView(text);
        SeekBar bar = new SeekBar(context);
        row.addView(bar);
        parent.addView(row);
        return bar;
    }

    /** A palette above its custom color slider; the slider starts hidden. */
    LinearLayout paletteColumn(ColorPalette palette, LinearLayout picker, PenColorSlider slider) {
        LinearLayout paletteColumn = new LinearLayout(context);
        paletteColumn.setOrientation(LinearLayout.VERTICAL);
        picker.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paletteColumn.addView(palette);
        paletteColumn.addView(picker);
        // GONE, not INVISIBLE, so the hidden picker takes no space.
        picker.setVisibility(View.GONE);
        return paletteColumn;
    }

    /** The root view with its width in dip, as the setting view lays it out. */
    View frame(View root, int widthDip) {
        // At density 2.0, 320 dip becomes 640 px. The height wraps the content.
        root.setLayoutParams(new FrameLayout.LayoutParams(dipToPixel(widthDip), ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    String text(int resId) {
        return context.getString(resId);
    }

    View getView() {
        return column;
    }

    int dipToPixel(float dip) {
        // This rounds to the nearest pixel: 1.3 dip at density 1.5 is 1.95, which gives 2 px.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    int pixelToDip(float pixel) {
        // This rounds too, so a round trip can drift: 3 px at density 2 gives 2 dip, which is 4
        // px.
        return Math.round(pixel / context.getResources().getDisplayMetrics().density);
    }

    void setTitleRes(int resId) {
        title.setText(resId);
    }

    void setCloseDesc(int resId) {
        settingButton.setContentDescription(text(resId));
    }

    void setSelectDesc(int resId) {
        selectDescription = text(resId);
    }

    /** Lets go of what the panel holds while the setting view is detached. */
    void release() {
    }
}

package com.samsung.sdraw;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The list of pen presets, one row each, in the order of the preset store. A tap on a row
 * selects its preset; its delete button asks for the preset's deletion on the event bus of the
 * mode context the list is attached to.
 */
class PresetLinearLayout extends LinearLayout {
    interface PresetSelectListener {
        void onPresetSelected(int index, View view);
    }

    /** The name under which one constructor of AbstractSettingView builds its listener. */
    interface OnPresetSelectedListener extends PresetSelectListener {
    }

    private PresetSelectListener selectListener;
    private ModeContext modeContext;

    PresetLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The rows are plain views: they need neither the SDK's resources nor its callback manager. */
    void initData(String resourcePath, Object callbackManager) {
    }

    /** Rows get their data one by one, from setPresetData(PresetItem, PresetView). */
    void setPresetData(Object presetData) {
    }

    void attach(ModeContext modeContext) {
        this.modeContext = modeContext;
    }

    void setPresetSelectListener(PresetSelectListener listener) {
        selectListener = listener;
    }

    /** Shows the preset in its row and wires the row's taps. */
    void setPresetData(PresetItem item, PresetView view) {
        final View row = view.row;
        // The swatch shows the preset's alpha in the top byte over its RGB, as the pen preview
        // does.
        view.swatch.setColor(item.getPenAlpha() << 24 | item.getPenColor() & 0xFFFFFF);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The index is read at tap time, so it stays right after rows above are
                    // removed. It is -1 once the row has left the list.
                    selectListener.onPresetSelected(indexOfChild(row), row);
                }
            }
        });
        view.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeContext != null) {
                    // DeletePresetItem is an inner class of the bus manager, so it is built on
                    // that instance. Before attach, a delete tap posts nothing.
                    modeContext.mEventBusManager.post(modeContext.mEventBusManager.new DeletePresetItem(indexOfChild(row)));
                }
            }
        });
    }

    /** Focus moves down the rows in list order. */
    void setFocusOrder() {
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Focus links refer to ids, so rows without one get a generated id. Ids a row already
            // has are kept.
            if (row.getId() == NO_ID) {
                row.setId(generateViewId());
            }
        }
        // Only neighbours are linked: the first row gets no up link here and the last row no down
        // link.
        for (int i = 0; i + 1 < getChildCount(); i++) {
            getChildAt(i).setNextFocusDownId(getChildAt(i + 1).getId());
            getChildAt(i + 1).setNextFocusUpId(getChildAt(i).getId());
        }
    }
}

package com.samsung.sdraw;

import java.util.ArrayList;

/**
 * The pen presets, newest first as the preset list shows them, stored through a BrushHelper
 * under the keys preset_0, preset_1, ... A change is reported to the setting view of the mode
 * context the store is attached to.
 */
public class PresetStore {
    private final ArrayList<PresetItem> presets = new ArrayList<PresetItem>();
    private BrushHelper brushHelper;
    private ModeContext modeContext;
    private int selectedIndex = -1;

    void setBrushHelper(BrushHelper brushHelper) {
        this.brushHelper = brushHelper;
    }

    void attach(ModeContext modeContext) {
        this.modeContext = modeContext;
    }

    /** Reads the stored presets back. */
    void load() {
        presets.clear();
        String stored;
        // Keys are read in order from preset_0 up to the first missing one, so a gap ends the
        // load. Without a BrushHelper the list stays empty. A malformed stored string throws.
        while (brushHelper != null && (stored = brushHelper.getString(BrushHelper.PRESET + presets.size())) != null) {
            presets.add(PresetItem.fromString(stored));
        }
    }

    ArrayList<PresetItem> getPresets() {
        // The live list is returned; changing it reports no change.
        return presets;
    }

    boolean contains(PresetItem item) {
        return presets.contains(item);
    }

    /** A new preset goes first, as its view does. */
    void add(PresetItem item) {
        // Inserting at the front moves every other preset up one index; the selected index is not
        // moved.
        presets.add(0, item);
        changed(0);
    }

    void addItem(PresetItem item) {
        add(item);
    }

    PresetItem getPreset(int index) {
        return index >= 0 && index < presets.size() ? presets.get(index) : null;
    }

    PresetItem getItem(int index) {
        return getPreset(index);
    }

    void removePreset(int index) {
        // An index out of range throws. The selection is cleared only when it pointed at the
        // removed preset.
        presets.remove(index);
        if (selectedIndex == index) {
            selectedIndex = -1;
        }
        changed(index);
    }

    void removeItem(int index) {
        removePreset(index);
    }

    /** -1 selects none. */
    void selectPreset(int index) {
        selectedIndex = index;
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    int getCount() {
        return presets.size();
    }

    ArrayList<String> getKeys() {
        ArrayList<String> keys = new ArrayList<String>();
        // Keys follow list positions, so they renumber after every add or remove. They pair with
        // getValues by position.
        for (int i = 0; i < presets.size(); i++) {
            keys.add(BrushHelper.PRESET + i);
        }
        return keys;
    }

    ArrayList<String> getValues() {
        ArrayList<String> values = new ArrayList<String>();
        for (PresetItem item : presets) {
            values.add(item.toString());
        }
        return values;
    }

    ArrayList<String> getPresetData() {
        return getValues();
    }

    private void changed(int index) {
        // Nothing is reported until a mode context with a setting view is attached.
        if (modeContext != null && modeContext.mEventBusManager.settingView != null) {
            modeContext.mEventBusManager.settingView.onPresetChanged(index);
        }
    }
}

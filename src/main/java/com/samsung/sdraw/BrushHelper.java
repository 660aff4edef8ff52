/*
 * Each setter turns its value into text and passes it to put or remove, which write to the bundle
 * alone or to the bundle and the preferences. restore reads only the preferences, parses the text
 * back and pushes it into the canvas and the setting view. Pen snapshots travel as one
 * comma-separated string per pen type.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Layout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the setting view's state as a Bundle. Each value goes into the bundle; unless the call
 * only requests the bundle (requestProcessQueue), it is also written to the shared preferences
 * "sdraw_settings" of the context given.
 */
public class BrushHelper {
    static final String PREFERENCES = "sdraw_settings";
    static final String PRESET = "preset_";
    /**
     * setPresetData clears preset_<n> for every n from the new count up to 11, so presets left
     * over from a longer list disappear.
     */
    static final int MAX_PRESETS = 12;

    private final SharedPreferences preferences;
    /**
     * Collects every value put here, whatever requestProcessQueue says; toBundle hands out a copy.
     */
    private final Bundle bundle = new Bundle();

    public BrushHelper(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the preferences in memory at once and writes them to disk in the background.
     */
    private void put(String key, String value, boolean requestProcessQueue) {
        bundle.putString(key, value);
        if (!requestProcessQueue) {
            preferences.edit().putString(key, value).apply();
        }
    }

    private void remove(String key, boolean requestProcessQueue) {
        bundle.remove(key);
        if (!requestProcessQueue) {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * Reads only the preferences, so values put with requestProcessQueue true are not seen here;
     * null means the key was never stored.
     */
    String getString(String key) {
        return preferences.getString(key, null);
    }

    private int getInt(String key, int otherwise) {
        String stored = getString(key);
        // A stored value that is not a number throws NumberFormatException.
        return stored == null ? otherwise : Integer.parseInt(stored);
    }

    /**
     * Hands what saveCurrentSetting stored back: the pen, text and filling settings to the canvas,
     * the pen size option, palette state and text tab to the setting view. What was never stored
     * stays as it is.
     */
    void restore(CanvasView canvas, AbstractSettingView view) {
        PenSettingInfo pen = canvas.penSettingInfo;
        // Kept because the loop below switches the pen to each stored type; after the loop,
        // pen_type is restored, or this value if none is stored.
        int penType = pen.getPenType();
        for (int i = 0; i < PenSettingInfo.PEN_TYPES; i++) {
            String stored = getString("pen_" + i);
            if (stored != null) {
                // Fields come in the order setPenSnapshots writes them. For example,
                // "-16777216,10,255,0,1,2,3,4" gives color -16777216, width 10, alpha 255,
                // beautify id 0, slant 1, line fill 2, then style params 3 and 4.
                String[] values = stored.split(",");
                pen.setPenType(i);
                pen.setPenColor(Integer.parseInt(values[0]));
                // Type 4 keeps its width as the eraser width, as the canvas uses getEraserWidth
                // for type 4.
                if (i == 4) {
                    pen.setEraserWidth(Integer.parseInt(values[1]));
                } else {
                    pen.setPenWidth(Integer.parseInt(values[1]));
                }
                pen.setPenAlpha(Integer.parseInt(values[2]));
                pen.setBeautifyId(Integer.parseInt(values[3]));
                // The line-fill index (values[5]) goes first here, and the slant index (values[4])
                // second.
                pen.setBeautifyEffectParams(Integer.parseInt(values[5]), Integer.parseInt(values[4]));
                // Every entry from index 6 on is a style parameter, numbered from 0.
                for (int p = 6; p < values.length; p++) {
                    pen.setBeautifyStyleParams(p - 6, Integer.parseInt(values[p]));
                }
            }
        }
        pen.setPenType(getInt("pen_type", penType));
        // The canvas gets the pen setting once, after the type has been put back.
        canvas.applyPenSetting(pen);
        // setTextSettings writes all five text keys in one call, so a stored text_size is taken to
        // mean the others are stored too. text_alignment must be the name of a Layout.Alignment
        // constant.
        if (getString("text_size") != null) {
            TextSettingInfo text = canvas.textSettingInfo;
            text.setTextSize(getInt("text_size", 0));
            text.setTextColor(getInt("text_color", 0));
            text.setTextType(getInt("text_type", 0));
            text.setTextFont(getString("text_font"));
            text.setTextAlignment(Layout.Alignment.valueOf(getString("text_alignment")));
        }
        // Without a stored filling color, the current one is kept.
        canvas.fillingSettingInfo.setFillingColor(getInt("filling_color", canvas.fillingSettingInfo.getFillingColor()));
        canvas.setFillingSettings(canvas.fillingSettingInfo);
        view.setSavedPenType(getInt("saved_pen_type", view.getPenSettingViewSizeOption()));
        if (getString("pen_pallet_open") != null) {
            view.setPenPalletOpen(Boolean.parseBoolean(getString("pen_pallet_open")));
        }
        view.setSavedTextType(getInt("text_state", 0));
    }

    Bundle toBundle() {
        return new Bundle(bundle);
    }

    /** Each pen type as "color,width,alpha,beautifyId,slant,lineFill,p0,...,p7" under pen_<type>. */
    void setPenSnapshots(PenSettingSnapshot[] snapshots, boolean requestProcessQueue) {
        for (PenSettingSnapshot s : snapshots) {
            // Arrays.toString gives "[3, 4]"; removing the brackets and spaces leaves "3,4". With
            // no params, the string ends in a comma, which split drops again, so restore sets no
            // style params.
            String params = Arrays.toString(s.styleParams).replaceAll("[\\[\\] ]", "");
            put("pen_" + s.index, s.color + "," + s.width + "," + s.alpha + "," + s.beautifyId + ","
                    + s.slantIndex + "," + s.lineFillStyleIndex + "," + params, requestProcessQueue);
        }
    }

    void setEraserSettings(PenSettingInfo eraser, boolean requestProcessQueue) {
        put("eraser_width", String.valueOf(eraser.getEraserWidth()), requestProcessQueue);
    }

    void setPenType(int penType, boolean requestProcessQueue) {
        put("pen_type", String.valueOf(penType), requestProcessQueue);
    }

    /**
     * Keys and values pair up by index, so values needs at least keys.size() entries. The removal
     * loop assumes preset_<n> keys: three keys remove preset_3 to preset_11, and twelve or more
     * remove none.
     */
    void setPresetData(ArrayList<String> keys, ArrayList<String> values, boolean requestProcessQueue) {
        for (int i = 0; i < keys.size(); i++) {
            put(keys.get(i), values.get(i), requestProcessQueue);
        }
        for (int i = keys.size(); i < MAX_PRESETS; i++) {
            remove(PRESET + i, requestProcessQueue);
        }
    }

    void savePresets(ArrayList<String> presets, int selectedIndex, boolean requestProcessQueue) {
        ArrayList<String> keys = new ArrayList<String>();
        for (int i = 0; i < presets.size(); i++) {
            keys.add(PRESET + i);
        }
        setPresetData(keys, presets, requestProcessQueue);
        put("preset_selected", String.valueOf(selectedIndex), requestProcessQueue);
    }

    void setTextSettings(TextSettingSnapshot text, boolean requestProcessQueue) {
        put("text_size", String.valueOf(text.textSize), requestProcessQueue);
        put("text_color", String.valueOf(text.textColor), requestProcessQueue);
        put("text_type", String.valueOf(text.textType), requestProcessQueue);
        put("text_font", text.textFont, requestProcessQueue);
        put("text_alignment", text.textAlignment, requestProcessQueue);
    }

    void setFillingSettings(FillingSettingSnapshot filling, boolean requestProcessQueue) {
        put("filling_color", String.valueOf(filling.fillingColor), requestProcessQueue);
    }

    void savePenType(int savedPenType, boolean requestProcessQueue) {
        put("saved_pen_type", String.valueOf(savedPenType), requestProcessQueue);
    }

    void savePalletOpen(boolean open, boolean requestProcessQueue) {
        put("pen_pallet_open", String.valueOf(open), requestProcessQueue);
    }

    void saveTextState(int textState, boolean requestProcessQueue) {
        put("text_state", String.valueOf(textState), requestProcessQueue);
    }

    void saveEraserMode(boolean eraser, boolean requestProcessQueue) {
        put("eraser_mode", String.valueOf(eraser), requestProcessQueue);
    }
}

/*
 * Exercises the setting model's rules: per-pen-type values in PenSettingInfo, PresetItem equality
 * and its string round trip, PresetStore ordering and selection, which BrushHelper values persist,
 * and ColorPalette's custom slot. Each test builds fresh objects and runs under Robolectric so
 * that classes needing a Context get the test application.
 */
package com.samsung.sdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the setting view's model rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingModelTest {
    @Test
    public void eachPenTypeKeepsItsOwnColorAlphaAndWidth() {
        PenSettingInfo info = new PenSettingInfo();
        info.setPenColor(0xFF123456);
        info.setPenAlpha(300);
        info.setPenType(3);
        // Pen type 3 has its own colour, still 0, so the colour set earlier belongs to type 0
        // alone.
        assertEquals(0, info.getPenColor());
        info.setPenWidth(30);
        info.setPenType(0);
        // getPenColor drops the top byte, while the alpha of 300 comes back as 0xFF, the largest
        // byte value.
        assertEquals(0x123456, info.getPenColor());
        assertEquals(0xFF123456, info.getPenAlphaColor());
        // The width was set while type 3 was current and is read back by type after switching
        // away.
        assertEquals(30, info.getPenWidth(3));
        info.setPenType(9);
        // An out-of-range type of 9 still leaves the type reading 0.
        assertEquals(0, info.getPenType());
        assertEquals(StrokeSprite.Type.Eraser, PenSettingInfo.getStrokeType(4));
        assertEquals(StrokeSprite.Type.Beautify, PenSettingInfo.getStrokeType(7));
    }

    @Test
    public void presetsCompareByValueAndSurviveTheirStoredForm() {
        PresetItem a = new PresetItem();
        a.setPenType(7);
        a.setBeautifyFillStyle(2);
        a.setBeautifyStyleParams(new int[] {1, 2, 3, 4, 5, 6, 7, 8});
        // The round trip through toString and fromString must keep the eight style params, so
        // equality compares their values and not the array object.
        PresetItem b = PresetItem.fromString(a.toString());
        assertEquals(a, b);
        assertEquals(2, b.getBeautifyEffectX());
        b.setSlant(1);
        // Slant takes part in equality, so changing it alone breaks the match.
        assertNotEquals(a, b);
    }

    @Test
    public void theStoreAddsFirstAndForgetsTheSelectionOfADeletedPreset() {
        PresetStore store = new PresetStore();
        store.setBrushHelper(new BrushHelper(RuntimeEnvironment.getApplication()));
        PresetItem first = new PresetItem();
        PresetItem second = new PresetItem();
        second.setPenColor(1);
        store.add(first);
        store.add(second);
        // add puts each new preset at index 0, ahead of older ones.
        assertEquals(second, store.getPreset(0));
        store.selectPreset(0);
        store.removePreset(0);
        // Deleting the selected preset resets the selection to -1 rather than moving it to a
        // neighbour.
        assertEquals(-1, store.getSelectedIndex());
        // An index past the end yields null instead of throwing.
        assertEquals(null, store.getItem(5));
    }

    @Test
    public void theBundleOnlyRequestedIsNotStored() {
        BrushHelper helper = new BrushHelper(RuntimeEnvironment.getApplication());
        helper.setPenType(3, true);
        assertEquals("3", helper.toBundle().getString("pen_type"));
        // A new helper cannot see the type passed with true, so that value lives only in this
        // helper's bundle.
        assertEquals(null, new BrushHelper(RuntimeEnvironment.getApplication()).getString("pen_type"));
        helper.savePenType(2, false);
        // The saved pen type is visible to a separate helper, so savePenType writes it beyond the
        // instance.
        assertEquals("2", new BrushHelper(RuntimeEnvironment.getApplication()).getString("saved_pen_type"));
    }

    @Test
    public void aPaletteMarksItsCustomEntryForTheCustomMarker() {
        ColorPalette palette = new ColorPalette(RuntimeEnvironment.getApplication());
        palette.setColor(0xFF123456);
        assertEquals(0xFF123456, palette.getCustomColor());
        // A colour that differs from the custom colour only in its top byte still selects the
        // custom entry, the child after all fixed colours.
        palette.selectColor(0xFE123456);
        assertTrue(palette.getChildAt(ColorPalette.COLORS.length).isSelected());
        palette.selectColor(0xFFFF0000);
        assertTrue(palette.getChildAt(2).isSelected());
        palette.setColor(0xFF0000FF);
        assertEquals(0xFF123456, palette.getCustomColor());
    }
}

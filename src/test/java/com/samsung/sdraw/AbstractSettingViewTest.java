/*
 * Tests AbstractSettingView linked to a CanvasView. The tests cover which panel shows, listener
 * callbacks, values passed to the canvas, presets, size options, dialog mode and saved state.
 * setUp puts a FrameLayout holding a CanvasView into a plain Activity. bind() adds each setting
 * view to that parent, links it to the canvas and attaches Recorder proxies as its listeners.
 * Recorders log each call as text like "onPenWidthChanged[20]", so tests compare strings, and
 * heard() picks a method's latest call.
 */
package com.samsung.sdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.milevo.poko.R;
import com.samsung.spensdk.applistener.SettingViewShowListener;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AbstractSettingViewTest {
    /**
     * changed hears OnSettingChangedListener and change hears SettingChangeListener, whose names
     * differ in places such as onColorChanged. presets hears preset select and delete clicks, and
     * shown hears the canvas's show listener. All four outlive a rebind, so a second view reports
     * into the same lists.
     */
    private final Recorder changed = new Recorder();
    private final Recorder change = new Recorder();
    private final Recorder presets = new Recorder();
    private final Recorder shown = new Recorder();
    private Activity activity;
    private FrameLayout parent;
    private CanvasView canvas;
    private AbstractSettingView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        canvas = new CanvasView(activity);
        parent.addView(canvas);
        // The class is abstract, so an empty anonymous subclass stands in for an app's own view.
        view = bind(new AbstractSettingView(activity) {});
    }

    /** A view built from resource and string maps, as the presenter's callback builds it. */
    private AbstractSettingView mapped(HashMap<String, Integer> ids) {
        return bind(new AbstractSettingView(activity, ids, new HashMap<String, String>()) {});
    }

    private AbstractSettingView bind(AbstractSettingView settingView) {
        parent.addView(settingView);
        // The show listener belongs to the canvas, not the view, so show and hide events are heard
        // only after the canvas knows this view.
        canvas.setSettingView(settingView);
        canvas.setSettingViewShowListener(shown.as(SettingViewShowListener.class));
        settingView.setOnSettingChangedListener(changed.as(AbstractSettingView.OnSettingChangedListener.class));
        settingView.setOnSettingChangeListener(change.as(AbstractSettingView.SettingChangeListener.class));
        settingView.setOnPresetChangeListener(presets.as(AbstractSettingView.OnPresetChangeListener.class));
        return settingView;
    }

    /** Runs the main looper, layout passes included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** A user's drag of the bar to the progress. */
    private static void drag(SeekBar bar, int progress) {
        // SeekBar offers no getter for its listener, so it is read from the private field. Start
        // tracking, setProgress and stop tracking imitate a drag. setProgress also fires
        // onProgressChanged with fromUser false.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** The last call of the method that the OnSettingChangedListener heard. */
    private String heard(String method) {
        // The loop keeps the last call beginning with the method name plus "[", so a method that
        // is a prefix of another does not match. It returns null if the method was never heard.
        String last = null;
        for (String call : changed.calls) {
            last = call.startsWith(method + "[") ? call : last;
        }
        return last;
    }

    private static PenSettingInfo pen(int type, int color) {
        PenSettingInfo info = new PenSettingInfo();
        info.setPenType(type);
        info.setPenColor(color);
        return info;
    }

    @Test
    public void theResourceMapsStringsAreShown() {
        HashMap<String, Integer> ids = new HashMap<>();
        ids.put("R.string.pen_settings", R.string.pen_settings);
        ids.put("R.string.preset_exists", R.string.preset_exists);
        AbstractSettingView mapped = mapped(ids);
        mapped.showView(AbstractSettingView.PEN_SETTING_VIEW);
        // The title comes from the mapped pen_settings string id.
        assertEquals("Pen", mapped.penSettingsPanel.title.getText().toString());
        mapped.addPreset(pen(0, 0x123456), true);
        // The same type and color again is refused, and the toast uses the mapped preset_exists
        // string.
        assertFalse(mapped.addPreset(pen(0, 0x123456), true));
        assertEquals(activity.getString(R.string.preset_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showingAViewHidesTheOthersAndTellsTheListener() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.showView(AbstractSettingView.ERASER_SETTING_VIEW);
        assertFalse(view.isShown(AbstractSettingView.PEN_SETTING_VIEW));
        assertTrue(view.isShown(AbstractSettingView.ERASER_SETTING_VIEW));
        assertEquals(View.VISIBLE, view.eraserPanel.getView().getVisibility());
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        assertTrue(view.isShown(AbstractSettingView.FILLING_SETTING_VIEW));
        assertEquals(View.VISIBLE, view.beautifySettingsPanel.getView().getVisibility());
        assertTrue(view.isShown());
        view.closeView();
        assertFalse(view.isShown());
        // Each switch reports the old view hidden before the new one shown. closeView reports only
        // the view that was showing.
        assertEquals("[onPenSettingViewShow[true], onPenSettingViewShow[false], onEraserSettingViewShow[true], "
                + "onEraserSettingViewShow[false], onTextSettingViewShow[true], onTextSettingViewShow[false], "
                + "onFillingSettingViewShow[true], onFillingSettingViewShow[false]]", shown.calls.toString());
        // 5 is not a view id, so nothing is shown and no event is added.
        view.showView(5);
        assertFalse(view.isShown());
    }

    @Test
    public void aCloseButtonHidesItsViewAndSaysSo() {
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        // On the filling panel, settingButton acts as the close button and reports the view
        // hidden.
        view.beautifySettingsPanel.settingButton.performClick();
        assertFalse(view.isShown(AbstractSettingView.FILLING_SETTING_VIEW));
        assertTrue(shown.calls.get(shown.calls.size() - 1).equals("onFillingSettingViewShow[false]"));

        // A view built with an empty id map still wires its close button.
        AbstractSettingView mapped = mapped(new HashMap<String, Integer>());
        mapped.showView(AbstractSettingView.PEN_SETTING_VIEW);
        mapped.penSettingsPanel.settingButton.performClick();
        assertFalse(mapped.isShown(AbstractSettingView.PEN_SETTING_VIEW));
        assertEquals("onPenSettingViewShow[false]", shown.calls.get(shown.calls.size() - 1));
    }

    @Test
    public void aViewShownAgainReportsNothing() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        shown.calls.clear();
        // Showing the view that is already shown sends no event.
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertTrue(shown.calls.isEmpty());
    }

    @Test
    public void penBarsReachTheListenersAndTheCanvas() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        changed.calls.clear();
        // Width is the progress plus one, so a drag to 19 reports 20 to both listeners.
        drag(view.penSettingsPanel.widthSeekBar, 19);
        assertTrue(changed.calls.contains("onPenWidthChanged[20]"));
        assertTrue(change.calls.contains("onPenWidthChanged[20]"));
        // Alpha reports the progress unchanged.
        drag(view.penSettingsPanel.alphaSeekBar, 128);
        assertTrue(changed.calls.contains("onPenAlphaChanged[128]"));
        drag(view.penSettingsPanel.cursiveSeekBar, 4);
        // Cursive and modulation report the progress plus STYLE_VALUE_MIN.
        assertTrue(changed.calls.contains("onCursiveChanged[" + (4 + PenSettingInfo.STYLE_VALUE_MIN) + "]"));
        drag(view.penSettingsPanel.modulationSeekBar, 30);
        assertTrue(changed.calls.contains("onModulationChanged[" + (30 + PenSettingInfo.STYLE_VALUE_MIN) + "]"));
    }

    @Test
    public void theBarsFollowTheCanvasWhenThePenPanelShows() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        drag(view.penSettingsPanel.widthSeekBar, 19);
        view.closeView();
        // The width is set on the canvas after the drag to 20, so any change when the panel
        // reopens must come from the canvas. Reopening reads the canvas width back as width minus
        // one, giving 18 for 19.
        canvas.penSettingInfo.setPenWidth(19);
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertEquals(18, view.penSettingsPanel.widthSeekBar.getProgress());
        view.closeView();
        canvas.penSettingInfo.setPenType(5);
        // For pen type 5 the cursive bar shows the style value minus STYLE_VALUE_MIN, here 7 -
        // STYLE_VALUE_MIN.
        canvas.penSettingInfo.setBeautifyStyleParams(0, 7);
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertEquals(7 - PenSettingInfo.STYLE_VALUE_MIN, view.penSettingsPanel.cursiveSeekBar.getProgress());
    }

    @Test
    public void theEraserBarReportsOnEveryMove() {
        view.showView(AbstractSettingView.ERASER_SETTING_VIEW);
        // Unlike the pen bars, the eraser bar reports on setProgress alone with no drag. Its width
        // equals the progress, 33.
        view.eraserPanel.sizeSeekBar.setProgress(33);
        assertTrue(changed.calls.contains("onEraserWidthChanged[33]"));
        assertTrue(change.calls.contains("onEraserWidthChanged[33]"));
    }

    @Test
    public void aPaletteColorAndAPenTypeReachTheListeners() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        // The palette is opened before its swatches are clicked.
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        changed.calls.clear();
        view.penSettingsPanel.penColorGroup.getChildAt(2).performClick();
        // Swatch 2 gives 0xFFFF0000, which changed hears as onPenColorChanged and change hears as
        // onColorChanged.
        assertTrue(changed.calls.contains("onPenColorChanged[" + 0xFFFF0000 + "]"));
        assertTrue(change.calls.contains("onColorChanged[" + 0xFFFF0000 + "]"));
        view.penSettingsPanel.penTypeGroup.getChildAt(3).performClick();
        // Type button 3 is PEN_TYPE_PENCIL, and it stays marked as selected.
        assertTrue(changed.calls.contains("onPenTypeChanged[" + AbstractSettingView.PEN_TYPE_PENCIL + "]"));
        assertTrue(view.penSettingsPanel.penTypeGroup.getChildAt(3).isSelected());
    }

    @Test
    public void focusingABrushTypeButtonSetsItsPenType() {
        AbstractSettingView mapped = mapped(new HashMap<String, Integer>());
        mapped.showView(AbstractSettingView.PEN_SETTING_VIEW);
        mapped.penSettingsPanel.penTypeGroup.getChildAt(1).performClick();
        // The beautify button changes the pen type to 5, as the latest call after idling shows.
        // The normal type button must still accept focus.
        mapped.penSettingsPanel.beautifyTypeButton.performClick();
        idle();
        assertTrue(mapped.penSettingsPanel.normalTypeButton.requestFocus());
        assertEquals("onPenTypeChanged[5]", heard("onPenTypeChanged"));
    }

    @Test
    public void eachPenTypeKeepsItsOwnColorUnlessTheColorIsMaintained() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        // Each pen type keeps its own color. Type 0 is set to red, type 1 then reports black, and
        // going back to type 0 reports red again.
        view.penSettingsPanel.penColorGroup.getChildAt(2).performClick();
        view.penSettingsPanel.penTypeGroup.getChildAt(1).performClick();
        assertEquals("onPenColorChanged[" + 0xFF000000 + "]", heard("onPenColorChanged"));
        view.penSettingsPanel.penTypeGroup.getChildAt(0).performClick();
        assertEquals("onPenColorChanged[" + 0xFFFF0000 + "]", heard("onPenColorChanged"));
        view.setMaintainPenColor(true);
        // With the color maintained, switching to type 3 keeps red instead of loading that type's
        // own color.
        view.penSettingsPanel.penTypeGroup.getChildAt(3).performClick();
        assertEquals("onPenColorChanged[" + 0xFFFF0000 + "]", heard("onPenColorChanged"));
    }

    @Test
    public void theCustomColorSliderRestoresItsHue() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        PenColorSlider slider = view.penSettingsPanel.thicknessGroup;
        SeekBar.OnSeekBarChangeListener listener = slider;
        // The slider is driven through its own listener. Progress 240 must give 0xFF0000FF and
        // select the palette entry right after the fixed COLORS, at index COLORS.length.
        listener.onProgressChanged(slider, 240, true);
        assertEquals("onPenColorChanged[" + 0xFF0000FF + "]", heard("onPenColorChanged"));
        assertTrue(view.penSettingsPanel.penColorGroup.getChildAt(ColorPalette.COLORS.length).isSelected());
    }

    @Test
    public void fontSizeAndAlignmentReachTheListenersAndTheCanvas() {
        // Display names and keys are parallel lists. Selecting position 0 reports the key,
        // DroidSerif-Regular, not "Serif".
        view.fontDisplayNames.add("Serif");
        view.fontKeys.add("DroidSerif-Regular");
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        changed.calls.clear();
        view.textSettingsPanel.fontSpinner.setSelection(0);
        idle();
        assertTrue(changed.calls.contains("onTextFontChanged[DroidSerif-Regular]"));
        ((Spinner) view.textSettingsPanel.tabGroup.getChildAt(1)).setSelection(3);
        // Tab child 1 is the size spinner. Its selection is delivered through the looper, and
        // position 3 reports size 8.
        idle();
        assertEquals("onTextSizeChanged[8]", heard("onTextSizeChanged"));
        view.textSettingsPanel.paragraphTabButton.performClick();
        // The paragraph tab has to be opened before the align buttons are used. Centering
        // deselects left.
        view.textSettingsPanel.alignCenterButton.performClick();
        assertTrue(changed.calls.contains("onTextAlignmentChanged[ALIGN_CENTER]"));
        assertTrue(view.textSettingsPanel.alignCenterButton.isSelected());
        assertFalse(view.textSettingsPanel.alignLeftButton.isSelected());
    }

    @Test
    public void aParagraphSwatchSetsTheTextColor() {
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        view.textSettingsPanel.paragraphTabButton.performClick();
        view.textSettingsPanel.colorSwatchC.performClick();
        // Swatch C reports COLORS[2], and selecting it deselects swatch A.
        assertTrue(changed.calls.contains("onTextColorChanged[" + ColorPalette.COLORS[2] + "]"));
        assertTrue(view.textSettingsPanel.colorSwatchC.isSelected());
        assertFalse(view.textSettingsPanel.colorSwatchA.isSelected());
    }

    @Test
    public void textStyleButtonsAddUpToTheTextType() {
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        view.textSettingsPanel.tabGroup.getChildAt(2).performClick();
        // Style buttons add flag values. Tab 2 gives 1 and tab 4 gives 4, so the type is 5. Tab
        // 4's description switches to the "on" text.
        view.textSettingsPanel.tabGroup.getChildAt(4).performClick();
        assertTrue(changed.calls.contains("onTextTypeChanged[5]"));
        assertEquals(view.textSettingsPanel.underlineOnDescription, view.textSettingsPanel.tabGroup.getChildAt(4).getContentDescription());
        view.textSettingsPanel.tabGroup.getChildAt(2).performClick();
        // Clicking tab 2 again takes its 1 away, leaving 4.
        assertEquals("onTextTypeChanged[4]", heard("onTextTypeChanged"));
    }

    @Test
    public void fillingColorsAndClearAllReachTheListeners() {
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.FILLING_SETTING_VIEW);
        // Filling swatch 7 gives 0xFF0000FF. It reaches the canvas mode context's private
        // fillingColor, which is read by reflection.
        view.beautifySettingsPanel.colorPalette.getChildAt(7).performClick();
        assertTrue(changed.calls.contains("onFillingColorChanged[" + 0xFF0000FF + "]"));
        assertEquals(0xFF0000FF, (int) ReflectionHelpers.getField(canvas.getModeContext().mSetting, "fillingColor"));
        view.showView(AbstractSettingView.ERASER_SETTING_VIEW);
        // Clear all reports onClearAll with false and with true to the changed listener and once
        // to the change listener.
        view.eraserPanel.anchorView.performClick();
        assertTrue(changed.calls.contains("onClearAll[false]") && changed.calls.contains("onClearAll[true]"));
        assertTrue(change.calls.contains("onClearAll"));
        view.setCustomClearAll(true);
        changed.calls.clear();
        view.eraserPanel.anchorView.performClick();
        // With a custom clear all, only false is heard.
        assertEquals("[onClearAll[false]]", changed.calls.toString());
    }

    @Test
    public void theDropperEntryTurnsOnDropperModeAndShowingAViewTurnsItOff() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        ColorPalette palette = view.penSettingsPanel.penColorGroup;
        // The last palette entry is the dropper, and clicking it turns dropper mode on. Showing
        // another view turns it off.
        palette.getChildAt(palette.getColorCount() - 1).performClick();
        assertTrue(canvas.getDropperMode());
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        assertFalse(canvas.getDropperMode());
    }

    @Test
    public void presetsAreAddedCountedReadAndRefused() {
        // Two presets are accepted but pen type 4 is refused. A duplicate of type 2 with color
        // 0x222222 is refused with the exists toast.
        assertTrue(view.addPreset(pen(0, 0x111111), true));
        assertTrue(view.addPreset(pen(2, 0x222222), true));
        assertFalse(view.addPreset(pen(4, 0x333333), true));
        assertFalse(view.addPreset(pen(2, 0x222222), true));
        assertEquals(view.presetExistsMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(2, view.getPresetCount());
        // Index 0 holds the newest preset, type 2. Index 1 is the oldest, and index 2 is past the
        // end and gives null.
        assertEquals(2, view.getPresetInfo(0).getPenType());
        assertEquals(0x111111, view.getPresetInfo(1).getPenColor());
        assertNull(view.getPresetInfo(2));
        for (int i = 0; i < 10; i++) {
            // Ten more bring the count to 12. The thirteenth is refused with maxPresetMessage
            // formatted with 12.
            assertTrue(view.addPreset(pen(1, i), true));
        }
        assertFalse(view.addPreset(pen(1, 99), true));
        assertEquals(String.format(view.maxPresetMessage, 12), ShadowToast.getTextOfLatestToast());
        assertEquals(12, view.getPresetCount());
    }

    @Test
    public void presetsAreDeletedAtOnceOrAfterTheDialog() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.addPreset(pen(0, 0x111111), true);
        view.addPreset(pen(0, 0x222222), true);
        // false deletes at once and removes the row. Index 3 is past the end, so it returns false.
        assertTrue(view.deletePresetInfo(0, false));
        assertEquals(1, view.getPresetCount());
        assertEquals(1, view.penSettingsPanel.presetLayout.getChildCount());
        assertFalse(view.deletePresetInfo(3, false));

        // true only tells the preset listener and opens a dialog, and the preset stays until the
        // positive button is pressed. The empty text then shows.
        assertTrue(view.deletePresetInfo(0, true));
        assertEquals("[onDeleteBtnClick[0]]", presets.calls.toString());
        assertEquals(1, view.getPresetCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, view.getPresetCount());
        assertEquals(View.VISIBLE, view.penSettingsPanel.presetEmptyText.getVisibility());
    }

    @Test
    public void anAppThatDeletesItselfGetsNoDialog() {
        // With a custom delete, no dialog opens and the count stays at 1. Removing the preset is
        // left to the listener.
        view.setCustomDeletePreset(true);
        view.addPreset(pen(0, 0x111111), true);
        view.deletePresetInfo(0, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, view.getPresetCount());
    }

    @Test
    public void selectingAPresetAppliesIt() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.addPreset(pen(2, 0x00FF00), true);
        // Selecting a preset row applies its type and its color with full alpha, so 0x00FF00
        // becomes 0xFF00FF00. It also reports the click to the preset listener.
        view.penSettingsPanel.presetLayout.getChildAt(0).performClick();
        assertEquals("onPenTypeChanged[2]", heard("onPenTypeChanged"));
        assertEquals("onPenColorChanged[" + 0xFF00FF00 + "]", heard("onPenColorChanged"));
        assertEquals("[onSelectBtnClick[0]]", presets.calls.toString());
    }

    @Test
    public void savedSettingsAndPresetsComeBackInANewView() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.addPreset(pen(1, 0x00FF00), true);
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        view.penSettingsPanel.penTypeGroup.getChildAt(3).performClick();
        view.penSettingsPanel.penColorGroup.getChildAt(2).performClick();
        drag(view.penSettingsPanel.widthSeekBar, 29);
        view.setPenSettingViewSizeOption(AbstractSettingView.SETTINGVIEW_SIZE_OPTION_EXT);
        // The width is dragged to 29, which is stored as 30. Pencil, red, the open palette and the
        // EXT size are set on the pen panel.
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        ((Spinner) view.textSettingsPanel.tabGroup.getChildAt(1)).setSelection(3);
        // The size spinner's selection of 3 arrives through the looper.
        idle();
        view.textSettingsPanel.paragraphTabButton.performClick();
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.FILLING_SETTING_VIEW);
        view.beautifySettingsPanel.colorPalette.getChildAt(7).performClick();
        // Everything chosen above is saved here and must come back through the new view on a new
        // canvas.
        view.saveCurrentSetting();

        // The new canvas goes into the field before bind(), so bind links the new view to it.
        // Clearing changed then leaves only the new view's calls.
        canvas = new CanvasView(activity);
        AbstractSettingView again = bind(new AbstractSettingView(activity) {});
        changed.calls.clear();
        assertEquals(1, again.getPresetCount());
        again.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertEquals("onPenTypeChanged[" + AbstractSettingView.PEN_TYPE_PENCIL + "]", heard("onPenTypeChanged"));
        assertEquals("onPenColorChanged[" + 0xFFFF0000 + "]", heard("onPenColorChanged"));
        // Showing the pen panel replays the saved settings to the listener: pencil, red and width
        // 30.
        assertEquals("onPenWidthChanged[30]", heard("onPenWidthChanged"));
        assertEquals(View.VISIBLE, again.penSettingsPanel.palletView.getVisibility());
        assertEquals(AbstractSettingView.SETTINGVIEW_SIZE_OPTION_EXT, again.getPenSettingViewSizeOption());
        again.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        assertEquals(3, ((Spinner) again.textSettingsPanel.tabGroup.getChildAt(1)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, again.textSettingsPanel.paragraphPage.getVisibility());
        // The filling color reaches the new canvas without the filling panel being opened.
        assertEquals(0xFF0000FF, canvas.fillingSettingInfo.getFillingColor());
    }

    @Test
    public void sizeOptionsShapeEachPanel() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        // The normal width is kept so the test can check that returning to NORMAL restores it.
        int normalWidth = view.getPenSettingView().getLayoutParams().width;
        assertTrue(view.setPenSettingViewSizeOption(AbstractSettingView.SETTINGVIEW_SIZE_OPTION_MINI));
        assertEquals(View.VISIBLE, view.penSettingsPanel.sidePanel.getVisibility());
        idle();
        View side = view.penSettingsPanel.sidePanel;
        // After a layout pass, the MINI side panel must have width and lie inside the pen panel.
        assertTrue(side.getRight() > side.getLeft() && side.getRight() <= view.penSettingsPanel.getView().getWidth());
        assertTrue(view.setPenSettingViewSizeOption(AbstractSettingView.SETTINGVIEW_SIZE_OPTION_NORMAL));
        assertEquals(View.GONE, view.penSettingsPanel.sidePanel.getVisibility());
        assertEquals(normalWidth, view.getPenSettingView().getLayoutParams().width);
        // 4 is not a size option, so it is refused.
        assertFalse(view.setPenSettingViewSizeOption(4));

        assertTrue(view.setTextSettingViewSizeOption(1));
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        // Text option 1 hides contentLayout, and 3 is refused.
        assertEquals(View.GONE, view.textSettingsPanel.contentLayout.getVisibility());
        assertFalse(view.setTextSettingViewSizeOption(3));

        assertTrue(view.setEraserSettingViewSizeOption(1));
        view.showView(AbstractSettingView.ERASER_SETTING_VIEW);
        assertEquals(View.VISIBLE, view.eraserPanel.anchorView.getVisibility());
        view.setEraserClearAllVisible(false);
        // Eraser option 1 shows the clear-all anchor, and setEraserClearAllVisible(false) hides
        // it.
        assertEquals(View.GONE, view.eraserPanel.anchorView.getVisibility());

        assertTrue(view.setFillingSettingViewSizeOption(1));
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        // Filling option 1 hides the row that holds the palette toggle.
        assertEquals(View.GONE, ((View) view.beautifySettingsPanel.paletteToggle.getParent()).getVisibility());
    }

    @Test
    public void theExpandedPenPanelTellsItsListener() {
        Recorder expanded = new Recorder();
        view.setOnSettingViewExpandedListener(expanded.as(AbstractSettingView.OnSettingViewExpandedListener.class));
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        // Option 1 on a shown pen panel reports the panel expanded.
        view.setPenSettingViewSizeOption(1);
        assertTrue(expanded.calls.contains("onPenSettingViewExpanded[true]"));
    }

    @Test
    public void heightAndSizeOfTheShownViewAreInDip() {
        view.setPenSettingViewHeight(200);
        // The save flag disables the add preset button.
        view.setPresetSaveButtonFlag(true);
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertFalse(view.penSettingsPanel.addPresetButton.isEnabled());
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is given in dip and set in pixels as 200 × density, rounded. For example, a
        // density of 1.5 gives 300.
        assertEquals(Math.round(200 * density), view.panelContainer.getLayoutParams().height);
        idle();
        assertEquals(PenSettingPanel.WIDTH_DIP, view.getSettingViewWidth(AbstractSettingView.PEN_SETTING_VIEW));
        assertEquals(200, view.getSettingViewHeight(AbstractSettingView.PEN_SETTING_VIEW));
        // The sizes read back in dip, 200 for height and WIDTH_DIP for width. A view that was
        // never shown reports width 0.
        assertEquals(0, view.getSettingViewWidth(AbstractSettingView.TEXT_SETTING_VIEW));
    }

    @Test
    public void palettesOpenAndClose() {
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        assertEquals(View.VISIBLE, view.penSettingsPanel.palletView.getVisibility());
        view.penSettingsPanel.penTypeGroup.getChildAt(1).performClick();
        // Changing the pen type leaves the palette open, and only its toggle closes it.
        assertEquals(View.VISIBLE, view.penSettingsPanel.palletView.getVisibility());
        view.penSettingsPanel.palletToggle.performClick();
        assertEquals(View.GONE, view.penSettingsPanel.palletView.getVisibility());
        view.showView(AbstractSettingView.FILLING_SETTING_VIEW);
        view.setPalletViewState(true, AbstractSettingView.FILLING_SETTING_VIEW);
        assertEquals(View.VISIBLE, view.beautifySettingsPanel.paletteView.getVisibility());
        view.setPalletViewState(false, AbstractSettingView.FILLING_SETTING_VIEW);
        assertEquals(View.GONE, view.beautifySettingsPanel.paletteView.getVisibility());
    }

    @Test
    public void dialogModeShowsEachPanelAtItsPosition() {
        view.useDialogType(true);
        view.setDialogLeftTop(40, 60, AbstractSettingView.PEN_SETTING_VIEW);
        // The call with view id 7 does not disturb the pen position, which stays at 40 and 60.
        view.setDialogLeftTop(5, 6, 7);
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertTrue(view.settingDialog.isShowing());
        assertEquals(40, view.settingDialog.getWindow().getAttributes().x);
        assertEquals(60, view.settingDialog.getWindow().getAttributes().y);
        // Moving the panel while its dialog shows updates the window at once.
        view.setDialogLeftTop(70, 80, AbstractSettingView.PEN_SETTING_VIEW);
        assertEquals(70, view.settingDialog.getWindow().getAttributes().x);
        // The pen button closes the dialog.
        view.penSettingsPanel.penButton.performClick();
        assertFalse(view.settingDialog.isShowing());
    }

    @Test
    public void oneDialogShowsAtATimeAndLeavingDialogModePutsTheViewBack() {
        view.useDialogType(true);
        SettingDialog dialog = view.settingDialog;
        // A second useDialogType(true) keeps the same dialog, and closeView dismisses it.
        view.useDialogType(true);
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertSame(dialog, view.settingDialog);
        view.closeView();
        assertFalse(dialog.isShowing());

        view.showView(AbstractSettingView.ERASER_SETTING_VIEW);
        AbstractSettingView next = new AbstractSettingView(activity) {};
        next.useDialogType(true);
        canvas.setSettingView(next);
        // Showing a second view in dialog mode hides the first view's dialog, so only one dialog
        // shows at a time.
        next.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertFalse(dialog.isShowing());
        assertTrue(next.settingDialog.isShowing());

        view.useDialogType(false);
        // Leaving dialog mode puts the view back under its original parent.
        assertSame(parent, view.getParent());
    }

    @Test
    public void theSharedPreferencesBundleHoldsTheCreatedPanels() {
        // Nothing is stored before any panel exists.
        assertTrue(view.getSharedPreferencesInfo().isEmpty());
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        view.addPreset(pen(1, 0x00FF00), true);
        Bundle bundle = view.getSharedPreferencesInfo();
        // Creating the pen panel adds keys pen_0 through pen_7 and pen_type. Each preset is stored
        // as a string that PresetItem.fromString reads back.
        assertTrue(bundle.containsKey("pen_0") && bundle.containsKey("pen_7") && bundle.containsKey("pen_type"));
        assertEquals(0x00FF00, PresetItem.fromString(bundle.getString("preset_0")).getPenColor());
        assertFalse(bundle.containsKey("text_size"));
        view.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        // text_size appears only once the text panel has been shown.
        assertTrue(view.getSharedPreferencesInfo().containsKey("text_size"));
    }

    @Test
    public void aListenerSetBeforeBindingHearsTheViewOnceBound() {
        AbstractSettingView unbound = new AbstractSettingView(activity) {};
        Recorder early = new Recorder();
        // A listener set before binding still hears the first show, with pen type 0.
        unbound.setOnSettingChangedListener(early.as(AbstractSettingView.OnSettingChangedListener.class));
        parent.addView(unbound);
        canvas.setSettingView(unbound);
        unbound.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertTrue(early.calls.contains("onPenTypeChanged[0]"));
        // After the listener is set to null, drags and view switches send it nothing.
        unbound.setOnSettingChangedListener(null);
        early.calls.clear();
        drag(unbound.penSettingsPanel.widthSeekBar, 40);
        unbound.showView(AbstractSettingView.TEXT_SETTING_VIEW);
        unbound.showView(AbstractSettingView.PEN_SETTING_VIEW);
        assertTrue(early.calls.isEmpty());
    }
}

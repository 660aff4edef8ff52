package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.sdraw.CanvasView;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

import example.PenSettingsExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Recorder;

/** The presenter driving the library's real setting view, through the example app's callback. */
@RunWith(RobolectricTestRunner.class)
public class PresenterWithSettingViewTest {
    private FrameLayout parent;
    private PenSettingsExample.Callback callback;
    private SettingViewPresenter presenter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CanvasView canvas = new CanvasView(activity);
        parent.addView(canvas);
        callback = new PenSettingsExample.Callback(canvas);
        presenter = new SettingViewPresenter(activity, "pen", false);
        presenter.setup(new Recorder().as(SettingStateListener.class), null, callback);
        presenter.createSettingView(parent, parent, null, new HashMap<String, Integer>(), new HashMap<String, String>());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void theBuiltViewIsAddedAndShowsEachType() {
        assertSame(callback.onGetSettingView(), parent.getChildAt(1));
        assertEquals(1, presenter.getSettingViewSizeOption(2));
        for (int type = 1; type <= 4; type++) {
            assertTrue(presenter.showSettingView(type, true));
            assertTrue(presenter.isSettingViewVisible(type));
        }
        assertFalse(presenter.isSettingViewVisible(1));
        presenter.closeSettingView();
        assertFalse(presenter.isAnySettingViewVisible());
    }

    @Test
    public void theStrokeListenerHearsAPaletteTap() {
        Recorder stroke = new Recorder();
        presenter.setStrokeListener(stroke.as(SettingStrokeChangeListener.class));
        presenter.showSettingView(1, true);
        presenter.setColorPaletteState(1, true);
        ArrayList<View> found = new ArrayList<View>();
        callback.onGetSettingView().findViewsWithText(found, "Color 3", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(stroke.calls.contains("onStrokeColorChanged[" + 0xFFFF0000 + "]"));
        assertEquals(0xFF0000, presenter.getStrokeInfo().getStrokeColor());
    }

    @Test
    public void resetRebuildsTheViewAndRestoresTheShownTypeWithItsSize() {
        presenter.showSettingView(1, true);
        presenter.setSettingViewSizeOption(1, 1);
        View before = callback.onGetSettingView();
        presenter.resetSettingView();
        idle();
        assertNotSame(before, callback.onGetSettingView());
        assertTrue(presenter.isSettingViewVisible(1));
        assertEquals(1, presenter.getSettingViewSizeOption(1));
    }

    @Test
    public void presetsAndPreferencesGoThroughTheView() {
        SettingStrokeInfo info = new SettingStrokeInfo();
        info.setStrokeColor(0x00FF00);
        assertTrue(presenter.addPresetInfo(info, true));
        assertFalse(presenter.addPresetInfo(info, true));
        assertEquals(1, presenter.getPresetCount());
        assertEquals(0x00FF00, presenter.getPresetInfo(0).getStrokeColor());
        presenter.showSettingView(1, true);
        assertTrue(presenter.getSharedPreferencesInfo().containsKey("preset_0"));
        assertTrue(presenter.deletePresetInfo(0, false));
        assertEquals(0, presenter.getPresetCount());
    }
}

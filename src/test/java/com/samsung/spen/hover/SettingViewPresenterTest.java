/*
 * Tests SettingViewPresenter under Robolectric by handing it Recorder proxies as its
 * SettingViewCallback and SettingStateListener, then checking the exact sequence of recorded
 * callback calls and the children of a parent FrameLayout. setUp makes the callback report a
 * successful build and return a prepared view, so every test starts from a presenter whose build
 * path succeeds; tests override those answers before acting. Most tests create the setting view
 * first, then drive reset, dialog, visibility or listener calls and compare the recorded call
 * strings.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.samsung.spen.internal.resource.ResourceManager;
import com.samsung.spen.settingcallback.SettingViewCallback;
import com.samsung.spensdk.applistener.SettingFillingChangeListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.samsung.spensdk.applistener.SettingTextChangeListener;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SettingViewPresenterTest {
	/**
	 * Records every call the presenter makes on its SettingViewCallback; its answers map decides
	 * what those calls return, and any call it has no answer for gets false, 0, 0f or null.
	 */
	private final Recorder callback = new Recorder();
	/**
	 * Receives the presenter's SettingStateListener calls; only the colour test reads them.
	 */
	private final Recorder state = new Recorder();
	private Context context;
	private FrameLayout parent;
	private FrameLayout anchor;
	private FrameLayout built;
	private SettingViewPresenter presenter;
	/**
	 * Carries the resource path that the build hands to ResourceManager; some tests pass null in
	 * its place.
	 */
	private HashMap<String, String> strings;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		parent = new FrameLayout(context);
		anchor = new FrameLayout(context);
		built = new FrameLayout(context);
		// Without these two answers the Recorder would return false and null, and the build would
		// fail.
		callback.answers.put("onCreateSettingView", true);
		callback.answers.put("onGetSettingView", built);
		strings = new HashMap<String, String>();
		strings.put("R.string.sdk_resource_path", "/sdk/res");
		// The boolean picks the alignment: the tests expect true to send size option [2, 0] and
		// false to send [2, 1].
		presenter = new SettingViewPresenter(context, "pen", true);
		presenter.setup(state.as(SettingStateListener.class), null, callback.as(SettingViewCallback.class));
	}

	@Test
	public void createBuildsTheViewThroughTheCallbackAndAddsItOnce() {
		assertTrue(presenter.createSettingView(parent, anchor, null, new HashMap<String, Integer>(), strings));
		assertEquals("/sdk/res", ResourceManager.getResourcePath());
		// The regex drops every bracketed argument list that mentions android, such as view
		// arguments whose text varies per instance, so only stable arguments like [2, 0] and
		// [false] are compared.
		assertEquals("[onCreateSettingView, onGetSettingView, onSetSettingViewSizeOption[2, 0], onSetSettingViewDialogType[false], onSetSettingView]",
				callback.calls.toString().replaceAll("\\[[^\\[\\]]*android[^\\]]*\\]", ""));
		assertSame(built, parent.getChildAt(0));
		// A second apply must not attach the built view again; the parent keeps exactly one child.
		presenter.applySettingView();
		assertEquals(1, parent.getChildCount());
	}

	@Test
	public void aViewTheCallbackCannotBuildIsAFailure() {
		// With the build refused, the presenter reports failure and attaches nothing.
		callback.answers.put("onCreateSettingView", false);
		assertFalse(presenter.createSettingView(parent, anchor, null, null, strings));
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void aGivenViewIsAttachedWithTheOtherAlignment() {
		FrameLayout given = new FrameLayout(context);
		presenter = new SettingViewPresenter(context, "pen", false);
		presenter.setup(state.as(SettingStateListener.class), null, callback.as(SettingViewCallback.class));
		// Handing in a ready view skips onCreateSettingView, and onSetSettingView then receives
		// the anchor as its second argument.
		presenter.createSettingView(parent, anchor, given, null, null);
		assertFalse(callback.calls.toString().contains("onCreateSettingView"));
		assertTrue(callback.calls.contains("onSetSettingViewSizeOption[2, 1]"));
		assertSame(anchor, callback.lastArgs.get("onSetSettingView")[1]);
		assertSame(given, parent.getChildAt(0));
	}

	@Test
	public void resetRebuildsAndRestoresTheFirstVisibleTypeWithItsSize() {
		presenter.createSettingView(parent, anchor, null, null, strings);
		// Answering visible for every type makes type 1 the first visible one, and size 2 is what
		// reset must restore to it.
		callback.answers.put("onIsSettingViewVisible", true);
		callback.answers.put("onGetSettingViewSizeOption", 2);
		// A fresh view is returned so the test can tell the rebuilt view from the old one.
		FrameLayout rebuilt = new FrameLayout(context);
		callback.answers.put("onGetSettingView", rebuilt);
		callback.calls.clear();
		assertTrue(presenter.resetSettingView());
		// Reset first asks visibility and reads type 1's size, saves the current setting, then
		// rebuilds; the end reapplies size [1, 2] and shows type 1.
		assertTrue(callback.calls.toString().startsWith("[onIsSettingViewVisible, onIsSettingViewVisible[1], onGetSettingViewSizeOption[1], onSaveCurrentSetting, onCreateSettingView"));
		assertTrue(callback.calls.toString().endsWith("onSetSettingViewSizeOption[1, 2], onShowSettingView[1, true]]"));
		assertSame(rebuilt, parent.getChildAt(0));
		// The old view is replaced, not stacked beside the new one.
		assertEquals(1, parent.getChildCount());
	}

	@Test
	public void dialogModeAndPositionsArePushedAtTheNextBuild() {
		presenter.createSettingView(parent, anchor, null, null, null);
		// Types 1, 4 and 3 are accepted and 5 is rejected; at the next build only the positions
		// for 1 and 4 are replayed before onSetSettingView.
		assertTrue(presenter.setDialogTypePosition(1, 10, 20));
		assertTrue(presenter.setDialogTypePosition(4, 30, 40));
		assertTrue(presenter.setDialogTypePosition(3, 5, -1));
		assertFalse(presenter.setDialogTypePosition(5, 1, 1));
		presenter.setDialogType(true);
		// setDialogType alone sends nothing; the mode waits for the next build.
		assertFalse(callback.calls.contains("onSetSettingViewDialogType[true]"));
		// With the parent emptied and no visible type answered, reset still pushes the mode and
		// positions, yet the parent is expected to stay empty.
		parent.removeAllViews();
		callback.calls.clear();
		presenter.resetSettingView();
		assertTrue(callback.calls.toString().contains(
				"onSetSettingViewDialogType[true], onSetSettingViewDialogTypePosition[1, 10, 20], onSetSettingViewDialogTypePosition[4, 30, 40], onSetSettingView"));
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void viewTypesOutsideOneToFourNeverReachTheCallback() {
		// Types 0, 5, -1 and 9 fall outside 1 to 4, so the presenter answers false or -1 itself
		// and the callback records no call.
		assertFalse(presenter.isSettingViewVisible(0));
		assertFalse(presenter.showSettingView(5, true));
		assertEquals(-1, presenter.getSettingViewSizeOption(-1));
		assertFalse(presenter.setSettingViewSizeOption(9, 1));
		assertTrue(callback.calls.isEmpty());
		// Type 4 is in range, so the call reaches the callback and its answer true comes back.
		callback.answers.put("onShowSettingView", true);
		assertTrue(presenter.showSettingView(4, true));
	}

	@Test
	public void aReplacedListenerTakesEffectWithoutRegisteringAgain() {
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		presenter.setStrokeListener(first.as(SettingStrokeChangeListener.class));
		// The presenter registers its own wrapper with the callback rather than the given
		// listener; the test takes that wrapper from the recorded arguments.
		SettingStrokeChangeListener wrapper = (SettingStrokeChangeListener) callback.lastArgs.get("onSetOnSCanvasLayoutPenEraserSettingListener")[0];
		wrapper.onStrokeWidthChanged(12);
		// Assigning the field directly still redirects the already registered wrapper, so the
		// wrapper reads the field on each call.
		presenter.strokeListener = second.as(SettingStrokeChangeListener.class);
		wrapper.onClearAll(true);
		assertEquals("[onStrokeWidthChanged[12]]", first.calls.toString());
		assertEquals("[onClearAll[true]]", second.calls.toString());
		// Setting null registers null with the callback in place of the wrapper.
		presenter.setStrokeListener(null);
		assertEquals(null, callback.lastArgs.get("onSetOnSCanvasLayoutPenEraserSettingListener")[0]);
	}

	@Test
	public void textAndFillingColoursAlsoReachTheStateListener() {
		Recorder text = new Recorder();
		presenter.setTextListener(text.as(SettingTextChangeListener.class));
		presenter.setFillingListener(new Recorder().as(SettingFillingChangeListener.class));
		((SettingTextChangeListener) callback.lastArgs.get("onSetOnSCanvasLayoutTextSettingListener")[0]).onTextColorChanged(7);
		((SettingTextChangeListener) callback.lastArgs.get("onSetOnSCanvasLayoutTextSettingListener")[0]).onTextSizeChanged(20);
		((SettingFillingChangeListener) callback.lastArgs.get("onSetOnSCanvasLayoutFillingSettingListener")[0]).onFillingColorChanged(9);
		assertEquals("[onTextColorChanged[7], onTextSizeChanged[20]]", text.calls.toString());
		// Text colour 7 also reaches the state listener as onColorChanged, text size does not, and
		// filling colour 9 arrives as filling mode true followed by onColorChanged.
		assertEquals("[onColorChanged[7], onFillingModeChanged[true], onColorChanged[9]]", state.calls.toString());
	}
}

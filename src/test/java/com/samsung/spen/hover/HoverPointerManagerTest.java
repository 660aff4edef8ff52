/*
 * Drives HoverPointerManager through Recorder stubs that return canned answers by method name and
 * log each call and its last arguments. setUp enables the hover-icon feature, clears the
 * HoverIconManager singleton and initializes the manager with the five stubs. Hover events reach
 * the manager only through the OnHoverListener it hands to the canvas stub, and each test reads
 * the outcome back from HoverIconManager's current icon type or custom drawable. Pointer drawables
 * are ColorDrawables with distinct colours, so a result is identified by its colour or by
 * identity.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samm.common.SObject;
import com.samsung.spen.impl.pointer.HoverPointerFactory;
import com.samsung.spen.impl.selection.SelectedObjectProvider;
import com.samsung.spen.impl.state.HoverStateProvider;
import com.samsung.spen.lib.input.SPenEventLibrary;
import com.samsung.spen.lib.input.core.HoverIconManager;
import com.samsung.spen.settingcallback.CanvasHoverHandler;
import com.samsung.spensdk.applistener.SPenHoverListener;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testing.Recorder;

@RunWith(RobolectricTestRunner.class)
public class HoverPointerManagerTest {
	/**
	 * Each Recorder stands in for one collaborator: answers feeds return values, calls logs
	 * "name[args]" strings in order, and lastArgs keeps the latest arguments per method.
	 */
	private final Recorder state = new Recorder();
	private final Recorder canvas = new Recorder();
	private final Recorder factory = new Recorder();
	private final Recorder settings = new Recorder();
	private final Recorder selection = new Recorder();
	private final Drawable stroke = new ColorDrawable(1);
	private final Drawable canvasBitmap = new ColorDrawable(2);
	private Context context;
	private HoverPointerManager manager;
	private View view;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).setSystemFeature(SPenEventLibrary.FEATURE_HOVER_ICON, true);
		// Clearing the static instance stops a custom icon set in one test from leaking into the
		// next.
		ReflectionHelpers.setStaticField(HoverIconManager.class, "instance", null);
		// Tool type 10 is the default, and the tests show it drawing the factory's stroke pointer.
		state.answers.put("getToolType", 10);
		// With zoom 1 the initial scroll step comes out as 10.0; zoom 2 later gives 5.0, so the
		// step is 10 divided by the zoom.
		state.answers.put("getZoomRatio", 1f);
		factory.answers.put("createStrokePointer", stroke);
		factory.answers.put("createTextPointer", new ColorDrawable(3));
		factory.answers.put("createFillingPointer", new ColorDrawable(4));
		factory.answers.put("createPickerPointer", new ColorDrawable(5));
		factory.answers.put("createMovePointer", new ColorDrawable(6));
		factory.answers.put("createDefaultPointer", new ColorDrawable(7));
		factory.answers.put("createSelectionPointer", new ColorDrawable(8));
		canvas.answers.put("onGetHoverPointerBitmap", canvasBitmap);
		canvas.answers.put("onSetCanvasHoverScrollMoveUnit", true);
		manager = new HoverPointerManager(context);
		manager.initialize(factory.as(HoverPointerFactory.class), settings.as(SettingInfoProvider.class),
				state.as(HoverStateProvider.class), canvas.as(CanvasHoverHandler.class), selection.as(SelectedObjectProvider.class));
		view = new View(context);
	}

	private static MotionEvent hover(int action, float x, float y, int buttons) {
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
		properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
		coords[0].x = x;
		coords[0].y = y;
		// buttons goes in as the event's button state, which the side-button test relies on;
		// pointer count, precisions and the remaining fields are fixed.
		return MotionEvent.obtain(0, 0, action, 1, properties, coords, 0, buttons, 1, 1, 0, 0, 0, 0);
	}

	/** Sends one hover event to the listener the manager installed on the canvas. */
	private void send(int action, float x, float y, int buttons) {
		// This fails with a NullPointerException if the manager has not yet handed a hover
		// listener to the canvas.
		View.OnHoverListener listener = (View.OnHoverListener) canvas.lastArgs.get("onSetOnHoverListener")[0];
		listener.onHover(view, hover(action, x, y, buttons));
	}

	private void enter(float x, float y) {
		send(MotionEvent.ACTION_HOVER_ENTER, x, y, 0);
	}

	private void move(float x, float y) {
		send(MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
	}

	private static Drawable icon() {
		return HoverIconManager.getInstance().getCustomHoveringIcon();
	}

	private static int iconType() {
		return HoverIconManager.getInstance().getHoveringIcon();
	}

	@Test
	public void initializeSetsTheScrollStepAndListener() {
		// initialize must send the scroll step, then the end width of 100, then the scroll
		// listener, in that order.
		assertEquals("onSetCanvasHoverScrollMoveUnit[10.0]", canvas.calls.get(0));
		assertEquals("onSetCanvasHoverScrollEndWidth[100]", canvas.calls.get(1));
		assertTrue(canvas.calls.get(2).startsWith("onSetOnSCanvasLayoutHoverScrollListener"));
	}

	@Test
	public void pointerModesTwoAndThreeDrawTheToolPointerFromTheFactoryOrTheCanvas() throws Exception {
		manager.setPointerMode(2);
		enter(5, 5);
		assertSame(stroke, icon());
		manager.setPointerMode(3);
		enter(5, 5);
		// Mode 2 takes the pointer from the factory, and mode 3 takes it from the canvas's own
		// bitmap.
		assertSame(canvasBitmap, icon());
		manager.setPointerMode(0);
		// The icon left by mode 3 is removed first, so a null afterwards shows that mode 0 set
		// none.
		HoverIconManager.getInstance().removeCustomHoveringIcon(2);
		enter(5, 5);
		assertNull(icon());
	}

	@Test
	public void withoutHoverIconSupportTheModeIsNotApplied() {
		// The feature is switched off only after initialize, so this checks what setPointerMode
		// and setIconType do once support is gone.
		shadowOf(context.getPackageManager()).setSystemFeature(SPenEventLibrary.FEATURE_HOVER_ICON, false);
		manager.setPointerMode(2);
		assertFalse(manager.setIconType(5));
		assertNull(canvas.lastArgs.get("onSetOnHoverListener"));
	}

	@Test
	public void theIconFollowsTheTool() {
		manager.setPointerMode(2);
		// Tools 12, 14 and 11 map to the text, filling and stroke pointers; an unknown 99 falls
		// back to the default pointer.
		int[] tools = {12, 14, 11, 99};
		int[] colours = {3, 4, 1, 7};
		for (int i = 0; i < tools.length; i++) {
			state.answers.put("getToolType", tools[i]);
			enter(5, 5);
			assertEquals(colours[i], ((ColorDrawable) icon()).getColor());
		}
		state.answers.put("isPickerMode", true);
		enter(5, 5);
		assertEquals(5, ((ColorDrawable) icon()).getColor());
		// Picker mode is still on here, so move mode wins when both are set.
		state.answers.put("isMoveMode", true);
		enter(5, 5);
		assertEquals(6, ((ColorDrawable) icon()).getColor());
	}

	@Test
	public void aContinuousPenDrawsItsPointerOnlyOnTheFirstHover() {
		// Press mode 2 is refused and 1 accepted; in mode 1 only the first hover draws the
		// pointer, and later ones show icon type 19.
		assertFalse(manager.setPressMode(2));
		assertTrue(manager.setPressMode(1));
		manager.setPointerMode(2);
		enter(5, 5);
		assertSame(stroke, icon());
		enter(5, 5);
		assertNull(icon());
		assertEquals(19, iconType());
		// Turning first-pointer drawing back on makes the next hover draw the stroke pointer
		// again.
		manager.enableFirstPointerDraw(true);
		enter(5, 5);
		assertSame(stroke, icon());
	}

	@Test
	public void theSelectionPointerHitTestsEachPartOfTheObject() {
		state.answers.put("getToolType", 1);
		// The one selected object spans 100 to 200 on both axes with rotation 0.
		selection.answers.put("getSelectedObjects", new LinkedList<SObject>(Arrays.asList(new SObject(new RectF(100, 100, 200, 200), 0))));
		manager.setPointerMode(2);
		enter(150, 150);
		move(150, 150);
		// Inside the body the icon type is 5; outside it falls back to 19 with a hit tolerance of
		// 10.
		assertEquals(5, iconType());
		move(300, 300);
		assertEquals(19, iconType());
		assertTrue(canvas.calls.contains("onSetSelectBoxTolerance[10]"));
		move(100, 150);
		// On the left edge's centre the arrow angle is 0, and the tolerance widens to 20 while on
		// a handle.
		assertEquals("[true, 0.0]", Arrays.toString(factory.lastArgs.get("createSelectionPointer")));
		assertEquals("onSetSelectBoxTolerance[20]", canvas.calls.get(canvas.calls.size() - 1));
		// A y of 115 lies within 20 of the top edge, so it counts as the top handle at 90 degrees;
		// the top-right corner gives 135 and the bottom-right, reached 5 past it, gives 45.
		move(150, 115);
		assertEquals("[true, 90.0]", Arrays.toString(factory.lastArgs.get("createSelectionPointer")));
		move(200, 100);
		assertEquals("[true, 135.0]", Arrays.toString(factory.lastArgs.get("createSelectionPointer")));
		move(205, 205);
		assertEquals("[true, 45.0]", Arrays.toString(factory.lastArgs.get("createSelectionPointer")));
	}

	@Test
	public void aRotatedObjectTurnsItsHandleArrows() {
		state.answers.put("getToolType", 1);
		selection.answers.put("getSelectedObjects", new LinkedList<SObject>(Arrays.asList(new SObject(new RectF(100, 100, 200, 200), 90))));
		manager.setPointerMode(2);
		enter(150, 150);
		// Turned a quarter, the top edge's centre stands where the right edge's was.
		move(200, 150);
		// The 90-degree handle plus the object's 90-degree turn gives 180.
		assertEquals("[true, 180.0]", Arrays.toString(factory.lastArgs.get("createSelectionPointer")));
		move(150, 150);
		assertEquals(5, iconType());
	}

	@Test
	public void scrollingShowsTheDirectionAndTheToolPointerReturnsAfter() {
		manager.setPointerMode(2);
		HoverScrollListener scroll = (HoverScrollListener) canvas.lastArgs.get("onSetOnSCanvasLayoutHoverScrollListener")[0];
		int[] directions = {1, 4, 2, 8};
		// Scroll directions 1, 4, 2 and 8 show icon types 17, 13, 11 and 15.
		int[] icons = {17, 13, 11, 15};
		for (int i = 0; i < directions.length; i++) {
			scroll.onScroll(directions[i]);
			assertEquals(icons[i], iconType());
		}
		scroll.onScrollFinished();
		// Finishing the scroll keeps the last direction icon until the next move restores the tool
		// pointer.
		assertEquals(15, iconType());
		move(5, 5);
		assertSame(stroke, icon());
	}

	@Test
	public void theSideButtonReportsDownAndUp() {
		Recorder listener = new Recorder();
		manager.setHoverListener(listener.as(SPenHoverListener.class));
		send(MotionEvent.ACTION_HOVER_ENTER, 5, 5, 0);
		send(MotionEvent.ACTION_HOVER_MOVE, 5, 5, MotionEvent.BUTTON_SECONDARY);
		send(MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0);
		// Pressing and releasing the secondary button across moves must report exactly one down
		// and one up.
		assertEquals(1, listener.calls.stream().filter(c -> c.startsWith("onHoverButtonDown")).count());
		assertEquals(1, listener.calls.stream().filter(c -> c.startsWith("onHoverButtonUp")).count());
	}

	@Test
	public void aCustomIconIsAnIdFromOneToNineteenOrADrawable() {
		// Icon ids must lie from 1 to 19, and in mode 1 the chosen id is shown on hover.
		assertFalse(manager.setIconType(0));
		assertFalse(manager.setIconType(20));
		assertTrue(manager.setIconType(19));
		manager.setPointerMode(1);
		enter(5, 5);
		assertEquals(19, iconType());
		Drawable custom = new ColorDrawable(9);
		// A custom drawable takes over from the id on the next hover, and a hover exit removes it.
		assertTrue(manager.setCustomDrawable(custom));
		enter(5, 5);
		assertSame(custom, icon());
		send(MotionEvent.ACTION_HOVER_EXIT, 5, 5, 0);
		assertNull(icon());
	}

	@Test
	public void theScrollStepFollowsTheZoomAndTinyScalesAreRejected() {
		assertTrue(manager.setZoomScale(2f));
		assertEquals("onSetCanvasHoverScrollMoveUnit[5.0]", canvas.calls.get(canvas.calls.size() - 1));
		canvas.calls.clear();
		// A scale this small is refused before any new step reaches the canvas.
		assertFalse(manager.setZoomScale(0.0009f));
		assertTrue(canvas.calls.isEmpty());
	}
}

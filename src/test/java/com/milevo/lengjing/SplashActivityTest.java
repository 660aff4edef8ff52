/*
 * Checks, under Robolectric, that the splash activity shows its expected background color, then
 * starts PokopangLengjingActivity and finishes itself once the main looper has drained its queued
 * tasks.
 */
package com.milevo.lengjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milevo.poko.PokopangLengjingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void splashStartsTheLengjingActivityAndFinishes() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(0x1E90FF, splash.getBackgroundColor());
		// The handoff to the next activity is queued on the main looper. runToEndOfTasks also runs
		// tasks posted with a delay, so the started intent and the finishing state are readable
		// only after this call.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertEquals(PokopangLengjingActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

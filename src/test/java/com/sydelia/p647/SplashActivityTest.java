/*
 * Tests SplashActivity under Robolectric: it paints its content with the colour from the
 * application meta-data key XMGAME_SPLASH_BG_COLOR and, once the main looper's queued tasks run,
 * starts MainActivity and finishes. The second test writes a non-decimal value into the package's
 * meta-data before building the activity, which makes the colour fall back to white.
 */
package com.sydelia.p647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Reads the background colour of the first child of the content frame, assuming that child has
	 * a ColorDrawable background.
	 */
	private static int shownColor(SplashActivity splash) {
		ViewGroup content = splash.findViewById(android.R.id.content);
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}

	@Test
	public void splashShowsTheManifestColourThenStartsTheGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(0xFF1E90FF, shownColor(splash));
		// Before the looper runs, nothing has been started and the splash is still open.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aColourThatIsNotDecimalFallsBackToWhite() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The meta-data is edited before the activity is built so its onCreate reads the new
		// value.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
				.applicationInfo.metaData.putString("XMGAME_SPLASH_BG_COLOR", "0x01010A");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(0xFFFFFFFF, shownColor(splash));
	}
}

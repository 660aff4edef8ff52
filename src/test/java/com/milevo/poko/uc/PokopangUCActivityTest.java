/*
 * Tests PokopangUCActivity as launched. It checks the memory check at launch and that KTPlay hears
 * pause and resume only after initKTPlay. It compares gs() with a hash computed in the test, and
 * checks that a window focus change runs a cpu check only once a start check has run. setUp resets
 * perftestAPI.initialized, which is static and may be left set by other tests.
 */
package com.milevo.poko.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.milevo.perftest.perftestAPI;

import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import start.Start;
import testing.Messages;

/** Entry C, and through it what PokopangChinaActivity adds to every channel activity. */
@RunWith(RobolectricTestRunner.class)
public class PokopangUCActivityTest {
	private ActivityController<PokopangUCActivity> controller;
	private PokopangUCActivity activity;

	@Before
	public void setUp() throws Exception {
		perftestAPI.initialized = false;
		Start.install(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(PokopangUCActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchRunsTheMemoryCheck() {
		assertTrue(Messages.logged("perftest").get(0).startsWith("memory check "));
	}

	@Test
	public void ktplayHearsPauseAndResumeOnlyAfterItStarts() {
		// Pause and resume before initKTPlay must leave the KTPlay log empty. After it, the log
		// shows startWithAppKey and then the forwarded calls.
		controller.pause().resume();
		assertTrue(Messages.logged("KTPlay").isEmpty());
		activity.initKTPlay("key-1", "secret-1");
		controller.pause().resume();
		assertEquals("[startWithAppKey key-1, onPause, onResume]", Messages.logged("KTPlay").toString());
	}

	@Test
	public void gsIsTheBase64Sha1OfTheFirstSigningCertificate() throws Exception {
		Signature[] sigs = activity.getPackageManager()
				.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
		// The expected value is computed independently as the SHA-1 of the first signature's
		// bytes. Base64.DEFAULT wraps lines and appends a newline, so gs() must match that exact
		// form.
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(sigs[0].toByteArray());
		assertEquals(Base64.encodeToString(sha1, Base64.DEFAULT), activity.gs());
	}

	@Test
	public void focusRunsTheCpuCheckOnlyAfterAStartCheck() {
		// Clearing ShadowLog drops the launch's lines, so only lines caused by the focus change
		// are examined.
		ShadowLog.clear();
		controller.windowFocusChanged(true);
		assertFalse(Messages.logged("perftest").toString().contains("cpu check"));
		perftestAPI.startCheck("member", "game", "1.0");
		ShadowLog.clear();
		// A loss of focus also triggers the check. Once a start check has run, either direction of
		// focus change logs a cpu check.
		controller.windowFocusChanged(false);
		assertTrue(Messages.logged("perftest").get(0).startsWith("cpu check "));
	}
}

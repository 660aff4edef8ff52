/*
 * Tests TaobaoPlugin's static bridge. initGameSDK posts creation of the plugin instance to the UI
 * thread. Later calls answer with result codes sent to the Unity object and method named at init.
 * setUp resets BaodianService's static service by reflection, clears TaobaoPlugin.instance and the
 * sent messages, sets the account property and builds MainActivity. Every call needs the main
 * looper idled before its result is visible.
 */
package com.milevo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydelia.p647.MainActivity;
import com.taobao.de.aligame.service.BaodianService;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class TaobaoPluginTest {
	@Before
	public void setUp() {
		// "service" is a private static field, so it is nulled by reflection to give each test a
		// fresh service.
		ReflectionHelpers.setStaticField(BaodianService.class, "service", null);
		TaobaoPlugin.instance = null;
		UnityPlayer.sentMessages.clear();
		System.setProperty(BaodianService.ACCOUNT_PROPERTY, "dave");
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		System.clearProperty(BaodianService.ACCOUNT_PROPERTY);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The object "TaobaoObject" and method "OnResult" given here are where result() later looks
	 * for answers.
	 */
	private static void init() {
		TaobaoPlugin.initGameSDK("key", "secret", "TaobaoObject", "OnResult");
		idle();
	}

	private static String result() {
		return Messages.last("TaobaoObject", "OnResult");
	}

	@Test
	public void thePluginExistsOnceTheUiThreadHasRun() throws Exception {
		// Unity calls from its own thread.
		Thread unity = new Thread(() -> TaobaoPlugin.initGameSDK("key", "secret", "TaobaoObject", "OnResult"));
		// join() makes sure initGameSDK has returned. The instance stays null until the main
		// looper runs the work it posted.
		unity.start();
		unity.join();
		assertNull(TaobaoPlugin.instance);
		idle();
		assertNotNull(TaobaoPlugin.instance);
	}

	@Test
	public void callsBeforeInitAreDropped() {
		// These calls come before init, and they are expected to be dropped rather than queued.
		// Even after init and idling, nothing reaches Unity.
		TaobaoPlugin.loginTaobaoAsync();
		TaobaoPlugin.logoutTaobaoAsync();
		TaobaoPlugin.consumeBaodian("token");
		idle();
		init();
		assertTrue(UnityPlayer.sentMessages.isEmpty());
	}

	@Test
	public void loginAndLogoutCodesReachTheGivenObjectAndMethod() {
		init();
		TaobaoPlugin.loginTaobaoAsync();
		idle();
		// Result codes travel as their decimal strings, so the constants are compared through
		// String.valueOf.
		assertEquals(String.valueOf(BaodianService.LOGIN_SUCCESS), result());
		TaobaoPlugin.logoutTaobaoAsync();
		idle();
		assertEquals(String.valueOf(BaodianService.LOGOUT_SUCCESS), result());
	}

	@Test
	public void consumeAnswersUnpaidAndTheChargeCenterChargesNothing() {
		init();
		TaobaoPlugin.consumeBaodian("token");
		idle();
		// While unpaid, consume answers CONSUME_UNPAID, and the charge center reports only that it
		// closed.
		assertEquals(String.valueOf(BaodianService.CONSUME_UNPAID), result());
		TaobaoPlugin.launchChargeCenter();
		idle();
		assertEquals(String.valueOf(BaodianService.CHARGE_CENTER_CLOSED), result());
	}
}

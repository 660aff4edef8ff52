/*
 * Tests MainActivity under Robolectric by reading two outputs: the messages in
 * UnityPlayer.sentMessages through Messages.last, and log lines tagged GameProxy through
 * Messages.logged. setUp clears earlier messages and sets the account property before building the
 * activity, and tearDown clears that property and the paid flag, since both are static and would
 * carry into later tests. Tests that expect a reply posted to the main looper call idle before
 * reading it.
 */
package com.sydelia.p647;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xinmei365.game.proxy.GameProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Receiving object name that every message checked here is addressed to.
	 */
	private static final String OBJECT = "SDKManager";
	/**
	 * Toast text the activity is expected to show after either pay outcome.
	 */
	private static final String PAY_TOAST = "已发起支付，请向游戏服务器查询充值是否到账";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		UnityPlayer.sentMessages.clear();
		// Set before the activity is built so sign-in finds an account from the start.
		System.setProperty(GameProxy.ACCOUNT_PROPERTY, "alice");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		System.clearProperty(GameProxy.ACCOUNT_PROPERTY);
		// The paid flag is static; resetting it keeps payTests from leaking a paid state.
		GameProxy.setPaid(false);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper so posted replies arrive before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createInitialisesTheSdkAndRegistersTheListener() {
		assertEquals(UnityPlayer.currentActivity, activity);
		// applicationInit must be the first GameProxy log line written during setup.
		assertEquals("applicationInit", Messages.logged("GameProxy").get(0));
		assertTrue(Messages.logged("GameProxy").contains("setUserListener"));
	}

	@Test
	public void loginSendsTheSignedInUserToTheManifestObject() throws Exception {
		activity.Login("first");
		JSONObject user = new JSONObject(Messages.last(OBJECT, "onLoginSuccess"));
		assertEquals("alice", user.getString("username"));
		assertEquals("first", user.getString("customparams"));
		assertEquals("standin_alice", user.getString("channeluid"));
		assertEquals(activity.getPackageName(), user.getString("productcode"));
		// Values the test cannot predict are only checked for presence.
		assertTrue(user.has("uid") && user.has("token") && user.has("channelid"));
	}

	@Test
	public void loginWithoutAccountFailsWithAReason() throws Exception {
		System.clearProperty(GameProxy.ACCOUNT_PROPERTY);
		activity.Login("first");
		JSONObject failure = new JSONObject(Messages.last(OBJECT, "onLoginFailed"));
		// The failure reason names the missing property, and the caller's params are echoed back.
		assertTrue(failure.getString("failtips").contains(GameProxy.ACCOUNT_PROPERTY));
		assertEquals("first", failure.getString("customparams"));
	}

	@Test
	public void nullParamsSendNothing() {
		// Null params stop both calls before any message is sent.
		activity.Login(null);
		activity.Logout(null);
		assertTrue(UnityPlayer.sentMessages.isEmpty());
	}

	@Test
	public void logoutSendsTheParamsRaw() {
		activity.Logout("bye");
		// Logout passes its params through as plain text, not wrapped in JSON.
		assertEquals("bye", Messages.last(OBJECT, "onLogout"));
	}

	@Test
	public void chargeFailsWhileUnpaid() {
		activity.charge("Gems", 6, 2, "order-1", "extra");
		// The failure text is "unpaid: " followed by the order id.
		assertEquals("unpaid: order-1", Messages.last(OBJECT, "chargeonFail"));
	}

	@Test
	public void payShowsTheSameToastWhetherPaidOrNot() {
		activity.pay(600, "Gems", 1, "order-2", "extra");
		assertEquals("unpaid: order-2", Messages.last(OBJECT, "payonFail"));
		assertEquals(PAY_TOAST, ShadowToast.getTextOfLatestToast());
		// Clears the first toast so the second check can only see a toast from the paid call.
		ShadowToast.reset();
		GameProxy.setPaid(true);
		activity.pay(600, "Gems", 1, "order-3", "extra");
		assertEquals("order-3", Messages.last(OBJECT, "payonSuccess"));
		assertEquals(PAY_TOAST, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkLoginVerifiesOnlyAfterALogin() throws Exception {
		// Without a prior login, checkLogin sends nothing even after the looper runs.
		activity.checkLogin();
		idle();
		assertTrue(UnityPlayer.sentMessages.isEmpty());
		activity.Login("first");
		activity.checkLogin();
		idle();
		JSONObject login = new JSONObject(Messages.last(OBJECT, "onLoginSuccess"));
		JSONObject check = new JSONObject(Messages.last(OBJECT, "afterSuccess"));
		assertEquals(login.getString("token"), check.getString("token"));
	}

	@Test
	public void checkLoginFailsForATokenTheSdkNoLongerKnows() {
		activity.Login("first");
		// Logout discards the token, so the later check fails with text starting "token not
		// issued|".
		activity.Logout("bye");
		activity.checkLogin();
		idle();
		assertTrue(Messages.last(OBJECT, "afterFailed").startsWith("token not issued|"));
	}

	@Test
	public void setExtDataHandsTheRoleDataOnAsJson() throws Exception {
		activity.setExtData("1", "r42", "Hero", 12, 3, "Zone", 500, 2, "Guild");
		String logged = Messages.logged("GameProxy").get(Messages.logged("GameProxy").size() - 1);
		// Strips the "setExtData " prefix from the last log line; numeric arguments such as level
		// 12 and vip 2 arrive as strings.
		JSONObject role = new JSONObject(logged.substring("setExtData ".length()));
		assertEquals("12", role.getString("roleLevel"));
		assertEquals("Hero", role.getString("roleName"));
		assertEquals("2", role.getString("vip"));
	}

	@Test
	public void backRunsTheSdkExitFlow() {
		activity.onBackPressed();
		idle();
		// With no exit page provided, the activity reports onNo3rdExiterProvide and stays open.
		assertEquals("onNo3rdExiterProvide", Messages.last(OBJECT, "onNo3rdExiterProvide"));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void releaseResourceFinishesAndShowToastShows() {
		activity.showToast("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		activity.releaseResource();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleCallsReachTheSdk() {
		// Clears setup's log lines so only the lifecycle calls below are compared.
		ShadowLog.clear();
		controller.pause().stop().restart().start().resume();
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		// RESULT_OK is logged as -1; restart and start together log only onRestart, and destroy
		// logs onDestroy followed by applicationDestroy.
		assertEquals("[onPause, onStop, onRestart, onResume, onActivityResult 7 -1, onPause, onStop, onDestroy, applicationDestroy]",
				Messages.logged("GameProxy").toString());
	}
}

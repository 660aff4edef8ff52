/*
 * Tests PokopangLengjingActivity as the bridge between GameProxy and Unity. Each test sets the
 * account system property, installs Start and builds the activity. It then drives login, payment,
 * role data, back and lifecycle calls. Results are checked in GameProxy's logged calls and in
 * messages sent to the "SDKManager" Unity object. tearDown clears the property and the paid flag,
 * which are process-wide and would otherwise leak into later tests.
 */
package com.milevo.poko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import start.Start;
import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class PokopangLengjingActivityTest {
	/**
	 * Name of the Unity object that receives every answer, used when Messages.last looks up a
	 * method's last message.
	 */
	private static final String OBJECT = "SDKManager";

	private ActivityController<PokopangLengjingActivity> controller;
	private PokopangLengjingActivity activity;

	@Before
	public void setUp() throws Exception {
		UnityPlayer.sentMessages.clear();
		// GameProxy takes this property as the logged-in account. Clearing it, as the login test
		// does later, makes the next login fail.
		System.setProperty(GameProxy.ACCOUNT_PROPERTY, "bob");
		Start.install(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(PokopangLengjingActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		System.clearProperty(GameProxy.ACCOUNT_PROPERTY);
		GameProxy.setPaid(false);
	}

	@Test
	public void createRunsTheMemoryCheckAndInitialisesTheSdk() {
		assertTrue(Messages.logged("perftest").get(0).startsWith("memory check "));
		// setup() runs create, start and resume, so the SDK sees initialisation, the user listener
		// and then onResume, in that order.
		assertEquals("[applicationInit, onCreate, setUserListener, onResume]", Messages.logged("GameProxy").toString());
	}

	@Test
	public void loginLogoutAndCheckAnswerTheManifestObject() throws Exception {
		// A null argument is expected to send nothing at all to Unity.
		activity.Login(null);
		assertTrue(UnityPlayer.sentMessages.isEmpty());
		activity.Login("first");
		JSONObject user = new JSONObject(Messages.last(OBJECT, "onLoginSuccess"));
		assertEquals("bob", user.getString("username"));
		activity.checkLogin();
		// The checkLogin answer is posted to the main looper, so the looper is idled before
		// afterSuccess is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The token in afterSuccess must equal the token handed over at login.
		assertEquals(user.getString("token"), new JSONObject(Messages.last(OBJECT, "afterSuccess")).getString("token"));
		activity.Logout("bye");
		assertEquals("bye", Messages.last(OBJECT, "onLogout"));
		System.clearProperty(GameProxy.ACCOUNT_PROPERTY);
		activity.Login("again");
		// With no account property the login fails, and the failure JSON carries a failtips field.
		assertTrue(new JSONObject(Messages.last(OBJECT, "onLoginFailed")).has("failtips"));
	}

	@Test
	public void chargeAndPayFailWhileUnpaidWithoutAToast() {
		activity.charge("Gems", 6, 6, "param", "order");
		activity.pay(600, "order-2", 1, "guid", "attach");
		// While unpaid, each call answers its fail method with "unpaid: " plus one of its own
		// arguments. That argument is the param string for charge and the guid for pay, and no
		// toast is shown.
		assertEquals("unpaid: param", Messages.last(OBJECT, "chargeonFail"));
		assertEquals("unpaid: guid", Messages.last(OBJECT, "payonFail"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void setExtDataHandsTheRoleDataOnAsJson() throws Exception {
		// roleName is passed as null and comes out as JSON null. The int balance 500 comes out as
		// the string "500".
		activity.setExtData("1", "r42", null, 12, 3, "Zone", 500, 2, "Guild");
		String logged = Messages.logged("GameProxy").get(Messages.logged("GameProxy").size() - 1);
		// The logged line is "setExtData " followed by the JSON, so the prefix is cut off before
		// parsing.
		JSONObject role = new JSONObject(logged.substring("setExtData ".length()));
		assertEquals("500", role.getString("balance"));
		assertTrue(role.isNull("roleName"));
	}

	@Test
	public void backRunsTheExitFlowAndShowToastShows() {
		activity.onBackPressed();
		activity.showToast("hello");
		// Both the exit callback and the toast go through the main looper, so it is idled before
		// either is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onNo3rdExiterProvide", Messages.last(OBJECT, "onNo3rdExiterProvide"));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void releaseResourceReplaysTheSdkTeardownWithoutFinishing() {
		ShadowLog.clear();
		// ShadowLog was cleared first, so only the teardown calls remain. They are replayed on the
		// SDK while the activity itself keeps running.
		activity.releaseResource();
		assertEquals("[onPause, onStop, onDestroy, applicationDestroy]", Messages.logged("GameProxy").toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleCallsReachTheSdk() {
		ShadowLog.clear();
		// Each controller step reaches the SDK in order. onActivityResult is logged with request
		// code 3 and result code 0, which is RESULT_CANCELED. Destroy ends with
		// applicationDestroy.
		controller.pause().stop().restart().start().resume();
		activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
		controller.pause().stop().destroy();
		assertEquals("[onPause, onStop, onRestart, onResume, onActivityResult 3 0, onPause, onStop, onDestroy, applicationDestroy]",
				Messages.logged("GameProxy").toString());
	}
}

/*
 * Tests UCGameSdk, the static bridge over UCGameSDK. Calls are logged by the SDK under
 * "UCGameSDK", and answers go to Unity3DCallback.UNITY_OBJECT as JSON with code and data fields.
 * setUp clears the SDK singleton by reflection, sets the account property, installs Start and
 * builds PokopangUCActivity. initAndLogin gives the usual order of init, idle, login, idle.
 * tearDown clears the property and the paid flag so they do not carry over.
 */
package com.milevo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;

import com.milevo.poko.uc.PokopangUCActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import start.Start;
import testing.Messages;

@RunWith(RobolectricTestRunner.class)
public class UCGameSdkTest {
	private PokopangUCActivity activity;

	@Before
	public void setUp() throws Exception {
		// "instance" is a private static singleton field, so it is nulled by reflection to start
		// each test uninitialised.
		ReflectionHelpers.setStaticField(UCGameSDK.class, "instance", null);
		UnityPlayer.sentMessages.clear();
		System.setProperty(UCGameSDK.ACCOUNT_PROPERTY, "carol");
		Start.install(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(PokopangUCActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty(UCGameSDK.ACCOUNT_PROPERTY);
		UCGameSDK.setPaid(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Parses the last message sent to the given method as JSON, from which tests read code and
	 * data.
	 */
	private static JSONObject result(String method) throws Exception {
		return new JSONObject(Messages.last(Unity3DCallback.UNITY_OBJECT, method));
	}

	private static void initAndLogin() {
		// Init and login each post their work to the main looper. Each is idled so login runs
		// against an initialised SDK.
		UCGameSdk.initSDK(false, 2, 1, 2, 3, "s", true, true);
		idle();
		UCGameSdk.login(false, null);
		idle();
	}

	@Test
	public void logLevelAndOrientationMapToTheSdksValues() {
		UCGameSdk.setLogLevel(UCGameSdk.LOGLEVEL_ERROR);
		UCGameSdk.setLogLevel(UCGameSdk.LOGLEVEL_WARN);
		// The log shows how values map. 7 is outside the named levels and maps to DEBUG, and
		// orientation 5 maps to PORTRAIT.
		UCGameSdk.setLogLevel(7);
		UCGameSdk.setOrientation(UCGameSdk.ORIENTATION_LANDSCAPE);
		UCGameSdk.setOrientation(5);
		assertEquals("[setLogLevel ERROR, setLogLevel WARN, setLogLevel DEBUG, setOrientation LANDSCAPE, setOrientation PORTRAIT]",
				Messages.logged("UCGameSDK").toString());
	}

	@Test
	public void initRunsOnTheMainLooperAndReportsToUnity() throws Exception {
		UCGameSdk.initSDK(true, UCGameSdk.LOGLEVEL_WARN, 100, 200, 1, "Server", true, false);
		// No init result has reached Unity until the main looper runs.
		assertNull(Messages.last(Unity3DCallback.UNITY_OBJECT, "OnInitResult"));
		idle();
		assertEquals(0, result("OnInitResult").getInt("code"));
		// The log line carries the level, the debug flag and cpId then gameId from the call's
		// arguments, 100 and 200.
		assertTrue(Messages.logged("UCGameSDK").get(0).startsWith("initSDK WARN debug=true cpId=100 gameId=200"));
	}

	@Test
	public void loginWithAndWithoutAGameAccountThenLogout() throws Exception {
		UCGameSdk.login(false, null);
		idle();
		// Logging in before init answers code -10.
		assertEquals(-10, result("OnLoginResult").getInt("code"));
		initAndLogin();
		assertEquals("carol", result("OnLoginResult").getString("data"));
		String ucSid = UCGameSdk.getSid();
		UCGameSdk.logout();
		assertEquals(0, result("OnLogout").getInt("code"));
		// logout answers at once without idling, and it clears the session id.
		assertNull(UCGameSdk.getSid());
		UCGameSdk.login(true, "Game account");
		idle();
		// With a game account, the data prefixes that account to the property's account name,
		// giving "Game account carol". The new session id must differ from the previous one.
		assertEquals("Game account carol", result("OnLoginResult").getString("data"));
		assertNotNull(UCGameSdk.getSid());
		assertTrue(!ucSid.equals(UCGameSdk.getSid()));
	}

	@Test
	public void floatButtonIsCreatedShownClickedAndDestroyed() throws Exception {
		UCGameSdk.createFloatButton();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Before init and login, createFloatButton adds no view to the content.
		assertEquals(0, content.getChildCount());
		initAndLogin();
		UCGameSdk.createFloatButton();
		// The first argument 50 places the button at half the screen width within 1 pixel. For
		// example, a 320-pixel-wide screen gives an x of 160.
		UCGameSdk.showFloatButton(50, 0, true);
		idle();
		Button button = (Button) content.getChildAt(0);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2f, button.getX(), 1);
		button.performClick();
		assertEquals(0, result("OnFloatMenu").getInt("code"));
		UCGameSdk.destroyFloatButton();
		idle();
		assertEquals(0, content.getChildCount());
		// notifyZone logs its three arguments in order, separated by spaces.
		UCGameSdk.notifyZone("Zone", "r1", "Hero");
		assertTrue(Messages.logged("UCGameSDK").contains("notifyZone Zone r1 Hero"));
	}

	@Test
	public void payAnswersUnpaidUnlessATestPays() throws Exception {
		initAndLogin();
		UCGameSdk.pay(false, 6f, 1, "r1", "Hero", "12", "custom", "http://localhost/notify");
		// Without payment the answer is code -2 with null data. After setPaid(true) the data
		// echoes the amount, 6f as 6.0.
		assertEquals(-2, result("OnPay").getInt("code"));
		assertTrue(result("OnPay").isNull("data"));
		UCGameSDK.setPaid(true);
		UCGameSdk.pay(false, 6f, 1, "r1", "Hero", "12", "custom", "http://localhost/notify");
		assertEquals(6.0, result("OnPay").getJSONObject("data").getDouble("orderAmount"), 0);
	}

	@Test
	public void uPointChargeSaysWhyNothingWasCharged() throws Exception {
		UCGameSdk.uPointCharge();
		idle();
		// Before init, the failure message names the missing initialisation. After init but before
		// login, it names the missing login.
		assertEquals("调用U点充值失败，没有初始化", result("OnUPointCharge").getString("data"));
		UCGameSdk.initSDK(false, 2, 1, 2, 3, "s", true, true);
		idle();
		UCGameSdk.uPointCharge();
		idle();
		assertEquals("调用U点充值失败，没有登录", result("OnUPointCharge").getString("data"));
		// Login is not idled here. Both calls are queued on the main looper in call order, so
		// login runs first, and the charge then answers -701 with its closing text.
		UCGameSdk.login(false, null);
		UCGameSdk.uPointCharge();
		idle();
		assertEquals(-701, result("OnUPointCharge").getInt("code"));
		assertEquals("U点充值完成，返回游戏画面", result("OnUPointCharge").getString("data"));
	}

	@Test
	public void userPagesVipAndExitReportToUnity() throws Exception {
		initAndLogin();
		UCGameSdk.enterUserCenter();
		UCGameSdk.enterUI("bbs");
		UCGameSdk.isUCVip();
		UCGameSdk.getUCVipInfo();
		UCGameSdk.exitSDK();
		// One idle runs all five queued calls. Each answer goes to its own method, so all can be
		// read afterwards.
		idle();
		assertEquals(0, result("OnUserCenter").getInt("code"));
		assertEquals("bbs closed", result("OnEnterUI").getString("data"));
		// The user is not a VIP, and the VIP info has an empty privilege list.
		assertEquals(false, result("OnIsUCVip").getBoolean("data"));
		assertEquals(0, result("OnGetUCVipInfo").getJSONObject("data").getJSONArray("privilegeList").length());
		assertEquals(0, result("OnExitSDK").getInt("code"));
	}

	@Test
	public void submitExtendDataSubmitsOnlyValidJson() {
		// "not json" is dropped without a log line. Only text that parses as JSON is passed on,
		// and it is passed unchanged.
		UCGameSdk.submitExtendData("loginGameRole", "not json");
		UCGameSdk.submitExtendData("loginGameRole", "{\"roleId\":\"r1\"}");
		assertEquals("[submitExtendData loginGameRole {\"roleId\":\"r1\"}]", Messages.logged("UCGameSDK").toString());
	}

	@Test
	public void loginUISwitchTakesZeroToTwoOnly() {
		UCGameSdk.setLoginUISwitch(0);
		UCGameSdk.setLoginUISwitch(1);
		UCGameSdk.setLoginUISwitch(2);
		// Only 0 to 2 map to DEFAULT, USE_WIDGET and USE_STANDARD. 3 is refused, and the refusal
		// is logged under JNI_UCGameSdk rather than reaching the SDK.
		UCGameSdk.setLoginUISwitch(3);
		assertEquals("[setLoginUISwitch DEFAULT, setLoginUISwitch USE_WIDGET, setLoginUISwitch USE_STANDARD]",
				Messages.logged("UCGameSDK").toString());
		assertTrue(Messages.logged("JNI_UCGameSdk").contains("input loginUISwitch is error"));
	}
}

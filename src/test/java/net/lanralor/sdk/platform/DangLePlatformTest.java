package net.lanralor.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.SDKListener;
import net.lanralor.sdk.StubServerBase;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.charge.vo.ChargeChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DangLePlatformTest extends StubServerBase {
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private DangLePlatform platform;

	@Before
	public void initPlatform() {
		// With Runnable::run, doInBackground runs on the calling thread, so a single looper idle
		// delivers the result without the polling the example needs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Downjoy's state is static, so the account and pay flag left by an earlier test are
		// cleared here.
		Downjoy.enterAccount(null, null, null, null);
		Downjoy.setPays(false);
		CallbackHandler.setListener(new SDKListener() {
			public void onLoginSuccess(String userId, String userName, String token) {
				calls.add("login " + userId + " " + userName + " " + token);
			}

			public void onLoginFailure(int code, String message) {
				calls.add("login failed " + code);
			}

			public void onChargeSuccess(ChargeChannel channel) {
				calls.add("charged " + channel.getChargeType() + " " + channel.getGameServerParam());
			}

			public void onChargeFailure(int code, String message) {
				calls.add("charge failed " + code);
			}
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "app");
		params.put("app_key", "key");
		params.put("merchant_id", "merchant");
		params.put("server_seq_num", "1");
		platform = new DangLePlatform();
		platform.init(activity, params);
	}

	@After
	public void destroyPlatform() {
		platform.onDestroy();
		ShadowPausedAsyncTask.reset();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private void loginAs(String userName, String token) {
		// The Downjoy account gets the mid "mid-" plus the name, the nickname name plus "!", and
		// the given token.
		Downjoy.enterAccount("mid-" + userName, userName, userName + "!", token);
		platform.doLogin(false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pay() {
		platform.doPay(activity, "role", "server", 6.0, "ext-1");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initAndLifecycleReachDownjoy() {
		// The ids it reports are the ones init passed, which shows this is the instance the
		// platform set up.
		Downjoy downjoy = Downjoy.getInstance(activity, null, null, null, null);
		// The ids are joined as merchant/app/server_seq_num/key from the init params.
		assertEquals("merchant/app/1/key", downjoy.getIds());
		platform.onResume();
		assertEquals("resumed", downjoy.getState());
		platform.onStop();
		assertEquals("paused", downjoy.getState());
		platform.onDestroy();
		assertEquals("destroyed", downjoy.getState());

		// Once destroyed, further lifecycle calls no longer change Downjoy's state.
		platform.onResume();
		platform.onStop();
		platform.onDestroy();
		assertEquals("destroyed", downjoy.getState());
	}

	@Test
	public void loginRunsTheSecondLoginAgainstTheServer() {
		loginAs("dl_amy", "dl-token");
		UserInfo user = GoodSDK.currentUser;
		assertEquals("dl_amy", user.getUserName());
		// The user id and token in the callback are the ones from the SDK's own server login, read
		// back from GoodSDK.currentUser.
		assertEquals(List.of("login " + user.getUserId() + " dl_amy " + user.getToken()), calls);
	}

	@Test
	public void loginFailures() {
		// An empty Downjoy token makes the server refuse with BAD_CREDENTIAL, and no current user
		// is set.
		loginAs("dl_bob", "");
		assertEquals(List.of("login failed " + SdkServer.BAD_CREDENTIAL), calls);
		assertNull(GoodSDK.currentUser);

		calls.clear();
		// With no account entered, Downjoy fails by itself. An alert shows its code and message,
		// and the listener gets the same code.
		Downjoy.enterAccount(null, null, null, null);
		platform.doLogin(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onLoginError:" + Downjoy.ERROR_NO_ACCOUNT + "|no account entered", alert());
		assertEquals(List.of("login failed " + Downjoy.ERROR_NO_ACCOUNT), calls);
	}

	@Test
	public void paidOrderReachesTheListener() {
		loginAs("dl_cat", "dl-token");
		calls.clear();
		// When paying is on, Downjoy reports the payment as done, and the listener gets chargeType
		// 14 with the game's extra data "ext-1".
		Downjoy.setPays(true);
		pay();
		assertEquals(List.of("charged 14 ext-1"), calls);
	}

	@Test
	public void unpaidAndRefusedOrders() {
		loginAs("dl_dog", "dl-token");
		calls.clear();
		pay();
		// Paying is off by default, so the order stays unpaid. The alert names the product and the
		// amount.
		assertEquals(List.of("charge failed " + Downjoy.ERROR_UNPAID), calls);
		assertEquals(true, alert().startsWith("onPaymentError:" + Downjoy.ERROR_UNPAID
				+ "|unpaid: DangLe recharge 6.0"));

		calls.clear();
		// An id the server doesn't know makes the order fail with UNKNOWN_ACCOUNT.
		GoodSDK.currentUser.setUserId("999");
		pay();
		assertEquals(List.of("charge failed " + SdkServer.UNKNOWN_ACCOUNT), calls);
	}

	@Test
	public void userCenterAfterLogoutShowsTheError() {
		loginAs("dl_eve", "dl-token");
		platform.entryUserCenter();
		// While logged in, the user center shows no alert.
		assertNull(alert());
		platform.logout(activity);
		platform.entryUserCenter();
		// After logout, opening the user center shows Downjoy's "not logged in" error.
		assertEquals("onError:not logged in", alert());
	}
}

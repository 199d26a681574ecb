/*
 * Runs one game session on the DangLe channel from start to end. It starts an SdkServer and points
 * the SDK's static config at it, then registers a listener that prints each login or charge result
 * and counts it. Next it initialises a DangLePlatform on an Activity, logs in through Downjoy,
 * pays 6.0, and opens the user center once before and once after logout. The SDK delivers its
 * results on the main looper, so each step that expects a result spins that looper in
 * waitForCallbacks before going on. The counter that print increments is what ends each wait.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.downjoy.Downjoy;

import java.util.HashMap;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.SDKListener;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.platform.DangLePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.SdkServer;

/**
 * What a game's Activity does with the SDK on the DangLe channel, run under Robolectric against the
 * server and Downjoy stand-ins: mvn -B test -Dtest=DangLeExample
 */
@RunWith(RobolectricTestRunner.class)
public class DangLeExample {
	/**
	 * Total number of listener calls heard so far. waitForCallbacks compares it against a running
	 * total, so every listener method must go through print to be counted.
	 */
	private int callbacks;

	@Test
	public void run() throws Exception {
		SdkServer server = new SdkServer(0);
		// Must come before any request is built, because RequestBean reads the game id, platform
		// id and channels from GoodSDK.getAppInfo() each time it is asked.
		GoodSDK.setAppInfo(new AppInfo("example-key", 7, 1, 3, 4));
		// The auth and bill URLs are built from this value on every call. HttpAsyncTask also picks
		// its parser by comparing the request URL with them, so the value must stay the same while
		// requests are in flight.
		Config.API.setServerUrl(server.getUrl());
		CallbackHandler.setListener(new SDKListener() {
			public void onLoginSuccess(String userId, String userName, String token) {
				print("onLoginSuccess userId=" + userId + " userName=" + userName + " token=" + token);
			}

			public void onLoginFailure(int code, String message) {
				print("onLoginFailure " + code + " " + message);
			}

			public void onChargeSuccess(ChargeChannel channel) {
				print("onChargeSuccess chargeType=" + channel.getChargeType());
			}

			public void onChargeFailure(int code, String message) {
				print("onChargeFailure " + code + " " + message);
			}
		});

		// setup() drives the Activity through create, start and resume, so DangLePlatform gets a
		// live Activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// DangLePlatformTest shows these four values reaching Downjoy joined as
		// merchant/app/server_seq_num/key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "1001");
		params.put("app_key", "example-app-key");
		params.put("merchant_id", "88");
		params.put("server_seq_num", "1");
		DangLePlatform platform = new DangLePlatform();
		platform.init(activity, params);
		platform.onResume();

		// The player types this account into Downjoy's login dialog.
		Downjoy.enterAccount("5550001", "dl_player", "Player", "downjoy-token");
		// Login finishes asynchronously and reports only through the listener, so the example
		// waits for the first callback.
		platform.doLogin(false);
		waitForCallbacks(1);

		// The last argument is the game's extra data. DangLePlatformTest shows it coming back as
		// the channel's gameServerParam on success.
		platform.doPay(activity, "Hero", "Server 1", 6.0, "role=Hero");
		// The target is 2, not 1, because the counter keeps counting from the login callback.
		waitForCallbacks(2);
		printAlert();

		// DangLePlatformTest shows that the second user-center call, made after logout, pops an
		// "onError:not logged in" alert, which the next printAlert shows.
		platform.entryUserCenter();
		platform.logout(activity);
		platform.entryUserCenter();
		printAlert();
		// onStop moves Downjoy to paused and onDestroy moves it to destroyed. The server is
		// stopped last so that no SDK call is left without it.
		platform.onStop();
		platform.onDestroy();
		server.stop();
	}

	/**
	 * Every listener method ends here, so this increment is what lets waitForCallbacks stop.
	 */
	private void print(String line) {
		callbacks++;
		System.out.println("[game] " + line);
	}

	private static void printAlert() {
		// Reads whichever alert dialog the SDK or Downjoy showed most recently, not necessarily
		// one from the step just run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[alert] " + shadowOf(dialog).getMessage());
	}

	/** Runs the main looper, where the SDK's tasks call back, until the listener has heard n calls. */
	private void waitForCallbacks(int n) throws InterruptedException {
		// Runs at most 500 rounds of 10 ms, about 5 seconds, and returns quietly on timeout. The
		// sleep gives the background task time to post its result before idle() runs the queued
		// main-looper work.
		for (int i = 0; i < 500 && callbacks < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

/*
 * Gives each test a fresh SdkServer and resets the SDK's static state to a known game before every
 * test.
 */
package net.lanralor.sdk;

import android.content.Context;

import net.lanralor.sdk.common.Config;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** Starts the server stand-in and gives GoodSDK a game's app info, as a game does before its calls. */
public abstract class StubServerBase {
	protected SdkServer server;
	protected Context context;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer(0);
		Config.API.setServerUrl(server.getUrl());
		// Platform 1, channel 3 and child channel 4. AuthMsgHandlerTest expects 3 and 4 back as a
		// user's register channel ids.
		GoodSDK.setAppInfo(new AppInfo("public-key", 7, 1, 3, 4));
		// Static state outlives a test within the same JVM, so a login left over from an earlier
		// case is cleared here.
		GoodSDK.currentUser = null;
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}

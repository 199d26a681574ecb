/*
 * Sends each auth request that AuthMsgHandler builds to the SdkServer, posting it through HttpUtil
 * and parsing it with parseResponse as HttpAsyncTask does, only without the thread. call returns
 * the parsed object, and result reads the NormalResponseBean code. assertRefused expects an
 * HttpAccessException carrying the server's code. Each test gets a fresh server, but state
 * persists inside a test, so later steps see earlier registrations, password changes and bindings.
 */
package net.lanralor.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.lanralor.sdk.AppInfo;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.StubServerBase;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.HttpUtil;
import net.lanralor.sdk.net.NormalResponseBean;
import net.lanralor.sdk.net.RequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AuthMsgHandlerTest extends StubServerBase {

	/**
	 * Behaves like HttpAsyncTask.doInBackground for an /auth URL, but lets HttpAccessException
	 * escape.
	 */
	private Object call(RequestBean request) throws HttpAccessException {
		return AuthMsgHandler.parseResponse(context, request, HttpUtil.doHttpPost(context, request));
	}

	private int result(RequestBean request) throws HttpAccessException {
		return ((NormalResponseBean) call(request)).getResult();
	}

	/**
	 * Fails with "accepted" if the server takes the request instead of refusing it.
	 */
	private void assertRefused(int code, RequestBean request) {
		try {
			call(request);
			fail("accepted");
		} catch (HttpAccessException e) {
			assertEquals(code, e.getCode());
		}
	}

	/**
	 * The token and mid are fixed, so the same user name always logs into the same account.
	 */
	private UserInfo login(String userName) throws HttpAccessException {
		return (UserInfo) call(AuthMsgHandler.createDangLeLoginRequest(userName, "dl-token", "mid-1"));
	}

	@Test
	public void quickRegisterConfirmsTheGeneratedAccountOnce() throws Exception {
		// The server invents both the account name, which starts with "guest", and its password.
		UserInfo generated = (UserInfo) call(AuthMsgHandler.createQuickRegisterReqeust());
		assertTrue(generated.getUserName().startsWith("guest"));
		assertNotNull(generated.getPassword());

		RequestBean confirm = AuthMsgHandler.createConfirmQuickRegRequest(generated.getUserName(),
				generated.getPassword(), "13800000000", "Li Lei", null, true);
		assertEquals(0, result(confirm));
		// Sending the same confirmation a second time is refused with NAME_TAKEN, so the account
		// can be confirmed only once.
		assertRefused(SdkServer.NAME_TAKEN, confirm);
	}

	@Test
	public void channelLoginGivesTheServersUser() throws Exception {
		long before = System.currentTimeMillis();
		UserInfo user = login("dl_amy");
		assertEquals("dl_amy", user.getUserName());
		// The register time is taken when the server first creates the account, so it is no
		// earlier than the test start.
		assertTrue(user.getRegisterTime().getTime() >= before);
		assertEquals(3, user.getRegisterChannelId());
		assertEquals(4, user.getRegisterChildChannelId());
		assertEquals(null, user.getEmail());

		UserInfo again = login("dl_amy");
		// A repeat login finds the same account, with the same id and register time, but gets a
		// newly issued token.
		assertEquals(user.getUserId(), again.getUserId());
		assertEquals(user.getRegisterTime(), again.getRegisterTime());
		assertNotEquals(user.getToken(), again.getToken());
	}

	@Test
	public void qihooLoginKeepsQihooIdAndRefreshToken() throws Exception {
		// Platform 5 selects the 360 login. StubServerBase restores platform 1 before the next
		// test.
		GoodSDK.setAppInfo(new AppInfo("public-key", 7, 5, 3, 4));
		UserInfo user = (UserInfo) call(AuthMsgHandler.create360LoginRequest("qh_bob", "code-1"));
		// The server's qihoo_user_id is "qh" followed by the user id, and the handler stores it
		// with refresh_token in the extra params.
		assertEquals("qh" + user.getUserId(), user.getExtraParamMap().get("qihoo_user_id"));
		assertNotNull(user.getExtraParamMap().get("refresh_token"));
		assertEquals("qh_bob", user.getUserName());
	}

	@Test
	public void updatePasswordNeedsTheCurrentOne() throws Exception {
		// Creates the account "pw_user" with password "old", with empty phone, name and email.
		assertEquals(0, result(AuthMsgHandler.createConfirmQuickRegRequest("pw_user", "old", "", "",
				"", false)));
		assertEquals(0, result(AuthMsgHandler.createUpdatePswRequest("pw_user", "old", "new")));
		// Once the password is changed, the old one is refused with WRONG_PASSWORD. The refusal
		// leaves "new" in place, as the next call shows.
		assertRefused(SdkServer.WRONG_PASSWORD,
				AuthMsgHandler.createUpdatePswRequest("pw_user", "old", "newer"));
		assertEquals(0, result(AuthMsgHandler.createUpdatePswRequest("pw_user", "new", "newer")));
	}

	@Test
	public void bindAndUnbindEmail() throws Exception {
		// Sets a current user first, as a logged-in game would have before binding.
		GoodSDK.currentUser = login("dl_cat");
		assertEquals(0, result(AuthMsgHandler.createBindEmailRequest("dl_cat", "cat@example.com")));
		// A fresh login shows the email the server stored.
		assertEquals("cat@example.com", login("dl_cat").getEmail());

		// Unbinding an email other than the bound one is refused with WRONG_EMAIL, and the binding
		// stays.
		assertRefused(SdkServer.WRONG_EMAIL,
				AuthMsgHandler.createUnBindEmailRequest("dl_cat", "dog@example.com"));
		assertEquals(0, result(AuthMsgHandler.createUnBindEmailRequest("dl_cat", "cat@example.com")));
		assertEquals(null, login("dl_cat").getEmail());
	}

	@Test
	public void passwordBackOnlyByTheBoundEmail() throws Exception {
		GoodSDK.currentUser = login("dl_dog");
		// The result is ignored because this call only sets up the binding for the checks that
		// follow.
		result(AuthMsgHandler.createBindEmailRequest("dl_dog", "dog@example.com"));
		assertEquals(0, result(AuthMsgHandler.createPswBackByEmailRequest("dl_dog", "dog@example.com")));
		assertRefused(SdkServer.WRONG_EMAIL,
				AuthMsgHandler.createPswBackByEmailRequest("dl_dog", "cat@example.com"));
	}
}

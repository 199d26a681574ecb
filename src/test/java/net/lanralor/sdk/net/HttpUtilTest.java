/*
 * Checks how HttpUtil.doHttpPost turns each kind of failure into an HttpAccessException code and
 * message. A second local HTTP server answers with its request path as the body, sending 503 for
 * /busy and 200 otherwise. The test then hits the SdkServer with an account it refuses, and
 * finally a port with nothing listening. postTo sends an update-password request for the unknown
 * user "nobody", optionally to another URL, and returns the exception it must throw.
 */
package net.lanralor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import net.lanralor.sdk.StubServerBase;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.exception.HttpAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest extends StubServerBase {

	private HttpAccessException postTo(String url) {
		RequestBean request = AuthMsgHandler.createUpdatePswRequest("nobody", "a", "b");
		if (url != null) {
			request.setApiUrl(url);
		}
		try {
			HttpUtil.doHttpPost(context, request);
			fail("no error");
			return null;
		} catch (HttpAccessException e) {
			return e;
		}
	}

	@Test
	public void errorReplies() throws Exception {
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			// The body is the path without its slash, so "/busy" answers "busy". The expected
			// message "server error:busy" shows that HttpUtil puts the body into the message.
			byte[] body = exchange.getRequestURI().getPath().substring(1).getBytes();
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/busy") ? 503 : 200,
					body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		other.start();
		String url = "http://127.0.0.1:" + other.getAddress().getPort();
		try {
			HttpAccessException notOk = postTo(url + "/busy");
			assertEquals(-103, notOk.getCode());
			assertEquals("server error:busy", notOk.getMessage());

			// A 200 reply whose body "text" is not JSON gives -101.
			assertEquals(-101, postTo(url + "/text").getCode());
		} finally {
			other.stop(0);
		}

		// null keeps the request's own /auth URL on the SdkServer, whose refusal passes its code
		// and message through unchanged.
		HttpAccessException refused = postTo(null);
		assertEquals(SdkServer.UNKNOWN_ACCOUNT, refused.getCode());
		assertEquals("no account nobody", refused.getMessage());

		int closedPort;
		// Binding port 0 yields a free port, and closing the socket leaves nothing listening
		// there, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		HttpAccessException down = postTo("http://127.0.0.1:" + closedPort + "/auth");
		assertEquals("network error.", down.getMessage());
		// Only the sign of the code is checked for a network failure.
		assertTrue(down.getCode() < 0);
	}
}

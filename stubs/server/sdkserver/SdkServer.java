/*
 * Stand-in for the SDK's own auth and bill server, a sign-in and payment service that can't be had
 * here. It runs on the JDK's HTTP server at 127.0.0.1, reads the form field "data" that HttpUtil
 * posts, and answers each act in the shapes that AuthMsgHandler and ChargeMsgHandler read. Its
 * accounts, orders and charge catalogue live in memory. A refusal is {"result": <0, "message"}.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
	public static final int NAME_TAKEN = -201;
	public static final int UNKNOWN_ACCOUNT = -202;
	public static final int WRONG_PASSWORD = -203;
	public static final int WRONG_EMAIL = -204;
	public static final int BAD_CREDENTIAL = -205;
	public static final int BAD_REQUEST = -300;
	public static final String SERVICE_PHONE = "400-800-1234";

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final JSONArray catalogue = new JSONArray();
	private int seq = 10000;

	/** Starts on 127.0.0.1 at the given port; 0 takes a free one. */
	public SdkServer(int port) throws IOException {
		try {
			node(1, 1, 0, "Recharge", 0, 0, 0, "Pick a channel");
			node(1, 11, 1, "DangLe", 14, 15, 1, "Pay with a DangLe account");
			node(1, 12, 1, "China Unicom", 28, 28, 1, "Pay with the phone bill");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/auth", exchange -> answer(exchange, true));
		server.createContext("/bill", exchange -> answer(exchange, false));
		server.start();
	}

	/** The address to give Config.API.setServerUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void node(int processId, int nodeId, int parentId, String name, int chargeType,
			int payType, int isleaf, String info) throws JSONException {
		catalogue.put(new JSONObject().put("processId", processId).put("nodeId", nodeId)
				.put("parentId", parentId).put("name", name).put("chargeType", chargeType)
				.put("payType", payType).put("iconId", nodeId).put("remark", name + " node")
				.put("info", info).put("param", "{\"node\":" + nodeId + "}").put("isleaf", isleaf));
	}

	private synchronized void answer(HttpExchange exchange, boolean auth) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject reply;
		try {
			JSONObject data = new JSONObject(formField(body, "data"));
			reply = auth ? auth(data) : bill(data);
		} catch (JSONException e) {
			reply = refuse(BAD_REQUEST, "bad data: " + e.getMessage());
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static String formField(String body, String name) {
		for (String pair : body.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private JSONObject auth(JSONObject data) throws JSONException {
		int act = data.getInt("act");
		if (act == 2004) {
			String name;
			do {
				name = "guest" + (100000 + random.nextInt(900000));
			} while (accounts.containsKey(name));
			JSONObject user = new JSONObject().put("username", name)
					.put("password", Long.toString(random.nextLong() & 0xffffffffL, 36));
			return ok(new JSONObject().put("user", user).toString());
		}
		String username = data.optString("username");
		JSONObject account = accounts.get(username);
		if (act == 2005) {
			if (account != null) {
				return refuse(NAME_TAKEN, "username " + username + " is taken");
			}
			accounts.put(username, newAccount(data).put("password", data.getString("verifyInfo")));
			return ok("registered");
		}
		if (act == 1001) {
			JSONObject credential = new JSONObject(data.getString("verifyInfo"));
			for (Iterator<String> keys = credential.keys(); keys.hasNext();) {
				String key = keys.next();
				if (credential.optString(key).isEmpty()) {
					return refuse(BAD_CREDENTIAL, "channel credential " + key + " is empty");
				}
			}
			if (account == null) {
				account = newAccount(data);
				accounts.put(username, account);
			}
			return login(data, account);
		}
		if (account == null) {
			return refuse(UNKNOWN_ACCOUNT, "no account " + username);
		}
		String verifyInfo = data.optString("verifyInfo");
		switch (act) {
		case 3001:
			if (!verifyInfo.equals(account.optString("password"))) {
				return refuse(WRONG_PASSWORD, "wrong password");
			}
			account.put("password", data.getString("newPassword"));
			return ok("password updated");
		case 3002:
			account.put("email", new JSONObject(verifyInfo).getString("email"));
			return ok("email bound");
		case 3011:
			if (!isBound(account, new JSONObject(verifyInfo).getString("email"))) {
				return refuse(WRONG_EMAIL, "email is not bound");
			}
			account.remove("email");
			return ok("email unbound");
		case 3005:
			if (!isBound(account, verifyInfo)) {
				return refuse(WRONG_EMAIL, "email is not bound");
			}
			return ok("password sent to " + verifyInfo);
		default:
			return refuse(BAD_REQUEST, "unknown auth act " + act);
		}
	}

	private JSONObject newAccount(JSONObject data) throws JSONException {
		return new JSONObject().put("userId", String.valueOf(++seq))
				.put("username", data.getString("username"))
				.put("registerTime", System.currentTimeMillis())
				.put("telPhone", data.optString("mobilePhone"))
				.put("registerChannelId", data.optInt("channel"))
				.put("registerChildChannelId", data.optInt("childChannel"));
	}

	private static boolean isBound(JSONObject account, String email) {
		return account.has("email") && account.optString("email").equals(email);
	}

	private JSONObject login(JSONObject data, JSONObject account) throws JSONException {
		JSONObject message = new JSONObject();
		for (String key : new String[] { "userId", "username", "registerTime", "telPhone",
				"registerChannelId", "registerChildChannelId" }) {
			message.put(key, account.get(key));
		}
		message.put("bindMailBox", String.valueOf(account.has("email")));
		message.put("email", account.optString("email"));
		JSONObject reply = ok(message.toString()).put("token", newToken());
		if (data.optInt("platformId") == 5) {
			reply.put("param", new JSONObject().put("qihooUserId", "qh" + account.get("userId"))
					.put("refresh_token", newToken()).toString());
		}
		return reply;
	}

	private JSONObject bill(JSONObject data) throws JSONException {
		int act = data.getInt("act");
		switch (act) {
		case 1001:
			return ok("bill list").put("goodsList",
					nodes("processId", data.getInt("processId"), true));
		case 1005:
			return ok(SERVICE_PHONE).put("goodsList", nodes("parentId", data.getInt("nodeId"), false));
		case 1002:
			String accountId = data.optString("accountId");
			for (JSONObject account : accounts.values()) {
				if (account.getString("userId").equals(accountId)) {
					return order(data);
				}
			}
			return refuse(UNKNOWN_ACCOUNT, "no account " + accountId);
		default:
			return refuse(BAD_REQUEST, "unknown bill act " + act);
		}
	}

	private JSONArray nodes(String key, int value, boolean topOnly) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < catalogue.length(); i++) {
			JSONObject node = catalogue.getJSONObject(i);
			if (node.getInt(key) == value && (!topOnly || node.getInt("parentId") == 0)) {
				list.put(node);
			}
		}
		return list;
	}

	private JSONObject order(JSONObject data) throws JSONException {
		String productName = "goods";
		for (int i = 0; i < catalogue.length(); i++) {
			JSONObject node = catalogue.getJSONObject(i);
			if (String.valueOf(node.getInt("chargeType")).equals(data.optString("chargeType"))) {
				productName = node.getString("name") + " recharge";
			}
		}
		JSONObject param = new JSONObject().put("result", 0).put("message", "order created")
				.put("orderId", "O" + (++seq)).put("money", data.getString("money"))
				.put("productName", productName).put("extInfo", data.optString("gameServerParam"));
		return ok("order created").put("param", param.toString());
	}

	private String newToken() {
		return Long.toHexString(random.nextLong());
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("result", 0).put("message", message);
	}

	private static JSONObject refuse(int code, String why) {
		return new JSONObject(Map.of("result", code, "message", why));
	}
}

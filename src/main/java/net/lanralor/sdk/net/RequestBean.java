/*
 * Describes one request: its act, target URL and parameters, kept in insertion order. The game
 * fields are read from GoodSDK.getAppInfo() on every call, so setAppInfo must run first, or the
 * getters throw NullPointerException.
 */
package net.lanralor.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

import net.lanralor.sdk.GoodSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求: act, 接口地址和按添加顺序保存的参数. 游戏信息取自GoodSDK.getAppInfo().
 */
public class RequestBean {
	private int act;
	private String apiUrl;
	/**
	 * A LinkedHashMap, so adding a key a second time replaces its value but keeps its first
	 * position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public int getAct() {
		return act;
	}

	public void setAct(int act) {
		this.act = act;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String getParam(String key) {
		return params.get(key);
	}

	public String getPublicKey() {
		return GoodSDK.getAppInfo().getPublicKey();
	}

	public int getGameId() {
		return GoodSDK.getAppInfo().getGameId();
	}

	public int getPlatformId() {
		return GoodSDK.getAppInfo().getPlatformId();
	}

	public int getChannel() {
		return GoodSDK.getAppInfo().getChannel();
	}

	public int getChildChannel() {
		return GoodSDK.getAppInfo().getChildChannel();
	}

	/**
	 * 提交给服务端的数据: act, gameId, platformId和全部参数. publicKey只用于签名, 不发送.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("act", act);
			json.put("gameId", getGameId());
			json.put("platformId", getPlatformId());
			// Parameters are written after the header fields, so a parameter named act, gameId or
			// platformId overwrites that header value. A null value leaves its key out of the
			// object.
			for (Map.Entry<String, String> param : params.entrySet()) {
				json.put(param.getKey(), param.getValue());
			}
		} catch (JSONException e) {
			// On a JSON error, the method still returns whatever was added before the failure.
			e.printStackTrace();
		}
		return json.toString();
	}
}

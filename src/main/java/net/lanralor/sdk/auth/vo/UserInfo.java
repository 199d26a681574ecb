/*
 * Mutable account record. It is filled from server replies to login and quick-register requests,
 * and kept as GoodSDK.currentUser after a successful login. Besides the common account fields, it
 * holds a map of channel-specific values. ChargeMsgHandler both reads that map (qihoo_user_id,
 * refresh_token) when building orders and writes refresh_token back into it when parsing order
 * replies.
 */
package net.lanralor.sdk.auth.vo;

import java.util.Date;
import java.util.HashMap;

public class UserInfo {
	private String userId;
	private String userName;
	/**
	 * Set on a quick-register reply, where the server generates the password.
	 */
	private String password;
	private String token;
	private String email;
	private String phone;
	/**
	 * The server sets this at the first login and returns the same value on later logins, as
	 * AuthMsgHandlerTest checks.
	 */
	private Date registerTime;
	/**
	 * In the tests this equals the channel from AppInfo (3), and the child channel equals the
	 * child channel (4).
	 */
	private int registerChannelId;
	private int registerChildChannelId;
	/**
	 * 渠道相关的额外参数, 如360的qihoo_user_id和refresh_token
	 */
	private final HashMap<String, String> extraParamMap = new HashMap<String, String>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(Date registerTime) {
		this.registerTime = registerTime;
	}

	public int getRegisterChannelId() {
		return registerChannelId;
	}

	public void setRegisterChannelId(int registerChannelId) {
		this.registerChannelId = registerChannelId;
	}

	public int getRegisterChildChannelId() {
		return registerChildChannelId;
	}

	public void setRegisterChildChannelId(int registerChildChannelId) {
		this.registerChildChannelId = registerChildChannelId;
	}

	public void putExtraParam(String key, String value) {
		extraParamMap.put(key, value);
	}

	/**
	 * Returns the live map, not a copy, so callers' edits change this user. ChargeMsgHandler
	 * depends on this when it stores a new refresh_token.
	 */
	public HashMap<String, String> getExtraParamMap() {
		return extraParamMap;
	}
}

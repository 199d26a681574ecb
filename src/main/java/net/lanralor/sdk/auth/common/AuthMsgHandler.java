/*
 * Builds signed authentication requests for the SDK's account server and turns the server's JSON
 * replies into user or result objects. Each create method fills a RequestBean with an action code,
 * parameters and an MD5 "sign" over those same values, then points it at Config.API.getAuthUrl().
 * The third-party login creators differ only in the JSON credential object they hand to the shared
 * private login builder. parseResponse later receives the same RequestBean, switches on its action
 * code and picks a parser, so the act set when the request is created decides how the reply is
 * read. Email binding and unbinding read the password from GoodSDK.currentUser, which must already
 * be set.
 */
package net.lanralor.sdk.auth.common;

import android.content.Context;

import java.util.Date;

import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.MD5;
import net.lanralor.sdk.net.NormalResponseBean;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgHandler {
	private static final String TAG = AuthMsgHandler.class.getSimpleName();

	private static final int ACTION_PHONE_REGISTER_STEP1 = 0;
	private static final int ACTION_PHONE_REGISTER_STEP2 = 0;
	private static final int ACTION_PHONE_REGISTER_STEP3 = 0;
	/**
	 * Each action code is written by setAct when the request is built and read back in
	 * parseResponse to choose a parser. Every code handled there must therefore stay distinct, or
	 * two request kinds would be parsed the same way.
	 */
	private static final int ACTION_LOGIN = 1001;
	private static final int ACTION_UPDATE_PASSWORD = 3001;
	private static final int ACTION_BIND_EMAIL = 3002;
	private static final int ACTION_EMAIL_BACK = 3005;
	private static final int ACTION_QUICK_REGISTER_STEP1 = 2004;
	private static final int ACTION_QUICK_REGISTER_STEP2 = 2005;
	private static final int ACTION_UNBIND_EMAIL = 3011;

	/**
	 * 普通用户
	 */
	public static final String REGISTER_TYPE_USER = "4";
	/**
	 * 快速注册
	 */
	public static final String REGISTER_TYPE_SYSTEM = "5";
	/**
	 * 邮箱注册
	 */
	public static final String REGISTER_TYPE_EMAIL = "3";
	/**
	 * 手机注册
	 */
	public static final String REGISTER_TYPE_MOBILE = "2";
	/**
	 * 第三方
	 */
	public static final String REGISTER_TYPE_THIRD = "1";

	/**
	 * 生成快速注册请求
	 * 
	 * @return
	 */
	public static RequestBean createQuickRegisterReqeust() {
		// Step one sends only the act code. Its reply goes through parseQuickRegResponse and
		// yields a UserInfo holding a username and password. Those values can then be given to
		// createConfirmQuickRegRequest with isGeneratedUser set to true.
		RequestBean request = new RequestBean();
		request.setAct(ACTION_QUICK_REGISTER_STEP1);
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 生成确认快速注册请求
	 * 
	 * @param userName
	 * @param password
	 *            原密码
	 * @param mobilePhone
	 * @param realName
	 * @param idNum
	 * @param isGeneratedUser
	 *            是否为系统生成的用户名和密码
	 * @return
	 */
	public static RequestBean createConfirmQuickRegRequest(String userName,
			String password, String mobilePhone, String realName,
			String idNum, boolean isGeneratedUser) {
		// The password is hashed once here, and that single hash is used for both the verifyInfo
		// param and the sign, so the two always agree.
		String md5Psw = MD5.toMD5(password);

		String ip = CommonUtil.getLocalIpAddress();
		String os = CommonUtil.getMobileOS();
		String regType;

		// A generated account is tagged REGISTER_TYPE_SYSTEM ("5"); one the user typed in is
		// tagged REGISTER_TYPE_USER ("4").
		if (isGeneratedUser) {
			regType = REGISTER_TYPE_SYSTEM;
		} else {
			regType = REGISTER_TYPE_USER;
		}

		// A null or empty idNum becomes "0" before it is used in either the sign or the idCardNo
		// param, so both carry the same text. realName gets no such default: a null realName shows
		// up as the literal text "null" inside the sign string.
		if (idNum == null || "".equals(idNum)) {
			idNum = "0";
		}

		RequestBean request = new RequestBean();
		request.setAct(ACTION_QUICK_REGISTER_STEP2);
		request.addParam("username", userName);
		request.addParam("verifyInfo", md5Psw);
		request.addParam("mobilePhone", mobilePhone);
		// The sign is the MD5 of a fixed "name=value&..." text, for example
		// "publicKey=K&gameId=G&platformId=P&act=2005&username=U&...". Field names, order and
		// values are all part of the digest. Any change to a value here must be matched in the
		// addParam calls below, or the sign and the sent params will disagree.
		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act="
						+ ACTION_QUICK_REGISTER_STEP2 + "&username=" + userName
						+ "&verifyInfo=" + md5Psw + "&mobilePhone="
						+ mobilePhone + "&ip=" + ip + "&client="
						+ CommonUtil.getMobileModel() + "&os=" + os
						+ "&channel=" + request.getChannel() + "&childChannel="
						+ request.getChildChannel() + "&regType=" + regType
						+ "&realName=" + realName + "&idCardNo=" + idNum));
		request.addParam("ip", ip);
		request.addParam("client", CommonUtil.getMobileModel());
		request.addParam("os", os);
		// Channel ids are converted to String for the param, while the sign string concatenates
		// the same getter results directly.
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel",
				String.valueOf(request.getChildChannel()));
		request.addParam("regType", regType);
		request.addParam("realName", realName);
		request.addParam("idCardNo", idNum);
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 生成手机登录时的请求对象
	 * 
	 * @param version
	 * @param userName
	 * @param verifyJsonObj
	 * @return
	 */
	private static RequestBean createNormalLoginRequest(String version,
			String userName, JSONObject verifyJsonObj) {
		// Shared builder behind every third-party login creator. The caller supplies only the
		// version string and the credential JSON; the device fields and the sign are added here.
		String ip = CommonUtil.getLocalIpAddress();
		String os = CommonUtil.getMobileOS();

		RequestBean request = new RequestBean();
		request.setAct(ACTION_LOGIN);
		request.addParam("username", userName);
		// The same unchanged JSONObject is turned into text twice, once for this param and once
		// inside the sign, so both hold identical verifyInfo text.
		request.addParam("verifyInfo", verifyJsonObj.toString());
		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act=" + ACTION_LOGIN
						+ "&username=" + userName + "&verifyInfo="
						+ verifyJsonObj.toString() + "&ip=" + ip + "&client="
						+ CommonUtil.getMobileModel() + "&os=" + os
						+ "&version=" + version + "&channel="
						+ request.getChannel() + "&childChannel="
						+ request.getChildChannel()));
		request.addParam("ip", ip);
		request.addParam("client", CommonUtil.getMobileModel());
		request.addParam("os", os);
		// version is sent only with login requests, and its position in the sign string sits
		// between os and channel.
		request.addParam("version", version);
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel",
				String.valueOf(request.getChildChannel()));

		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 生成91的登录请求
	 * 
	 * @return
	 */
	public static RequestBean create91LoginRequest(String userName, String uId,
			String sessionId) {
		JSONObject nineOneResultObj = new JSONObject();
		// If a put fails, the stack trace is printed and the request is still built, carrying
		// whichever keys were added before the failure. The other login creators below handle
		// errors the same way.
		try {
			nineOneResultObj.put("uid", uId);
			nineOneResultObj.put("sessionId", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Most login creators pass the version string "10001"; only createChinaTelecomRequest and
		// createAnZhiLoginRequest pass "10002".
		return createNormalLoginRequest("10001", userName, nineOneResultObj);
	}

	/**
	 * 生成UC的登录请求
	 * 
	 * @param userName
	 * @param sid
	 * @return
	 */
	public static RequestBean createUCLoginRequest(String userName, String sid) {
		JSONObject ucResultObj = new JSONObject();
		try {
			ucResultObj.put("sid", sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, ucResultObj);
	}

	/**
	 * 生成360的登录请求
	 * 
	 * @param userName
	 * @param code
	 * @return
	 */
	public static RequestBean create360LoginRequest(String userName, String code) {
		JSONObject qiHooResultObj = new JSONObject();
		try {
			qiHooResultObj.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, qiHooResultObj);
	}

	/**
	 * 生成Oppo的登录请求
	 * 
	 * @param userName
	 * @param token
	 * @param secret
	 * @return
	 */
	public static RequestBean createOppoLoginRequest(String userName,
			String token, String secret) {
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("oauth_token", token);
			resultObj.put("oauth_token_secret", secret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	
	/**
	 * 生成豌豆荚的登录请求
	 * 
	 * @return
	 */
	public static RequestBean createWanDouJiaLoginRequest(String userName, String uid,
			String token) {
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("uid", uid);
			resultObj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	/**
	 * 生成百付宝的登录请求
	 * 
	 * @param userName
	 * @param uid
	 * @return
	 */
	public static RequestBean createBaiFuBaoLoginRequest(String userName, String uid) {
		JSONObject resultObj = new JSONObject();
		try {
			// The uid argument is stored under the key "code", not "uid".
			resultObj.put("code", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	
	/**
	 * 生成多酷的登录请求
	 * 
	 * @return
	 */
	public static RequestBean createDuoKuLoginRequest(String userName, String uId,
			String sessionId) {
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("uid", uId);
			// This key is "sessionid" in lower case, unlike "sessionId" in create91LoginRequest.
			resultObj.put("sessionid", sessionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	
	/**
	 * 生成当乐的登录请求
	 * 
	 * @return
	 */
	public static RequestBean createDangLeLoginRequest(String userName, String token,
			String mid) {
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("token", token);
			resultObj.put("mid", mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	
	/**
	 * 中国电信的登陆
	 * @param username
	 * @param token
	 * @return
	 */
	public static RequestBean createChinaTelecomRequest(String username, String token) {
		JSONObject result = new JSONObject();
		try {
			result.put("access_token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses version "10002" and sends the token under the key "access_token".
		return createNormalLoginRequest("10002", username, result);
	}
	
	/**
	 * 金山游戏
	 * @param userName
	 * @return
	 */
	public static RequestBean createKingSoftLoginRequest(String userName) {
		// No credential keys are added, so verifyInfo and its part of the sign are the text "{}".
		return createNormalLoginRequest("10001", userName, new JSONObject());
	}
	
	/**
	 * 小米登录请求
	 * @param userName
	 * @param sessionId
	 * @param uId
	 * @return
	 */
	public static RequestBean createXiaoMiLoginRequest(String userName, String sessionId, String uId) {
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("sessionId", sessionId);
			// The user id key is written "uId" here, which differs from the "uid" used by the
			// other creators.
			resultObj.put("uId", uId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	
	/**
	 * 生成联想的登录请求
	 * @param userName
	 * @param token
	 * @return
	 */
	public static RequestBean createLenovoLoginRequest(String userName, String token){
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	/**
	 * 生成5GWan的登录请求
	 * @param userName
	 * @param token
	 * @return
	 */
	public static RequestBean create5gWanLoginRequest(String userName, String token){
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	/**
	 * 生成沐之玩的登录请求
	 * @param userName
	 * @param token
	 * @return
	 */
	public static RequestBean createMuZhiWanLoginRequest(String userName, String token){
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10001", userName, resultObj);
	}
	/**
	 * 安智登录
	 * @param userName
	 * @param uId
	 * @return
	 */
	public static RequestBean createAnZhiLoginRequest(String userName, String uId) {
		JSONObject resultObj = new JSONObject();
		try {
			// The uId argument is sent under the key "sid", with version "10002".
			resultObj.put("sid", uId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createNormalLoginRequest("10002", userName, resultObj);
	}

	/**
	 * 生成修改密码请求对象
	 * 
	 * @param userName
	 * @param oldPsw
	 * @param newPsw
	 * @return
	 */
	public static RequestBean createUpdatePswRequest(String userName,
			String oldPsw, String newPsw) {
		// Both passwords are hashed before they are added. Unlike registration and login, this
		// request carries no ip, client, os or channel fields, and its sign covers only act,
		// username and the two hashes.
		String md5Op = MD5.toMD5(oldPsw);
		String md5Np = MD5.toMD5(newPsw);
		RequestBean request = new RequestBean();
		request.setAct(ACTION_UPDATE_PASSWORD);
		request.addParam("username", userName);
		request.addParam("verifyInfo", md5Op);
		request.addParam("newPassword", md5Np);
		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act="
						+ ACTION_UPDATE_PASSWORD + "&username=" + userName
						+ "&verifyInfo=" + md5Op + "&newPassword=" + md5Np));
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 生成绑定邮箱的requestBean
	 * 
	 * @param userName
	 * @param email
	 * @return
	 */
	public static RequestBean createBindEmailRequest(String userName,
			String email) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_BIND_EMAIL);
		request.addParam("username", userName);

		JSONObject jsonObj = new JSONObject();

		try {
			// GoodSDK.currentUser must be non-null here or this line throws. Its stored password
			// goes into the JSON as is, with no hashing in this method.
			jsonObj.put("password", GoodSDK.currentUser.getPassword());
			jsonObj.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.addParam("verifyInfo", jsonObj.toString());

		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act=" + ACTION_BIND_EMAIL
						+ "&username=" + userName + "&verifyInfo="
						+ jsonObj.toString()));
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 生成解绑邮箱的requestBean
	 * 
	 * @param email
	 * @return
	 */
	public static RequestBean createUnBindEmailRequest(String userName,
			String email) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_UNBIND_EMAIL);
		request.addParam("username", userName);

		JSONObject jsonObj = new JSONObject();

		try {
			// Built the same way as createBindEmailRequest; only the act code differs, so the
			// server tells bind and unbind apart by act alone.
			jsonObj.put("password", GoodSDK.currentUser.getPassword());
			jsonObj.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.addParam("verifyInfo", jsonObj.toString());

		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act="
						+ ACTION_UNBIND_EMAIL + "&username=" + userName
						+ "&verifyInfo=" + jsonObj.toString()));
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 密码通过邮箱找回
	 * 
	 * @param userName
	 * @param email
	 * @return
	 */
	public static RequestBean createPswBackByEmailRequest(String userName,
			String email) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_EMAIL_BACK);
		request.addParam("username", userName);
		// Here verifyInfo is the plain email text, not a JSON object.
		request.addParam("verifyInfo", email);
		request.addParam(
				"sign",
				MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId="
						+ request.getGameId() + "&platformId="
						+ request.getPlatformId() + "&act="
						+ ACTION_EMAIL_BACK + "&username=" + userName
						+ "&verifyInfo=" + email));
		request.setApiUrl(Config.API.getAuthUrl());
		return request;
	}

	/**
	 * 解析响应
	 * 
	 * @param context
	 * @param request
	 * @param jsonObject
	 * @return
	 * @throws HttpAccessException
	 */
	public static Object parseResponse(Context context, RequestBean request,
			JSONObject jsonObject) throws HttpAccessException {
		// A null reply gives null without looking at the request.
		if (jsonObject == null) {
			return null;
		}

		Object obj = null;

		try {
			// Acts with no case, including those of requests not built in this class, fall to
			// default and give null.
			switch (request.getAct()) {
			case ACTION_QUICK_REGISTER_STEP1:
				obj = parseQuickRegResponse(jsonObject);
				break;
			case ACTION_QUICK_REGISTER_STEP2:
				obj = parseNormalResponse(jsonObject);
				break;
			case ACTION_LOGIN:
				obj = parseLoginResponse(request, jsonObject);
				break;
			case ACTION_UPDATE_PASSWORD:
				obj = parseNormalResponse(jsonObject);
				break;
			case ACTION_BIND_EMAIL:
				obj = parseNormalResponse(jsonObject);
				break;
			case ACTION_UNBIND_EMAIL:
				obj = parseNormalResponse(jsonObject);
				break;
			case ACTION_EMAIL_BACK:
				obj = parseNormalResponse(jsonObject);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is turned into HttpAccessException(-101, "server error"). A
			// NumberFormatException from the number parsing in the login parsers passes through
			// unchanged.
			throw new HttpAccessException(-101, "server error");
		}

		return obj;
	}

	/**
	 * 解析快速注册返回数据
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static UserInfo parseQuickRegResponse(JSONObject jsonObject)
			throws JSONException {
		UserInfo userInfo = new UserInfo();

		// The reply nests JSON inside strings. "message" holds JSON text whose "user" field is
		// again JSON text, and that inner object holds "username" and "password". Each level has
		// to be parsed separately.
		JSONObject messageObj = new JSONObject(jsonObject.getString("message"));
		String user = messageObj.getString("user");

		JSONObject userObj = new JSONObject(user);
		String userName = userObj.getString("username");
		String password = userObj.getString("password");
		userInfo.setUserName(userName);
		userInfo.setPassword(password);
		return userInfo;
	}

	/**
	 * 解析登录请求
	 * 
	 * @param request
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static UserInfo parseLoginResponse(RequestBean request,
			JSONObject jsonObject) throws JSONException {
		UserInfo userInfo = null;

		// Platform id 5 is routed to parseQiHooLoginResponse, which also reads the extra "param"
		// object. Every other platform id takes the branch below.
		if (5 == GoodSDK.getAppInfo().getPlatformId()) {// 360
			userInfo = parseQiHooLoginResponse(request, jsonObject);
		} else {// 非360
			userInfo = new UserInfo();
			userInfo.setUserName(request.getParam("username"));
			// verifyInfo is the credential JSON text sent by createNormalLoginRequest, so the
			// password field ends up holding that JSON, not a user password.
			userInfo.setPassword(request.getParam("verifyInfo"));

			userInfo.setToken(jsonObject.getString("token"));
			String message = jsonObject.getString("message");
			JSONObject msgObject = new JSONObject(message);

			// Boolean.parseBoolean gives true only for "true", ignoring case. Any other text, such
			// as "1", gives false and leaves the email unset.
			boolean isBindEMail = Boolean.parseBoolean(msgObject
					.getString("bindMailBox"));
			if (isBindEMail) {
				userInfo.setEmail(msgObject.getString("email"));
			}
			userInfo.setUserId(msgObject.getString("userId"));
			// optString returns "" for a missing key, so an absent id skips its setter. A present
			// but non-numeric id makes Integer.parseInt throw.
			String registerChannelId = msgObject.optString("registerChannelId");
			String registerChildChannelId = msgObject
					.optString("registerChildChannelId");
			if (registerChannelId != null && !"".equals(registerChannelId)) {
				userInfo.setRegisterChannelId(Integer
						.parseInt(registerChannelId));
			}
			if (registerChildChannelId != null
					&& !"".equals(registerChildChannelId)) {
				userInfo.setRegisterChildChannelId(Integer
						.parseInt(registerChildChannelId));
			}

			// registerTime is read as epoch milliseconds, so "0" becomes 1970-01-01T00:00:00Z. A
			// missing key throws JSONException; non-numeric text throws NumberFormatException.
			Date registerTime = new Date(Long.parseLong(msgObject
					.getString("registerTime")));
			userInfo.setRegisterTime(registerTime);
			userInfo.setPhone(msgObject.optString("telPhone"));
			// The username from the request is replaced by the one the server returns, so the
			// server's spelling is what the caller sees.
			userInfo.setUserName(msgObject.getString("username"));
		}

		return userInfo;
	}

	/**
	 * 解析360登录响应
	 * 
	 * @param request
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static UserInfo parseQiHooLoginResponse(RequestBean request,
			JSONObject jsonObject) throws JSONException {
		// Mirrors the non-360 branch of parseLoginResponse but skips the register channel ids. It
		// adds two extra params read from the reply's "param" JSON text.
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(request.getParam("username"));
		userInfo.setPassword(request.getParam("verifyInfo"));
		String token = jsonObject.getString("token");
		userInfo.setToken(token);
		String message = jsonObject.getString("message");
		JSONObject msgObject = new JSONObject(message);

		userInfo.setUserId(msgObject.getString("userId"));

		boolean isBindEMail = Boolean.parseBoolean(msgObject
				.getString("bindMailBox"));
		if (isBindEMail) {
			userInfo.setEmail(msgObject.getString("email"));
		}

		userInfo.setUserId(msgObject.getString("userId"));
		Date registerTime = new Date(Long.parseLong(msgObject
				.getString("registerTime")));
		userInfo.setRegisterTime(registerTime);
		userInfo.setPhone(msgObject.optString("telPhone"));
		userInfo.setUserName(msgObject.getString("username"));

		// "param" is JSON text. It must hold both qihooUserId and refresh_token, or JSONException
		// is thrown and parseResponse turns it into HttpAccessException.
		JSONObject qihooObject = new JSONObject(jsonObject.getString("param"));
		userInfo.putExtraParam("qihoo_user_id",
				qihooObject.getString("qihooUserId"));
		userInfo.putExtraParam("refresh_token",
				qihooObject.getString("refresh_token"));
		return userInfo;
	}

	/**
	 * 解析一般响应数据
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static NormalResponseBean parseNormalResponse(JSONObject jsonObject)
			throws JSONException {
		NormalResponseBean responseBean = new NormalResponseBean();
		// getInt also accepts a numeric string such as "0". A missing result or message key throws
		// JSONException.
		responseBean.setResult(jsonObject.getInt("result"));
		responseBean.setMessage(jsonObject.getString("message"));
		return responseBean;
	}
}

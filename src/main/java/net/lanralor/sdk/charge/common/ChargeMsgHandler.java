/*
 * Builds signed billing requests and turns billing-server JSON replies into result objects for the
 * payment module. Each create method fills a RequestBean with an act code, the bill URL from
 * Config, its parameters and an MD5 sign. The sign is computed over a fixed-order string of the
 * same values, so every builder adds its params and then signs. Replies return through
 * parseResponse, which picks a parser by the request's act code and, for orders, by its chargeType
 * parameter. Most order parsers re-parse a nested param string and copy selected keys into a
 * HashMap. The chargeType 8 path shares state with the current user's extra parameter map: one
 * builder reads the refresh token from it and the matching parser writes the new one back.
 */
package net.lanralor.sdk.charge.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.MD5;
import net.lanralor.sdk.net.NormalResponseBean;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.util.CommonUtil;
import net.lanralor.sdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付模块相关请求request 和 response
 */
public class ChargeMsgHandler {

	/**
	 * Act code for the purchase-list request; parseResponse has no case for it, so a reply to such
	 * a request comes back as null there.
	 */
	private final static int ACTION_FIND_BILL_LIST = 1001;

	/**
	 * Act code shared by every order builder below; parseResponse sends its replies to
	 * parseOrderResponse, which then splits on chargeType.
	 */
	private static final int ACTION_ORDERS = 1002;

	/**
	 * Act code for the channel lookup by node id, whose reply parseResponse turns into a list of
	 * ChargeChannel.
	 */
	private static final int ACTION_FIND_BILL_CHANNEL = 1005;

	private static final String TAG = ChargeMsgHandler.class.getSimpleName();

	/** 购买列表 **/
	public static RequestBean createFindBillListRequest(int processId, String param) {
		// Parameters and sign use the same processId and param values: for processId 3 the sent
		// value is "3" and the signed text contains "&processId=3".
		RequestBean request = new RequestBean();
		request.setAct(ACTION_FIND_BILL_LIST);
		request.addParam("processId", String.valueOf(processId));
		request.addParam("param", param);
		// The sign is the MD5 of a query-style string whose keys, order and separators must stay
		// exactly as written, since any changed character changes the digest. Public key, game id
		// and platform id are read from the RequestBean rather than passed in.
		String sign = MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId=" + request.getGameId() + "&platformId=" + request.getPlatformId() + "&act=" + ACTION_FIND_BILL_LIST + "&processId="
				+ processId + "&param=" + param);
		request.addParam("sign", sign);

		// Here the URL is set after signing, which is harmless because the sign text never
		// includes the URL.
		request.setApiUrl(Config.API.getBillUrl());

		return request;
	}

	/**
	 * 根据渠道号查询渠道参数
	 */
	public static RequestBean createFindBillChannelRequest(int nodeId, double money, String param) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_FIND_BILL_CHANNEL);
		request.setApiUrl(Config.API.getBillUrl());
		request.addParam("nodeId", String.valueOf(nodeId));
		// money is formatted with String.valueOf(double), so 6 becomes "6.0"; the sign
		// concatenates the same double, giving "&money=6.0" in both places.
		request.addParam("money", String.valueOf(money));
		request.addParam("param", param);
		// Act is read back through getAct(), so setAct must run before this string is built. Field
		// order differs from the order builders: platformId precedes gameId and act comes last.
		String sign = MD5.toMD5("publicKey=" + request.getPublicKey() + "&platformId=" + request.getPlatformId() + "&gameId=" + request.getGameId() + "&nodeId=" + nodeId + "&money=" + money
				+ "&param=" + param + "&act=" + request.getAct());
		request.addParam("sign", sign);
		return request;
	}

	/** 渠道SDK支付请求构建 */
	public static RequestBean createThirdPartyOrderRequest(String accountId, ChargeChannel chargeChannel) {
		// Order builders share one parameter set (accountId, chargeType, param, gameServerParam,
		// payType, money, channel, childChannel); they differ only in the param JSON and in the
		// exact sign text.
		RequestBean request = new RequestBean();
		request.setAct(ACTION_ORDERS);
		request.setApiUrl(Config.API.getBillUrl());
		request.addParam("accountId", accountId);
		request.addParam("chargeType", String.valueOf(chargeChannel.getChargeType()));
		// param is the fixed JSON text {"os":"1"}, and the sign string repeats that literal
		// character for character.
		request.addParam("param", "{\"os\":\"1\"}");
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.addParam("payType", String.valueOf(chargeChannel.getPayType()));
		request.addParam("money", String.valueOf(chargeChannel.getMoney()));
		// channel and childChannel come from the RequestBean itself, and the sign concatenates the
		// same getters, so both carry identical text.
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel", String.valueOf(request.getChildChannel()));
		// money is sent but not signed, while act is signed even though it is set through setAct
		// rather than addParam.
		String sign = MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId=" + request.getGameId() + "&platformId=" + request.getPlatformId() + "&accountId=" + accountId + "&chargeType="
				+ chargeChannel.getChargeType() + "&payType=" + chargeChannel.getPayType() + "&param={\"os\":\"1\"}&gameServerParam=" + chargeChannel.getGameServerParam() + "&act=" + ACTION_ORDERS
				+ "&channel=" + request.getChannel() + "&childChannel=" + request.getChildChannel());

		request.addParam("sign", sign);
		return request;
	}

	/** 中国联通话费支付请求构建 */
	public static RequestBean createChinaUnicomOrderRequest(String accountId, ChargeChannel chargeChannel, Context context) {
		RequestBean request = new RequestBean();
		request.setAct(ACTION_ORDERS);
		request.setApiUrl(Config.API.getBillUrl());
		request.addParam("accountId", accountId);
		request.addParam("chargeType", String.valueOf(chargeChannel.getChargeType()));

		// Falls back to "1.0" when the package lookup throws; otherwise the integer versionCode is
		// used, e.g. 12 becomes "12".
		String appVersion = "1.0";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = "" + packageInfo.versionCode;
		} catch (Exception e) {
		}

		// param is JSON assembled by string concatenation from the device ip, mac and IMEI plus
		// the app version; the same String is both sent and signed, so the two cannot drift apart.
		String param = "{\"ip\":\"" + CommonUtil.getLocalIpAddress() + "\",\"mac\":\"" + CommonUtil.getLocalMacAddressFromIp() + "\",\"imei\":\"" + CommonUtil.getIMEI(context)
				+ "\",\"appversion\":\"" + appVersion + "\"}";
		request.addParam("param", param);
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.addParam("payType", String.valueOf(chargeChannel.getPayType()));
		request.addParam("money", String.valueOf(chargeChannel.getMoney()));
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel", String.valueOf(request.getChildChannel()));
		String signStr = "publicKey=" + request.getPublicKey() + "&gameId=" + request.getGameId() + "&platformId=" + request.getPlatformId() + "&accountId=" + accountId + "&chargeType="
				+ chargeChannel.getChargeType() + "&payType=" + chargeChannel.getPayType() + "&param=" + param + "&gameServerParam=" + chargeChannel.getGameServerParam() + "&act=" + ACTION_ORDERS
				+ "&channel=" + request.getChannel() + "&childChannel=" + request.getChildChannel();

		LogUtil.i(TAG, signStr);

		// The digest is taken only after every value in signStr is fixed, from exactly the text
		// built above.
		String sign = MD5.toMD5(signStr);

		request.addParam("sign", sign);
		return request;
	}

	/**
	 * 奇虎支付请求
	 */
	public static RequestBean createQiHooOrderRequest(String accountId, ChargeChannel chargeChannel) {

		// Reads the user id and refresh token from GoodSDK.currentUser's extra map, which must be
		// non-null here. The chargeType 8 reply parser writes refresh_token back into that same
		// map, so each order sends the token stored by the last such reply.
		JSONObject param = new JSONObject();
		try {
			param.put("os", "1");
			param.put("qihooUserId", GoodSDK.currentUser.getExtraParamMap().get("qihoo_user_id"));
			param.put("refresh_token", GoodSDK.currentUser.getExtraParamMap().get("refresh_token"));
		} catch (JSONException e) {
			// A JSONException from put is only printed; the request is still built with whatever
			// keys were added.
			e.printStackTrace();
		}

		// The request is built only after param is complete, so one object feeds both the param
		// value and the sign.
		RequestBean request = new RequestBean();
		request.setAct(ACTION_ORDERS);
		request.setApiUrl(Config.API.getBillUrl());

		request.addParam("accountId", accountId);
		request.addParam("chargeType", String.valueOf(chargeChannel.getChargeType()));
		// param.toString() is called here and again in the sign; both calls see the same
		// unmodified object, so the sent and signed texts match.
		request.addParam("param", param.toString());
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.addParam("payType", String.valueOf(chargeChannel.getPayType()));
		request.addParam("money", String.valueOf(chargeChannel.getMoney()));
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel", String.valueOf(request.getChildChannel()));
		String sign = MD5.toMD5("publicKey=" + request.getPublicKey() + "&gameId=" + request.getGameId() + "&platformId=" + request.getPlatformId() + "&accountId=" + accountId + "&chargeType="
				+ chargeChannel.getChargeType() + "&payType=" + chargeChannel.getPayType() + "&param=" + param.toString() + "&gameServerParam=" + chargeChannel.getGameServerParam() + "&act="
				+ ACTION_ORDERS + "&channel=" + request.getChannel() + "&childChannel=" + request.getChildChannel());

		request.addParam("sign", sign);

		return request;
	}

	/**
	 * 神州付充值卡请求
	 */
	public static RequestBean createShenZhouOrderRequest(String accountId, String sequence, String password, ChargeChannel chargeChannel) {
		RequestBean request = new RequestBean();

		// Card number and password are wrapped in a JSON object whose text becomes the param
		// value.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("cardNo", sequence);
			jsonObj.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setAct(ACTION_ORDERS);
		request.setApiUrl(Config.API.getBillUrl());
		request.addParam("accountId", accountId);
		request.addParam("chargeType", String.valueOf(chargeChannel.getChargeType()));
		request.addParam("param", jsonObj.toString());
		request.addParam("gameServerParam", chargeChannel.getGameServerParam());
		request.addParam("payType", String.valueOf(chargeChannel.getPayType()));
		request.addParam("money", String.valueOf(chargeChannel.getMoney()));
		request.addParam("channel", String.valueOf(request.getChannel()));
		request.addParam("childChannel", String.valueOf(request.getChildChannel()));

		// This sign text has its own layout: it inserts paymentId, taken from the channel's node
		// id, after accountId, and its key order must be kept exactly as written.
		String signStr = "publicKey=" + request.getPublicKey() + "&gameId=" + request.getGameId() + "&platformId=" + request.getPlatformId() + "&accountId=" + accountId + "&paymentId="
				+ chargeChannel.getNodeId() + "&chargeType=" + chargeChannel.getChargeType() + "&payType=" + chargeChannel.getPayType() + "&param=" + jsonObj.toString() + "&gameServerParam"
				+ chargeChannel.getGameServerParam() + "&act=" + ACTION_ORDERS + "&channel=" + request.getChannel() + "&childChannel=" + request.getChildChannel();
		String sign = MD5.toMD5(signStr);
		request.addParam("sign", sign);

		return request;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param context
	 *            上下文
	 * @param request
	 *            请求bean
	 * @param jsonObject
	 *            返回的json对象
	 */
	public static Object parseResponse(Context context, RequestBean request, JSONObject jsonObject) throws HttpAccessException {
		// A null reply returns null without looking at the act code.
		Object response = null;
		if (jsonObject == null) {// 简单判空
			return response;
		}
		try {
			// Dispatch uses the act code stored in the same RequestBean that was sent, so the
			// caller must pass that request back; act 1001 or any other code leaves response null.
			switch (request.getAct()) {
			case ChargeMsgHandler.ACTION_ORDERS: {// 订单(支付)
				response = parseOrderResponse(request, jsonObject);
			}
				break;
			case ChargeMsgHandler.ACTION_FIND_BILL_CHANNEL:// 根据id查询渠道
				response = parseFindBillChannelResponse(jsonObject);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException from a parser, such as a missing required key, becomes
			// HttpAccessException with code -101; other runtime exceptions pass through unchanged.
			throw new HttpAccessException(-101, "server error");
		}

		return response;

	}

	/**
	 * 多款支付渠道
	 */
	private static List<ChargeChannel> parseFindBillChannelResponse(JSONObject jsonObject) throws JSONException {

		// The top-level message is copied into every returned channel as its phone; optString
		// gives an empty string rather than null when the key is missing.
		String phone = jsonObject.optString("message");
		if (phone == null) {
			phone = "";
		}
		// The value is taken as a string and re-parsed into an array; a missing key or text that
		// is not an array throws JSONException.
		JSONArray paymentList = new JSONArray(jsonObject.getString("goodsList"));
		List<ChargeChannel> retList = new ArrayList<ChargeChannel>();
		for (int i = 0; i < paymentList.length(); i++) {
			ChargeChannel cc = new ChargeChannel();

			// Each element is re-parsed from its string form into its own JSONObject.
			JSONObject one = new JSONObject(paymentList.get(i).toString());

			// nodeId and name are required and throw when absent. The other fields use opt* and
			// default to 0 or an empty string, so an element with only nodeId and name still
			// parses. The server's param key fills gameServerParam, which the order builders later
			// send and sign.
			cc.setNodeId(one.getInt("nodeId"));
			cc.setIcon(one.optInt("iconId"));
			cc.setRemark(one.optString("remark"));
			cc.setName(one.getString("name"));
			cc.setChargeType(one.optInt("chargeType"));
			cc.setInfo(one.optString("info"));
			cc.setPayType(one.optInt("payType"));
			cc.setGameServerParam(one.optString("param"));
			cc.setIsLeaf(one.optInt("isleaf"));
			cc.setPhone(phone);
			retList.add(cc);
		}
		// An empty goodsList gives an empty list, not null.
		return retList;
	}

	/**
	 * 请求支付地址
	 */
	private static Object parseOrderResponse(RequestBean request, JSONObject jsonObject) throws JSONException {
		Object response;
		// chargeType is read back from the request's own parameters, which the order builders set
		// with String.valueOf(int), so it parses as an int. A request without it would throw
		// NumberFormatException, which parseResponse does not convert.
		int chargeType = Integer.parseInt(request.getParam("chargeType"));
		switch (chargeType) {
		// Only code 2 reads result and message from the top level; every other known code reads
		// its fields from the nested param object.
		case 2: {// 定额支付
			response = parseNormalResponse(jsonObject);
		}
			break;
		case 4: {
			response = parseMo9Response(jsonObject);
		}
			break;
		case 10: {// 豌豆荚支付
			response = parseWanDouJiaResponse(jsonObject);
		}
			break;
		case 6:// UC
			response = parseUCResponse(jsonObject);
			break;
		case 7: {
			// 91的反回信息
			response = parseNineOneResponse(jsonObject);
		}
			break;
		case 8: {
			response = parseQiHooResponse(jsonObject);
		}
			break;
		case 12: {
			response = parseBaiFuBaoResponse(jsonObject);
		}
			break;
		case 11: {
			response = parseDuoKuResponse(jsonObject);
		}
			break;
		case 13: {
			response = parseAnZhiResponse(jsonObject);
		}
			break;
		case 14: {
			response = parseDangLeResponse(jsonObject);
		}
			break;
		case 15: {
			response = parseKingSoftResponse(jsonObject);
		}
			break;
		case 17: {
			response = parseAppChinaResponse(jsonObject);
		}
			break;
		case 16: {
			response = parseXiaoMiResponse(jsonObject);
		}
			break;
		case 27: {
			response = parseChinaTelecomResponse(jsonObject);
		}
			break;
		case 25: {
			response = parseChinaMobileMMResponse(jsonObject);
		}
			break;
		case 28: {
			response = parseChinaUnicomResponse(jsonObject);
		}
			break;
		case 47: {
			response = parseOppoResponse(jsonObject);
		}
			break;
		case 33: {
			response = parseFgPayResponse(jsonObject);
		}
			break;
		case 21: {
			response = parseHuaWeiPayReponse(jsonObject);
		}
			break;
		case 51: {
			response = parseMuZhiWanResponse(jsonObject);
		}
			break;
		// Unknown codes, e.g. 3 or 5, return null, the same value a null reply gives.
		default:
			response = null;
			break;

		}

		return response;
	}

	/**
	 * Each map parser below first requires a top-level message key, discarding its value, then
	 * re-parses the param string as a JSON object and copies named keys. Any missing key throws
	 * JSONException, which parseResponse turns into error -101.
	 */
	private static HashMap<String, String> parseMuZhiWanResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("productName", paramObj.getString("productName"));
		retMap.put("orderId", paramObj.getString("orderId"));
		retMap.put("money", paramObj.getString("money"));
		return retMap;

	}

	/**
	 * Keys are copied under their own names, including productOrginalPrice as spelled, so callers
	 * must read the same spellings.
	 */
	private static HashMap<String, String> parseNineOneResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		String productOrginalPrice = paramObj.getString("productOrginalPrice");
		String count = paramObj.getString("count");
		String serial = paramObj.getString("serial");
		String productname = paramObj.getString("productName");
		String productPrice = paramObj.getString("productPrice");
		String productId = paramObj.getString("productId");
		retMap.put("productOrginalPrice", productOrginalPrice);
		retMap.put("count", count);
		retMap.put("serial", serial);
		retMap.put("productName", productname);
		retMap.put("productPrice", productPrice);
		retMap.put("productId", productId);
		return retMap;
	}

	/**
	 * The map's message and result come from inside param, not from the top-level message checked
	 * above.
	 */
	private static HashMap<String, String> parseUCResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		String money = paramObj.getString("money");
		String message = paramObj.getString("message");
		String result = paramObj.getString("result");
		String orderId = paramObj.getString("orderId");

		retMap.put("money", money);
		retMap.put("message", message);
		retMap.put("result", result);
		retMap.put("orderId", orderId);
		return retMap;
	}

	private static HashMap<String, String> parseQiHooResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		String amount = paramObj.getString("amount");
		String appName = paramObj.getString("appName");
		String message = paramObj.getString("message");
		String rate = paramObj.getString("rate");
		String notifyUri = paramObj.getString("notifyUri");
		String refreshtoken = paramObj.getString("refreshtoken");
		String apporderid = paramObj.getString("apporderid");
		String productName = paramObj.getString("productName");
		String productId = paramObj.getString("productId");
		String accesstoken = paramObj.getString("accesstoken");
		String ext1 = paramObj.getString("ext1");
		String ext2 = paramObj.getString("ext2");
		retMap.put("amount", amount);
		retMap.put("appName", appName);
		retMap.put("message", message);
		retMap.put("rate", rate);
		retMap.put("notifyUri", notifyUri);
		retMap.put("refreshtoken", refreshtoken);
		retMap.put("apporderid", apporderid);
		retMap.put("productName", productName);
		retMap.put("productId", productId);
		retMap.put("accesstoken", accesstoken);
		retMap.put("ext1", ext1);
		retMap.put("ext2", ext2);
		// Stores the returned refreshtoken under refresh_token in the current user's extra map,
		// the key the builder above reads into its param; a missing current user throws before the
		// map is returned.
		GoodSDK.currentUser.putExtraParam("refresh_token", refreshtoken);
		return retMap;
	}

	/**
	 * Four string fields pass through under their own keys.
	 */
	private static HashMap<String, String> parseWanDouJiaResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		String desc = paramObj.getString("desc");
		String subject = paramObj.getString("subject");
		String money = paramObj.getString("money");
		String orderId = paramObj.getString("orderId");
		retMap.put("desc", desc);
		retMap.put("subject", subject);
		retMap.put("money", money);
		retMap.put("orderId", orderId);
		return retMap;
	}

	/**
	 * All values are copied as strings under identical keys, including the mo9_ prefixed ones;
	 * getString turns numeric JSON values into text, so an amount of 10 becomes "10".
	 */
	private static HashMap<String, String> parseMo9Response(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result",
				paramObj.getString("result"));
		retMap.put("mo9_sign",
				paramObj.getString("mo9_sign"));
		retMap.put("mo9_version",
				paramObj.getString("mo9_version"));
		retMap.put("mo9_address",
				paramObj.getString("mo9_address"));
		retMap.put("mo9_app_id",
				paramObj.getString("mo9_app_id"));
		retMap.put("mo9_amount",
				paramObj.getString("mo9_amount"));
		retMap.put("mo9_payer_id",
				paramObj.getString("mo9_payer_id"));
		retMap.put("message",
				paramObj.getString("message"));
		retMap.put("mo9_item_name",
				paramObj.getString("mo9_item_name"));
		retMap.put("mo9_currency",
				paramObj.getString("mo9_currency"));
		retMap.put("mo9_notify_url",
				paramObj.getString("mo9_notify_url"));
		retMap.put("mo9_url",
				paramObj.getString("mo9_url"));
		retMap.put("mo9_lc",
				paramObj.getString("mo9_lc"));
		retMap.put("mo9_pay_to_email",
				paramObj.getString("mo9_pay_to_email"));
		return retMap;
	}

	/**
	 * Keys keep the server's lower-case spellings such as notifyurl and exorderno.
	 */
	private static HashMap<String, String> parseBaiFuBaoResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("message", paramObj.getString("message"));
		retMap.put("price", paramObj.getString("price"));
		retMap.put("notifyurl", paramObj.getString("notifyurl"));
		retMap.put("waresid", paramObj.getString("waresid"));
		retMap.put("cpprivateinfo", paramObj.getString("cpprivateinfo"));
		retMap.put("exorderno", paramObj.getString("exorderno"));
		return retMap;
	}

	/**
	 * exchange_ratio and gamebi_name are copied unchanged along with result, message, amount and
	 * orderid.
	 */
	private static HashMap<String, String> parseDuoKuResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("message", paramObj.getString("message"));
		retMap.put("amount", paramObj.getString("amount"));
		retMap.put("orderid", paramObj.getString("orderid"));
		retMap.put("exchange_ratio", paramObj.getString("exchange_ratio"));
		retMap.put("gamebi_name", paramObj.getString("gamebi_name"));
		return retMap;
	}

	/**
	 * Copies five fields, including paydesc, under their own names.
	 */
	private static HashMap<String, String> parseAnZhiResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("message", paramObj.getString("message"));
		retMap.put("money", paramObj.getString("money"));
		retMap.put("orderid", paramObj.getString("orderid"));
		retMap.put("paydesc", paramObj.getString("paydesc"));
		return retMap;
	}

	/**
	 * Same five keys and handling as the code 15 parser below; the two codes remain separate
	 * dispatch targets.
	 */
	private static HashMap<String, String> parseDangLeResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("message", paramObj.getString("message"));
		retMap.put("money", paramObj.getString("money"));
		retMap.put("extInfo", paramObj.getString("extInfo"));
		retMap.put("productName", paramObj.getString("productName"));
		return retMap;
	}

	/**
	 * Identical to the code 14 parser above in keys and order.
	 */
	private static HashMap<String, String> parseKingSoftResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("message", paramObj.getString("message"));
		retMap.put("money", paramObj.getString("money"));
		retMap.put("extInfo", paramObj.getString("extInfo"));
		retMap.put("productName", paramObj.getString("productName"));
		return retMap;
	}

	/**
	 * Returns only result, money and orderId.
	 */
	private static HashMap<String, String> parseXiaoMiResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("money", paramObj.getString("money"));
		retMap.put("orderId", paramObj.getString("orderId"));
		return retMap;
	}

	/**
	 * Keys are case-sensitive and kept as sent, e.g. Quantity with a capital Q and appKey
	 * alongside appmodkey.
	 */
	private static HashMap<String, String> parseAppChinaResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("price", paramObj.getString("price"));
		retMap.put("Quantity", paramObj.getString("Quantity"));
		retMap.put("keyFlag", paramObj.getString("keyFlag"));
		retMap.put("exOrderNo", paramObj.getString("exOrderNo"));
		retMap.put("appmodkey", paramObj.getString("appmodkey"));
		retMap.put("waresid", paramObj.getString("waresid"));
		retMap.put("appresppkey", paramObj.getString("appresppkey"));
		retMap.put("appKey", paramObj.getString("appKey"));
		return retMap;
	}

	/**
	 * Renames server keys: telecom_money becomes money and telecom_serialNo becomes serialNo, so
	 * callers read the short names.
	 */
	private static HashMap<String, String> parseChinaTelecomResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("money", paramObj.getString("telecom_money"));
		retMap.put("serialNo", paramObj.getString("telecom_serialNo"));
		retMap.put("otherPay", paramObj.getString("otherPay"));
		return retMap;
	}

	/**
	 * Strips the mm_ prefix: mm_paycode, mm_orderCount and mm_data become paycode, orderCount and
	 * data.
	 */
	private static HashMap<String, String> parseChinaMobileMMResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("paycode", paramObj.getString("mm_paycode"));
		retMap.put("orderCount", paramObj.getString("mm_orderCount"));
		retMap.put("data", paramObj.getString("mm_data"));
		return retMap;
	}

	/**
	 * Renames unipay_ keys to short names, e.g. unipay_buyStr becomes props and unipay_postURL
	 * becomes url, while orderId and uid keep theirs.
	 */
	private static HashMap<String, String> parseChinaUnicomResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("vacCode", paramObj.getString("unipay_vacCode"));
		retMap.put("customCode", paramObj.getString("unipay_CustomCode"));
		retMap.put("props", paramObj.getString("unipay_buyStr"));
		retMap.put("money", paramObj.getString("unipay_money"));
		retMap.put("orderId", paramObj.getString("orderId"));
		retMap.put("uid", paramObj.getString("uid"));
		retMap.put("url", paramObj.getString("unipay_postURL"));
		return retMap;
	}

	/**
	 * Two keys change spelling on the way through: productDescs is stored as productDest and
	 * callbackUrl as callBackUrl.
	 */
	private static HashMap<String, String> parseOppoResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("result", paramObj.getString("result"));
		retMap.put("partnerOrder", paramObj.getString("partnerOrder"));
		retMap.put("attach", paramObj.getString("attach"));
		retMap.put("count", paramObj.getString("count"));
		retMap.put("price", paramObj.getString("price"));
		retMap.put("productName", paramObj.getString("productName"));
		retMap.put("productDest", paramObj.getString("productDescs"));
		retMap.put("callBackUrl", paramObj.getString("callbackUrl"));
		return retMap;
	}

	/**
	 * Unlike most parsers here, no result key is read or required.
	 */
	private static HashMap<String, String> parseFgPayResponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("sid", paramObj.getString("sid"));
		retMap.put("money", paramObj.getString("money"));
		retMap.put("object", paramObj.getString("object"));
		return retMap;
	}

	/**
	 * No result key is read; amount and requestId pass through as strings.
	 */
	private static HashMap<String, String> parseHuaWeiPayReponse(JSONObject jsonObject) throws JSONException {
		HashMap<String, String> retMap = new HashMap<String, String>();
		jsonObject.getString("message");
		String param = jsonObject.getString("param");
		JSONObject paramObj = new JSONObject(param);
		retMap.put("amount", paramObj.getString("amount"));
		retMap.put("productDesc", paramObj.getString("productDesc"));
		retMap.put("requestId", paramObj.getString("requestId"));
		retMap.put("productName", paramObj.getString("productName"));
		retMap.put("notifyUrl", paramObj.getString("notifyUrl"));
		return retMap;
	}

	/**
	 * 定额response
	 * 
	 * @return NormalResponseBean
	 * @throws JSONException
	 */
	private static NormalResponseBean parseNormalResponse(JSONObject jsonObject) throws JSONException {
		// Reads result as an int and message from the top level, ignoring param; a result that
		// cannot be read as an integer throws JSONException.
		NormalResponseBean response = new NormalResponseBean();
		response.setResult(jsonObject.getInt("result"));
		response.setMessage(jsonObject.getString("message"));
		return response;
	}
}

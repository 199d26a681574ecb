/*
 * Checks ChargeMsgHandler's request builders and reply parsers, both against the SdkServer and
 * against hand-made replies. call posts and parses as HttpAsyncTask does for /bill, channel builds
 * a ChargeChannel holding only what an order reads, and param decodes the JSON text a builder
 * stores under "param". Order replies are parsed according to the channel's chargeType, so
 * parseOrder feeds a fixed reply to the parser for one type without contacting the server.
 * Device-dependent fields are checked with Robolectric shadows.
 */
package net.lanralor.sdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.List;

import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.StubServerBase;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.charge.common.ChargeMsgHandler;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.net.HttpUtil;
import net.lanralor.sdk.net.RequestBean;
import net.lanralor.sdk.util.CommonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeMsgHandlerTest extends StubServerBase {

	/**
	 * Behaves like HttpAsyncTask.doInBackground for a /bill URL, but lets HttpAccessException
	 * escape.
	 */
	private Object call(RequestBean request) throws HttpAccessException {
		return ChargeMsgHandler.parseResponse(context, request, HttpUtil.doHttpPost(context, request));
	}

	/**
	 * Sets only chargeType, payType, money and gameServerParam. The other fields keep their
	 * defaults, which the order builders do not need.
	 */
	private static ChargeChannel channel(int chargeType, int payType, double money, String gameServerParam) {
		ChargeChannel channel = new ChargeChannel();
		channel.setChargeType(chargeType);
		channel.setPayType(payType);
		channel.setMoney(money);
		channel.setGameServerParam(gameServerParam);
		return channel;
	}

	/**
	 * Order builders put their channel-specific fields into one JSON string under "param".
	 */
	private static JSONObject param(RequestBean request) throws Exception {
		return new JSONObject(request.getParam("param"));
	}

	@Test
	public void billListComesBackAsJson() throws Exception {
		RequestBean request = ChargeMsgHandler.createFindBillListRequest(1, "{}");
		JSONObject json = HttpUtil.doHttpPost(context, request);
		// The server lists one goods entry, named "Recharge".
		JSONObject top = json.getJSONArray("goodsList").getJSONObject(0);
		assertEquals(1, json.getJSONArray("goodsList").length());
		assertEquals("Recharge", top.getString("name"));
		// parseResponse gives null for the bill list, so its data can be read only from the raw
		// JSON.
		assertNull(ChargeMsgHandler.parseResponse(context, request, json));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void chargeChannelsUnderANode() throws Exception {
		// Node 1 with 6.0 yields two channels, in server order.
		List<ChargeChannel> channels = (List<ChargeChannel>) call(
				ChargeMsgHandler.createFindBillChannelRequest(1, 6.0, "{}"));
		assertEquals(2, channels.size());
		ChargeChannel dangLe = channels.get(0);
		assertEquals(11, dangLe.getNodeId());
		assertEquals("DangLe", dangLe.getName());
		// Every field of the channel entry is copied from the reply, and gameServerParam is kept
		// as its raw JSON text.
		assertEquals(14, dangLe.getChargeType());
		assertEquals(15, dangLe.getPayType());
		assertEquals(11, dangLe.getIcon());
		assertEquals("DangLe node", dangLe.getRemark());
		assertEquals("Pay with a DangLe account", dangLe.getInfo());
		assertEquals("{\"node\":11}", dangLe.getGameServerParam());
		assertEquals(1, dangLe.getIsLeaf());
		assertEquals(SdkServer.SERVICE_PHONE, dangLe.getPhone());
		assertEquals(28, channels.get(1).getChargeType());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void thirdPartyOrderForALoggedInAccount() throws Exception {
		// Orders need an account the server knows, so the test logs in and orders with the
		// returned id.
		RequestBean login = AuthMsgHandler.createDangLeLoginRequest("dl_amy", "dl-token", "mid-1");
		UserInfo user = (UserInfo) AuthMsgHandler.parseResponse(context, login,
				HttpUtil.doHttpPost(context, login));

		HashMap<String, String> order = (HashMap<String, String>) call(ChargeMsgHandler
				.createThirdPartyOrderRequest(user.getUserId(), channel(14, 15, 6.0, "server=2")));
		// money is the double written as text, productName is set by the server, extInfo echoes
		// gameServerParam, and result comes back as the string "0".
		assertEquals("6.0", order.get("money"));
		assertEquals("DangLe recharge", order.get("productName"));
		assertEquals("server=2", order.get("extInfo"));
		assertEquals("0", order.get("result"));

		try {
			// An id the server doesn't know, "999", is refused with UNKNOWN_ACCOUNT.
			call(ChargeMsgHandler.createThirdPartyOrderRequest("999", channel(14, 15, 6.0, "server=2")));
			fail("ordered for an unknown account");
		} catch (HttpAccessException e) {
			assertEquals(SdkServer.UNKNOWN_ACCOUNT, e.getCode());
		}
	}

	/**
	 * Builds an order for user "1" with payType 1, money 1.0 and an empty gameServerParam, then
	 * wraps the given text as the reply's "param". Only the chargeType changes which parser runs.
	 */
	private Object parseOrder(int chargeType, String param) throws Exception {
		RequestBean request = ChargeMsgHandler.createThirdPartyOrderRequest("1",
				channel(chargeType, 1, 1.0, ""));
		JSONObject reply = new JSONObject().put("result", 0).put("message", "ok").put("param", param);
		return ChargeMsgHandler.parseResponse(context, request, reply);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void orderRepliesOfOtherChannels() throws Exception {
		// Type 25 strips the mm_ prefix from keys, giving paycode, orderCount and data.
		HashMap<String, String> mm = (HashMap<String, String>) parseOrder(25,
				"{result:0,mm_paycode:'P1',mm_orderCount:'2',mm_data:'D'}");
		assertEquals("P1", mm.get("paycode"));
		assertEquals("2", mm.get("orderCount"));
		assertEquals("D", mm.get("data"));

		// Type 27 strips the telecom_ prefix in the same way.
		HashMap<String, String> telecom = (HashMap<String, String>) parseOrder(27,
				"{result:0,telecom_money:'5',telecom_serialNo:'S1',otherPay:'0'}");
		assertEquals("5", telecom.get("money"));
		assertEquals("S1", telecom.get("serialNo"));

		// Type 28 renames keys: CustomCode becomes customCode, buyStr becomes props and postURL
		// becomes url. vacCode and money lose their unipay_ prefix.
		HashMap<String, String> unicom = (HashMap<String, String>) parseOrder(28,
				"{result:0,unipay_vacCode:'V',unipay_CustomCode:'C',unipay_buyStr:'B',"
						+ "unipay_money:'3',orderId:'O1',uid:'U',unipay_postURL:'http://pay'}");
		assertEquals("V", unicom.get("vacCode"));
		assertEquals("C", unicom.get("customCode"));
		assertEquals("B", unicom.get("props"));
		assertEquals("3", unicom.get("money"));
		assertEquals("http://pay", unicom.get("url"));

		// Type 47 maps productDescs to productDest and callbackUrl to callBackUrl, spelled exactly
		// as the parser writes them.
		HashMap<String, String> oppo = (HashMap<String, String>) parseOrder(47,
				"{result:0,partnerOrder:'P',attach:'A',count:'1',price:'100',productName:'Gem',"
						+ "productDescs:'Shiny',callbackUrl:'http://cb'}");
		assertEquals("Shiny", oppo.get("productDest"));
		assertEquals("http://cb", oppo.get("callBackUrl"));

		// The type 8 parser stores the reply's refreshtoken into the current user's extra params,
		// so a current user must exist first.
		GoodSDK.currentUser = new UserInfo();
		HashMap<String, String> qihoo = (HashMap<String, String>) parseOrder(8,
				"{amount:'100',appName:'G',message:'m',rate:'10',notifyUri:'http://n',"
						+ "refreshtoken:'R2',apporderid:'A1',productName:'Gem',productId:'p',"
						+ "accesstoken:'T',ext1:'e1',ext2:'e2'}");
		assertEquals("A1", qihoo.get("apporderid"));
		assertEquals("R2", GoodSDK.currentUser.getExtraParamMap().get("refresh_token"));

		// An unknown chargeType gives null instead of an error.
		assertNull(parseOrder(99, "{}"));
		// A type 14 reply lacking extInfo fails with -101, the same code HttpUtil gives an
		// unreadable reply.
		try {
			parseOrder(14, "{result:0,message:'m',money:'1'}");
			fail("parsed a reply without extInfo");
		} catch (HttpAccessException e) {
			assertEquals(-101, e.getCode());
		}
	}

	@Test
	public void qihooOrderCarriesTheUsersQihooParams() throws Exception {
		// The 360 order builder reads qihoo_user_id and refresh_token from the current user, and
		// sends the first of them as qihooUserId.
		GoodSDK.currentUser = new UserInfo();
		GoodSDK.currentUser.putExtraParam("qihoo_user_id", "qh1");
		GoodSDK.currentUser.putExtraParam("refresh_token", "R1");
		JSONObject param = param(ChargeMsgHandler.createQiHooOrderRequest("1", channel(8, 8, 1.0, "")));
		assertEquals("qh1", param.getString("qihooUserId"));
		assertEquals("R1", param.getString("refresh_token"));
	}

	@Test
	public void chinaUnicomOrderCarriesTheDevice() throws Exception {
		// The permission lets CommonUtil.getIMEI read the device id set on the shadow
		// TelephonyManager.
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// The package's versionCode reaches the order as the string "42".
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
				context.getPackageName()).versionCode = 42;

		JSONObject param = param(ChargeMsgHandler.createChinaUnicomOrderRequest("1",
				channel(28, 28, 1.0, ""), context));
		assertEquals("860000000000001", param.getString("imei"));
		assertEquals("42", param.getString("appversion"));
		// The expected IP and MAC come from the same CommonUtil lookups the builder uses, so the
		// check does not depend on the host's network.
		assertEquals(String.valueOf(CommonUtil.getLocalIpAddress()), param.getString("ip"));
		assertEquals(String.valueOf(CommonUtil.getLocalMacAddressFromIp()), param.getString("mac"));
	}

	@Test
	public void shenZhouOrderCarriesTheCard() throws Exception {
		// The card number and password are copied into the order's param unchanged, as cardNo and
		// password.
		JSONObject param = param(ChargeMsgHandler.createShenZhouOrderRequest("1", "card-123",
				"secret", channel(3, 3, 50.0, "")));
		assertEquals("card-123", param.getString("cardNo"));
		assertEquals("secret", param.getString("password"));
	}
}

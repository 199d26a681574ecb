/*
 * Adapts the Downjoy SDK to ThirdPartPlatform. init reads the keys from the param map and builds
 * the Downjoy instance, and the lifecycle calls forward to it until onDestroy clears it. Login
 * opens Downjoy's dialog; on success, Downjoy's user data becomes a login request run by
 * LoginHttpAsyncTask. Payment takes two steps: doPay(Context, ...) first posts an order request
 * through ThirdPartyOrderHttpAsyncTask, and that task's result comes back through parseOrderInfo
 * into doPay(Activity, ...), which opens Downjoy's payment dialog. init must run first, because
 * login, pay, logout and the user center call downjoy directly.
 */
package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

import java.util.HashMap;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.charge.common.ChargeMsgHandler;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.net.HttpAsyncTask;
import net.lanralor.sdk.net.RequestBean;

public class DangLePlatform extends ThirdPartPlatform {
	/**
	 * Null before init and after onDestroy; only the lifecycle methods check for null.
	 */
	private Downjoy downjoy;
	/**
	 * Activity from init, used to host the Downjoy dialogs and alerts.
	 */
	private Activity mActivity;

	/**
	 * Values come from the init param map and are cast to String; a missing key gives null, and a
	 * value that is not a String throws ClassCastException.
	 */
	private String mAppId;
	private String mAppKey;
	private String mMerchantId;
	private String mServerSeqNum;

	@Override
	public void init(Activity activity, HashMap paramMap) {
		mActivity = activity;

		mAppId = (String) paramMap.get("app_id");
		mAppKey = (String) paramMap.get("app_key");
		mMerchantId = (String) paramMap.get("merchant_id");
		mServerSeqNum = (String) paramMap.get("server_seq_num");

		// 初始化SDK
		downjoy = Downjoy.getInstance(activity, mMerchantId, mAppId,
				mServerSeqNum, mAppKey);
		// 登录后显示SDK图标
		downjoy.showDownjoyIconAfterLogined(true);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onResume() {
		if (downjoy != null) {
			downjoy.resume(mActivity);
		}
	}

	@Override
	public void onStop() {
		// onStop maps to Downjoy's pause.
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	@Override
	public void onDestroy() {
		if (downjoy != null) {
			downjoy.destroy();
			// Cleared so that any later lifecycle call skips the SDK.
			downjoy = null;
		}
	}

	@Override
	public void doLogin(boolean isWindow) {
		// isWindow is not used; the Downjoy dialog is always shown over mActivity.
		downjoy.openLoginDialog(mActivity, new CallbackListener() {
			/**
			 * 登陆成功后,返回相关信息
			 * 
			 * @param args
			 *            相关信息,包含如下: dj_mid 用户的id dj_username 用户的用户名
			 *            dj_nickname 用户的昵称 dj_token 用户的登陆凭证
			 */
			public void onLoginSuccess(Bundle args) {
				// 登陆成功之后,进行二次登陆
				String memberId = args.getString("dj_mid");
				String userName = args.getString("dj_username");
				String userNick = args.getString("dj_nickname");
				String token = args.getString("dj_token");

				
				RequestBean reqBean = AuthMsgHandler.createDangLeLoginRequest(userName, token,memberId);
				
				// The task's onPostExecute stores GoodSDK.currentUser and reports success, or
				// reports failure if the server returns no user.
				LoginHttpAsyncTask asyncTask = new LoginHttpAsyncTask(mActivity);
				asyncTask.execute(reqBean);
			}

			/**
			 * 登陆失败
			 * 
			 * @param error
			 *            登陆失败的原因
			 */
			public void onLoginError(DownjoyError error) {
				// Downjoy login errors are shown as an alert and passed on to CallbackHandler.
				int errorCode = error.getMErrorCode();
				String errorMessage = error.getMErrorMessage();
				Util.alert(mActivity, "onLoginError:" + errorCode + "|"
						+ errorMessage);
				CallbackHandler.onLoginFailure(errorCode, errorMessage);
			}

			/**
			 * 出错
			 * 
			 * @param error
			 *            出错的原因
			 */
			public void onError(Error error) {
				String errorMessage = error.getMessage();
				Util.alert(mActivity, "onError:" + errorMessage);
				// A plain Error carries no code, so the fixed code -108 is reported, the same one
				// the payment dialog uses.
				CallbackHandler.onLoginFailure(-108, errorMessage);
			}
		});
	}

	@Override
	protected void parseOrderInfo(final ChargeChannel channel,
			HashMap orderInfoMap) {
		// Reached from ThirdPartyOrderHttpAsyncTask once the server returns the order map; the
		// dialog is hosted by the activity from init.
		doPay(mActivity, channel, orderInfoMap);
	}

	/**
	 * 根据订单信息打开支付界面
	 * 
	 * @param activity
	 *            上下文
	 * @param channel
	 *            充值渠道信息
	 * @param orderInfoMap
	 *            订单信息,包含money、productName、extInfo
	 */
	public void doPay(Activity activity,final ChargeChannel channel,
			HashMap orderInfoMap) {
		// For example, "6.00" becomes 6.0f; a missing "money" key makes parseFloat throw
		// NullPointerException, and text that is not a number throws NumberFormatException.
		float money = Float.parseFloat((String) orderInfoMap.get("money"));
		String productName = (String) orderInfoMap.get("productName");
		String extInfo = (String) orderInfoMap.get("extInfo");
		downjoy.openPaymentDialog(activity, money, productName, extInfo, new CallbackListener() {

			/**
			 * 支付成功后,返回订单号
			 * 
			 * @param orderNo
			 *            订单号
			 */
			public void onPaymentSuccess(String orderNo) {
				Util.alert(mActivity, "payment success! \n orderNo:" + orderNo);
				// The channel reported is the one built in doPay(Context, ...), carried through
				// the order task.
				CallbackHandler.onChargeSuccess(channel);
			}

			/**
			 * 支付失败
			 * 
			 * @param error
			 *            失败原因
			 * @param orderNo
			 *            订单号
			 */
			public void onPaymentError(DownjoyError error, String orderNo) {
				int errorCode = error.getMErrorCode();
				String errorMessage = error.getMErrorMessage();
				Util.alert(mActivity, "onPaymentError:" + errorCode + "|"
						+ errorMessage + "\n orderNo:" + orderNo);
				// The order number is shown in the alert but is not passed to CallbackHandler.
				CallbackHandler.onChargeFailure(errorCode, errorMessage);
			}

			/**
			 * 出错
			 * 
			 * @param error
			 *            出错的原因
			 */
			public void onError(Error error) {
				Util.alert(mActivity, "onError:" + error.getMessage());
				CallbackHandler.onChargeFailure(-108, error.getMessage());
			}
		});
	}

	public void doPay(Context context, String roleName,
			String serverName, double money, String extInfo) {
		
		
		// Builds the channel that is sent with the order request and later returned to
		// onChargeSuccess; charge type 14 and pay type 15 are fixed values.
		ChargeChannel channel = new ChargeChannel();
		channel.setGameServerParam(extInfo);
		channel.setMoney(money);
		channel.setChargeType(14);
		channel.setPayType(15);
		
		// Needs GoodSDK.currentUser to be set, which happens only after a successful
		// LoginHttpAsyncTask.
		RequestBean reqBean = ChargeMsgHandler.createThirdPartyOrderRequest(GoodSDK.currentUser.getUserId(), channel);
		HttpAsyncTask asyncTask = new ThirdPartyOrderHttpAsyncTask(
				context, channel);
		asyncTask.execute(reqBean);
		
	}

	@Override
	public void logout(Context context) {
		// No listener is given, so the result of the logout is not reported.
		downjoy.logout(context,null);
	}

	@Override
	public void entryUserCenter() {
		// Only errors are handled, and they are shown as an alert without any CallbackHandler
		// call.
		downjoy.openMemberCenterDialog(mActivity, new CallbackListener() {

			/**
			 * 出错
			 * 
			 * @param error
			 *            出错的原因
			 */
			public void onError(Error error) {
				String errorMessage = error.getMessage();
				Util.alert(mActivity, "onError:" + errorMessage);
			}
		});
	}

	@Override
	public void entryBbs() {

	}
}

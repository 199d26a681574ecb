package net.lanralor.sdk.platform;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import net.lanralor.sdk.CallbackHandler;
import net.lanralor.sdk.GoodSDK;
import net.lanralor.sdk.auth.vo.UserInfo;
import net.lanralor.sdk.charge.vo.ChargeChannel;
import net.lanralor.sdk.net.HttpAsyncTask;

/**
 * Base class for platform adapters, with hooks for lifecycle, login, user center, logout and
 * payment. It also provides two async tasks that finish the server side of login and ordering.
 * LoginHttpAsyncTask stores the returned UserInfo in GoodSDK.currentUser before reporting success.
 * ThirdPartyOrderHttpAsyncTask passes the returned order map to the subclass's parseOrderInfo. A
 * null result from either task is reported as a failure with the task's error code and message.
 */
public abstract class ThirdPartPlatform {
	
	public abstract void init(Activity activity, HashMap paramMap);
	public abstract void onCreate();
	public abstract void onResume();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void doLogin(boolean isWindow);
	public abstract void entryUserCenter();
	public abstract void entryBbs();
	public abstract void logout(Context context);
	
	public abstract void doPay(Context context, 
			final String roleName,
			final String serverName,
			final double money,
			final String gameExt);
	
	/**
	 * Called from ThirdPartyOrderHttpAsyncTask only with a non-null order map.
	 */
	protected abstract void parseOrderInfo(ChargeChannel channel, HashMap orderInfoMap); 
	
	/**
	 * @description:登录的任务.
	 */
	protected class LoginHttpAsyncTask extends HttpAsyncTask<UserInfo> {
		

		public LoginHttpAsyncTask(Context context) {
			super(context);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(UserInfo resultBean) {
			super.onPostExecute(resultBean);
			if (resultBean == null) {
				CallbackHandler.onLoginFailure(getErrorCode(), getErrorMsg());
			}else {
				// Set before the success callback, so code that reacts to login sees the user, and
				// later order requests can read its id.
				GoodSDK.currentUser = resultBean;
				//获取登录成功后的用户id和token
				CallbackHandler.onLoginSuccess(resultBean.getUserId(),
						resultBean.getUserName(),resultBean.getToken());
			}
		}
	}
	
	protected class ThirdPartyOrderHttpAsyncTask extends HttpAsyncTask<HashMap> {
		/**
		 * Keeps the channel from order creation so it can be passed on to parseOrderInfo with the
		 * server's order map.
		 */
		private ChargeChannel mChargeChannel;
		public ThirdPartyOrderHttpAsyncTask(Context context, ChargeChannel channel) {
			super(context);
			mChargeChannel = channel;
		}

		@Override
		protected void onPostExecute(HashMap orderInfoMap) {
			super.onPostExecute(orderInfoMap);
			if (orderInfoMap == null) {
				
				CallbackHandler.onChargeFailure(getErrorCode(), getErrorMsg());
			} else {
				parseOrderInfo(mChargeChannel, orderInfoMap);
			}
		}
	}
}

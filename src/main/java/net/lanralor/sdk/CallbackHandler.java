/*
 * Relays the SDK's login and charge outcomes to the one SDKListener the game registers, passing
 * the arguments through unchanged. While no listener is set, each outcome is dropped without
 * error. A later setListener replaces the earlier listener.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.charge.vo.ChargeChannel;

/**
 * 把登录和支付结果转给游戏设置的回调
 */
public class CallbackHandler {
	/**
	 * Static and process-wide, which is why each test installs its own listener in its setup.
	 */
	private static SDKListener listener;

	public static void setListener(SDKListener sdkListener) {
		listener = sdkListener;
	}

	public static void onLoginSuccess(String userId, String userName, String token) {
		if (listener != null) {
			listener.onLoginSuccess(userId, userName, token);
		}
	}

	public static void onLoginFailure(int code, String message) {
		if (listener != null) {
			listener.onLoginFailure(code, message);
		}
	}

	public static void onChargeSuccess(ChargeChannel channel) {
		if (listener != null) {
			listener.onChargeSuccess(channel);
		}
	}

	public static void onChargeFailure(int code, String message) {
		if (listener != null) {
			listener.onChargeFailure(code, message);
		}
	}
}

/*
 * Callbacks the game implements. CallbackHandler forwards login and charge outcomes here, and
 * failures carry a numeric code and a message.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.charge.vo.ChargeChannel;

/**
 * 游戏实现的回调, 由CallbackHandler.setListener设置
 */
public interface SDKListener {
	void onLoginSuccess(String userId, String userName, String token);

	void onLoginFailure(int code, String message);

	void onChargeSuccess(ChargeChannel channel);

	void onChargeFailure(int code, String message);
}

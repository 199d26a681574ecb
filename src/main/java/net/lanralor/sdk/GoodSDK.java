/*
 * Process-wide SDK state: the app info the game sets once, and the logged-in user. Tests reset
 * both before each case.
 */
package net.lanralor.sdk;

import net.lanralor.sdk.auth.vo.UserInfo;

public class GoodSDK {
	/**
	 * 当前登录的用户, 登录成功后设置
	 */
	public static UserInfo currentUser;

	private static AppInfo appInfo;

	/**
	 * 游戏在使用SDK前设置一次自己的应用信息
	 */
	public static void setAppInfo(AppInfo info) {
		appInfo = info;
	}

	public static AppInfo getAppInfo() {
		return appInfo;
	}
}

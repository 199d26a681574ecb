/*
 * Holds the single server base URL that authentication and billing share. The getters append /auth
 * or /bill on every call, so setServerUrl takes effect for every request built afterwards.
 */
package net.lanralor.sdk.common;

public class Config {

	/**
	 * 服务端接口地址, 认证和支付都在同一个服务端地址上
	 */
	public static class API {
		private static String serverUrl = "http://127.0.0.1:8080";

		/**
		 * @param url 服务端地址, 如 http://host:port
		 */
		public static void setServerUrl(String url) {
			serverUrl = url;
		}

		public static String getAuthUrl() {
			return serverUrl + "/auth";
		}

		public static String getBillUrl() {
			return serverUrl + "/bill";
		}
	}
}

/*
 * Checked error for a failed server call, carrying a numeric code along with the message. The
 * one-argument constructor uses NO_CODE. The tests see -101 for unreadable replies and -103 for
 * HTTP error statuses.
 */
package net.lanralor.sdk.exception;

/**
 * 访问服务端出错. code为服务端或HttpUtil给出的错误码.
 */
public class HttpAccessException extends Exception {
	/**
	 * 没有错误码的错误(如网络错误)使用的码
	 */
	public static final int NO_CODE = -102;

	private final int code;

	public HttpAccessException(int code, String message) {
		super(message);
		this.code = code;
	}

	public HttpAccessException(String message) {
		this(NO_CODE, message);
	}

	public int getCode() {
		return code;
	}
}

/*
 * Result code and message of a plain server reply. The tests read the result from AuthMsgHandler
 * replies to non-login requests and treat 0 as success.
 */
package net.lanralor.sdk.net;

/**
 * 一般响应: 结果码和消息
 */
public class NormalResponseBean {
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

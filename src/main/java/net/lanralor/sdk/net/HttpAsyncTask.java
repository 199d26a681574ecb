/*
 * Runs one RequestBean off the main thread. It posts the request through HttpUtil and then chooses
 * AuthMsgHandler or ChargeMsgHandler by comparing the request URL with Config's current auth and
 * bill URLs. A failure is caught and saved in the error fields, which callers read once the task
 * is done.
 */
package net.lanralor.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

import net.lanralor.sdk.auth.common.AuthMsgHandler;
import net.lanralor.sdk.charge.common.ChargeMsgHandler;
import net.lanralor.sdk.common.Config;
import net.lanralor.sdk.exception.HttpAccessException;

import org.json.JSONObject;

/**
 * 在后台提交请求并解析响应. 认证和支付的act有重叠, 由请求地址决定用哪个handler解析.
 * 出错时结果为null, 错误码和消息由getErrorCode()和getErrorMsg()取得.
 * 参数类型为Object, 因为调用方也以原始类型HttpAsyncTask执行, 其参数数组是Object[].
 */
public class HttpAsyncTask<T> extends AsyncTask<Object, Void, T> {
	private final Context mContext;
	/**
	 * Stays 0 unless an HttpAccessException was caught. A null result with code 0 therefore means
	 * the URL matched neither handler, or the handler itself returned null, as the bill list does.
	 */
	private int mErrorCode;
	private String mErrorMsg;

	public HttpAsyncTask(Context context) {
		mContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Object... params) {
		// Only the first argument is used, and it must be a RequestBean, or the cast fails.
		RequestBean request = (RequestBean) params[0];
		try {
			JSONObject json = HttpUtil.doHttpPost(mContext, request);
			// This is exact string equality with the URL as configured now, so a request built
			// before setServerUrl changed gives null without any error code.
			if (Config.API.getAuthUrl().equals(request.getApiUrl())) {
				return (T) AuthMsgHandler.parseResponse(mContext, request, json);
			}
			if (Config.API.getBillUrl().equals(request.getApiUrl())) {
				return (T) ChargeMsgHandler.parseResponse(mContext, request, json);
			}
			return null;
		} catch (HttpAccessException e) {
			mErrorCode = e.getCode();
			mErrorMsg = e.getMessage();
			return null;
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}
}

/*
 * Builds an Apache HttpClient with fixed connect and read timeouts, and sets a proxy when the
 * active network reports "cmwap". It then posts a request bean's JSON as a single form field named
 * "data" and parses the reply into a JSONObject. doHttpPost reads the whole body before checking
 * the status, so a non-200 body ends up in the error message. A non-200 status, a negative
 * "result", bad JSON or an IO failure each become an HttpAccessException. The class holds no state
 * beyond constants.
 */
package net.lanralor.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.lanralor.sdk.exception.HttpAccessException;
import net.lanralor.sdk.util.LogUtil;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http协议相关
 */
public class HttpUtil  {
	/**
	 * Log tag for every LogUtil call in this class.
	 */
	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * 连接超时时间,单位ms
	 */
	private static final int CONNECTION_TIME_OUT = 4 * 1000;

	/**
	 * 传输超时时间,单位ms
	 */
	private static final int SOCKET_TIME_OUT = 6 * 1000;

	/**
	 * Proxy host and port that getHttpClient sets on the client when isCmwapNet returns true.
	 */
	public static final String CmwapNet_IP = "10.0.0.172";
	public static final int CmwapNet_Port = 80;

	// 判断当前网络是否为cmwap.
	private static boolean isCmwapNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Stays empty when there is no active network or it has no extra info, so the method then
		// returns false.
		String extra = "";
		if (net != null && net.getExtraInfo() != null) {
			extra = net.getExtraInfo().toLowerCase();
		}
		// The match ignores case, so extra info such as "CMWAP" also counts.
		return extra.equalsIgnoreCase("cmwap");
	}

	/**
	 * Each call makes a new client: it waits 4000 ms to connect and 6000 ms between reads, and it
	 * routes through the proxy on cmwap.
	 */
	public static DefaultHttpClient getHttpClient(Context context) {
		DefaultHttpClient client;
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIME_OUT);

		client = new DefaultHttpClient(params);

		// cmwap网络需要走代理
		if (isCmwapNet(context)) {
			client.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(HttpUtil.CmwapNet_IP, HttpUtil.CmwapNet_Port));
		}

		return client;
	}

	/**
	 * Sends reqBean to its API URL and returns the parsed reply only when the HTTP status is 200
	 * and "result" is zero or more; every other outcome throws HttpAccessException.
	 */
	public static JSONObject doHttpPost(Context context,
			RequestBean reqBean)
			throws HttpAccessException {
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		
		HttpClient httpclient = HttpUtil.getHttpClient(context);

		StringBuilder sb = new StringBuilder();

		
		HttpPost httppost = new HttpPost(reqBean.getApiUrl());
		
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		
		if (reqBean != null) {
			// The body becomes the single UTF-8 form field data=<json of the bean>.
			formparams.add(new BasicNameValuePair("data", reqBean.toJson()));

		} 

		LogUtil.i(TAG, formparams.toString());
		LogUtil.i(TAG, reqBean.getApiUrl());
		try {
			if (formparams.size() != 0) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						formparams, HTTP.UTF_8);
				httppost.setEntity(entity);
			}
			
			// Blocks until a response arrives or one of the timeouts raises an IOException.
			HttpResponse response = httpclient.execute(httppost);
			
			// Lines are joined without separators, so line breaks in the body are dropped before
			// parsing.
			reader = new InputStreamReader(response.getEntity().getContent());
			bufferedReader = new BufferedReader(reader, 2048);
			String line = bufferedReader.readLine();

			while (line != null) {
				sb.append(line);
				line = bufferedReader.readLine();
			}

			LogUtil.i(TAG, "HttpUtil --------------------  " +  sb.toString());
			if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
				throw new HttpAccessException(
						-103, "server error:"
								+ sb.toString());
			}
			JSONObject json = new JSONObject(sb.toString());
			// If "result" is missing, getInt throws JSONException, which is reported below with
			// code -101.
			int code = json.getInt("result");

			// 结果码为负数表示服务端返回错误
			if (code < 0)
				throw new HttpAccessException(code, json.getString("message"));

			return json;
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new HttpAccessException(
					-101,
					"format json string occured error");
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new HttpAccessException("network error.");
		} finally {
			// Runs on every path, including the HttpAccessException throws inside the try, so the
			// response stream is always released.
			try {
				if (reader != null)
					reader.close();
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}

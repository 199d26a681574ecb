/*
 * Stand-in for the Downjoy channel SDK, a sign-in and payment service that no registry serves.
 * It keeps the lifecycle state, "logs in" the account entered with enterAccount as if it had been
 * typed into the login dialog, and answers payments unpaid unless a test's own call sets it to pay.
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Downjoy {
	public static final int ERROR_NO_ACCOUNT = 101;
	public static final int ERROR_UNPAID = 102;

	private static Downjoy instance;
	private static Bundle enteredAccount;
	private static boolean pays;
	private static int orderSeq;

	private final String merchantId;
	private final String appId;
	private final String serverSeqNum;
	private final String appKey;
	private boolean iconAfterLogin;
	private String state = "created";
	private Bundle loggedIn;

	private Downjoy(String merchantId, String appId, String serverSeqNum, String appKey) {
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverSeqNum = serverSeqNum;
		this.appKey = appKey;
	}

	/** Returns the live instance, making one with these ids when there is none. */
	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy(merchantId, appId, serverSeqNum, appKey);
		}
		return instance;
	}

	/** The account that the player types into the next login dialog; null types none. */
	public static void enterAccount(String mid, String username, String nickname, String token) {
		if (username == null) {
			enteredAccount = null;
			return;
		}
		enteredAccount = new Bundle();
		enteredAccount.putString("dj_mid", mid);
		enteredAccount.putString("dj_username", username);
		enteredAccount.putString("dj_nickname", nickname);
		enteredAccount.putString("dj_token", token);
	}

	/** Whether the payment dialog is paid; only a test's own call sets it. */
	public static void setPays(boolean paid) {
		pays = paid;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		iconAfterLogin = show;
	}

	public void resume(Context context) {
		state = "resumed";
	}

	public void pause() {
		state = "paused";
	}

	public void destroy() {
		state = "destroyed";
		instance = null;
	}

	/**
	 * This stub calls the listener at once inside this call and shows no dialog, unlike the
	 * Downjoy SDK, whose login dialog waits for the player before calling the listener.
	 */
	public void openLoginDialog(Activity activity, CallbackListener listener) {
		if (enteredAccount == null) {
			listener.onLoginError(new DownjoyError(ERROR_NO_ACCOUNT, "no account entered"));
			return;
		}
		loggedIn = new Bundle(enteredAccount);
		listener.onLoginSuccess(new Bundle(loggedIn));
	}

	/**
	 * This stub answers at once inside this call and shows no dialog, unlike the Downjoy SDK,
	 * whose payment dialog waits for the player before calling the listener.
	 */
	public void openPaymentDialog(Activity activity, float money, String productName,
			String extInfo, CallbackListener listener) {
		String orderNo = appId + "-" + (++orderSeq);
		if (pays) {
			listener.onPaymentSuccess(orderNo);
		} else {
			listener.onPaymentError(new DownjoyError(ERROR_UNPAID, "unpaid: " + productName
					+ " " + money), orderNo);
		}
	}

	public void logout(Context context, CallbackListener listener) {
		loggedIn = null;
		enteredAccount = null;
	}

	/**
	 * When an account is logged in, this stub shows nothing, unlike the Downjoy SDK, which opens
	 * its member center dialog.
	 */
	public void openMemberCenterDialog(Activity activity, CallbackListener listener) {
		if (loggedIn == null) {
			listener.onError(new Error("not logged in"));
		}
	}

	public String getState() {
		return state;
	}

	/** merchantId/appId/serverSeqNum/appKey as given to getInstance. */
	public String getIds() {
		return merchantId + "/" + appId + "/" + serverSeqNum + "/" + appKey;
	}
}

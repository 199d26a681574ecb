/*
 * Stand-in for the Downjoy channel SDK's callback class: each call does nothing until it is
 * overridden.
 */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle args) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onError(Error error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}
}

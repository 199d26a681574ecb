/*
 * Stand-in for the Downjoy channel SDK's helpers: alert shows its text in an AlertDialog.
 */
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {
	public static void alert(Context context, String text) {
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("OK", null).show();
	}
}

/*
 * Stand-in for the UnionPay payment plug-in helper (UPPayAssistEx), which no registry serves.
 * Only the member the app calls. It finds no plug-in (-1), so the app offers to install it and no
 * payment is made, unless a test sets another answer in result.
 */
package com.payment;

import android.app.Activity;

public class PayPluginHelper {
	/** 0 plug-in started, -1 plug-in not found, 2 plug-in needs an update. A test may set another. */
	public static int result = -1;

	public static int startPay(Activity activity, String tn, String mode) {
		return result;
	}
}

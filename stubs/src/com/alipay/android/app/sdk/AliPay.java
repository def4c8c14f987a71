/*
 * Stand-in for the Alipay secure-pay SDK (com.alipay.android.app.sdk.AliPay), which no registry serves.
 * Only the members the app calls. It pays nothing: every order comes back as cancelled by the user
 * (resultStatus 6001), never as paid (9000), unless a test sets another reply in result.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	/** The reply pay gives; a test may set another. */
	public static String result = "resultStatus={6001};memo={};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocks like the real SDK; call it off the UI thread. */
	public String pay(String orderInfo) {
		return result;
	}
}

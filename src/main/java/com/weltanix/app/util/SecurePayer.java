/*
 * Runs the payment on a new thread because the SDK call blocks until it returns a result string.
 * It then sends that string to the handler as a message with what 1.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

/**
 * 调用支付宝安全支付付款。支付在新线程中进行，结果串"resultStatus={..};memo={..};result={..}"
 * 以what 1发回handler。支付宝SDK在stubs里只有替身：它不付款，只答"用户取消"。
 */
public final class SecurePayer {

	public boolean pay(final String orderInfo, final Handler handler, Activity activity) {
		final AliPay aliPay = new AliPay(activity, handler);
		new Thread() {
			public void run() {
				String result = aliPay.pay(orderInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
		// Always returns true at once, before the payment finishes.
		return true;
	}
}

/*
 * Shows a short toast as soon as it is constructed; create it on a thread with a looper.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 构造时即显示一条短提示
 */
public final class ToastMessage {

	public ToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

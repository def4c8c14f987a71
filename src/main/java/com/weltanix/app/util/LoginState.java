/*
 * Reads the current connectivity as the 0/1/2 code and forwards the login state from the
 * application object.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sqb.max.project.im.MaxApplication;

/**
 * 网络状态与登录状态
 */
public final class LoginState {

	/** 0 无网络，1 wifi，2 移动网络 */
	public static int networkState = 0;

	public static int getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected non-wifi network type, not only mobile, counts as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isLoggedIn() {
		// Throws NullPointerException if called before MaxApplication.onCreate has set the
		// instance.
		return MaxApplication.getInstance().isLoggedIn();
	}
}

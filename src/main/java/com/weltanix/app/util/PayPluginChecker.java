package com.weltanix.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Alipay MobileSecurePayHelper plug-in check (the plug-in SDK is not served by
 * any registry): reports whether the Alipay plug-in package is installed.
 */
public final class PayPluginChecker {

	private final Activity activity;

	public PayPluginChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean check() {
		try {
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

package com.weltanix.app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 检查支付宝安全支付插件（包名com.alipay.android.app）是否已安装。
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

/*
 * Looks up the payment plugin package and returns true if it is installed. Otherwise it shows an
 * install-prompt dialog and returns false.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.weltanix.app.R;

/**
 * 检查支付宝安全支付插件（包名com.alipay.android.app）是否已安装；未安装时提示需先安装。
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
			// getPackageInfo throws when the package is absent; the OK button has no listener and
			// only closes the dialog, so the caller must act on the false result.
			new AlertDialog.Builder(activity).setTitle(R.string.confirm_install)
					.setMessage(R.string.confirm_install_hint).setPositiveButton(R.string.ok, null).show();
			return false;
		}
	}
}

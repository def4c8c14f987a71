/*
 * Copies the current account and password from AppConfig into the default shared preferences under
 * the keys "acc" and "pwd".
 */
package com.weltanix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import sqb.max.calllog.AppConfig;

/**
 * 登录成功后保存帐号与密码，供启动时自动登录
 */
public final class AccountNoticeSaver {

	private final Context context;

	public AccountNoticeSaver(Context context) {
		this.context = context;
	}

	public void saveAccount() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("acc", AppConfig.getUserAccount());
		editor.putString("pwd", AppConfig.getPassword());
		// commit writes synchronously, so the values are stored when saveAccount returns.
		editor.commit();
	}
}

/*
 * Singleton that checks connectivity and, when there is none, shows a prompt whose confirm button
 * is wired to SettingsHandler. getInstance overwrites the static context on every call, so
 * checkNetwork and SettingsHandler use whichever context was passed last. checkNetwork stores
 * LoginState.getNetworkState in LoginState.networkState, treats 0 as no network and returns true
 * in that case.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.os.Handler;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;

/**
 * 网络状态检查类
 */
public final class NetworkChecker {

	/** 单例模式，类实例. */
	private static NetworkChecker instance;

	/** 单例模式，上下文. */
	static Context context;

	/** 网络设置提示对话框. */
	MultiPurposeDialog promptDialog;
	
	private Handler handler = new SettingsHandler(this);
	
	/**
	 * 单例模式，构造函数.
	 */
	private NetworkChecker() {
	}

	/**
	 * Gets the single instance of NetworkChecker.
	 * 
	 * @param aContext
	 *            the a context
	 * 
	 * @return single instance of NetworkChecker
	 */
	public static NetworkChecker getInstance(Context aContext) {
		context = aContext;
		if (instance == null) {
			instance = new NetworkChecker();
		}
		return instance;
	}

	/**
	 * 检查网络状态，无网络时弹出设置提示并返回true.
	 */
	public final boolean checkNetwork() {
		LoginState.networkState = LoginState.getNetworkState(context);
		if (LoginState.networkState == 0) {
			promptDialog = DialogUtil
					.showCustomDialog(context, 
									handler,
									"提示",
									context.getResources().getString(R.string.internet_settings_alert), 
									"确定", 
									"取消",
									SettingsHandler.SETTING_WIFI, 
									-2);
			return true;
		}
		return false;
	}
}

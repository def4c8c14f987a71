/*
 * Reacts to network type reports, which arrive in msg.arg1, by refreshing the account on the
 * contact screen. Type 3 always refreshes, and 2 and 4 do nothing. Type 1 refreshes only when
 * logged out and the mobile network reports CONNECTED. Any other type refreshes when logged out.
 */
package com.weltanix.app.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.LoginState;

final class MaxContactNetworkHandler extends Handler {
	private final MaxContactApp app;

	MaxContactNetworkHandler(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(final Message msg) {
		int networkType = msg.arg1;
		AppLog.logInfo("当前处于什么网络状态====>" + networkType);
		switch (networkType) {
		case 2:
		case 4:
			break;
		case 3:
			this.app.refreshAccountIfNeeded();
			break;
		case 1:
			if (!LoginState.isLoggedIn()) {
				NetworkInfo mobile = app.getMobileNetworkInfo();
				// A missing mobile network gives a null state, which skips the refresh.
				NetworkInfo.DetailedState currentNetworkState = mobile == null ? null : mobile.getDetailedState();
				AppLog.logInfo("未知网络状态====>"+currentNetworkState+" || "+NetworkInfo.DetailedState.CONNECTED);
				if(currentNetworkState!=null&&currentNetworkState.equals(NetworkInfo.DetailedState.CONNECTED)){
					this.app.refreshAccountIfNeeded();
				}
			}
			break;
		default:
			if (!LoginState.isLoggedIn()) {
				this.app.refreshAccountIfNeeded();
			}
			break;
		}
		super.handleMessage(msg);
	}

}

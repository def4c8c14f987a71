/*
 * On the "to_reload_webview" broadcast, rebuilds the FindScreen URL builder from the current base
 * URL, account, phone and channel, then loads the new home URL.
 */
package com.weltanix.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanix.app.util.ServerUrlBuilder;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

final class FindScreenReloadReceiver extends BroadcastReceiver {
	private final FindScreen screen;

	FindScreenReloadReceiver(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("to_reload_webview")) {
			// Building a new webLoader instead of reusing the old one picks up account values that
			// changed since the screen opened.
			this.screen.webLoader = new ServerUrlBuilder(MaxApplication.getInstance()
					.getBaseUrl(), AppConfig.getUserAccount(), AppConfig.getUserPhone(),
					AppConstants.channel);
			this.screen.setupWebView(this.screen.webLoader.getHomeUrl());
		}
	}
}

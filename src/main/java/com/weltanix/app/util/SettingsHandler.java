/*
 * Handler held by NetworkChecker. On SETTING_WIFI it dismisses the prompt and opens wireless
 * settings for a result with request code 0. It ignores other codes, and the cast needs the last
 * context given to getInstance to be an Activity.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

final class SettingsHandler extends Handler {

		/** The Constant SETTING_WIFI. */
		public static final int SETTING_WIFI = 100;

		final NetworkChecker checker;

		SettingsHandler(NetworkChecker checker) {
			super();
			this.checker = checker;
		}

		@Override
		public final void handleMessage(final Message message) {
			switch (message.what) {
			case SETTING_WIFI:
				DialogUtil.dismissDialog(checker.promptDialog);
				((Activity)NetworkChecker.context).startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
				break;
			default:
				break;
			}
		}
	}

package com.weltanix.app.ui.activity;

import sqb.max.project.im.MaxApplication;

/**
 * Runs the application logout off the UI thread. It is started as the Runnable of another Thread.
 */
final class LogoutThread extends Thread {
	final UserLoginApp activity;

	LogoutThread(UserLoginApp activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		MaxApplication.getInstance().logout();
	}
}

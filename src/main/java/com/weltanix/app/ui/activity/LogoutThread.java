package com.weltanix.app.ui.activity;

import sqb.max.project.im.MaxApplication;

/**
 * Runs the application logout. The login handler calls run() directly, so the old session ends
 * before the new login is saved.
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

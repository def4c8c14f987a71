/*
 * Debounces contact database changes. For each change, unless ignoreContactChange is set, it
 * cancels any pending message 103 and posts a new one 10 s later, so a burst of changes yields one
 * reload.
 */
package com.weltanix.app.ui;

import android.database.ContentObserver;
import android.os.Handler;

import sqb.max.project.im.MaxApplication;

final class HBMainScreenContactObserver extends ContentObserver {
	private final HBMainScreen screen;

	HBMainScreenContactObserver(final HBMainScreen screen, final Handler handler) {
		super(handler);
		this.screen = screen;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		if (!MaxApplication.getInstance().ignoreContactChange) {
			this.screen.uiHandler.removeMessages(103);
			this.screen.uiHandler.sendEmptyMessageDelayed(
					103, 10 * 1000);
		}
		// The ignore flag covers a single notification and is reset on every change.
		MaxApplication.getInstance().ignoreContactChange = false;
	}
}

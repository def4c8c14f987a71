/*
 * Hides the toastView that shows the selected index letter on the contact screen.
 */
package com.weltanix.app.ui;

import android.view.View;

final class MaxContactHideRunnable implements Runnable {
	private final MaxContactApp app;

	MaxContactHideRunnable(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		this.app.toastView.setVisibility(View.GONE);
	}
}

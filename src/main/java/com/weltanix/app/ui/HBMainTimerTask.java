/*
 * Moves the app on to its next screen when the Timer fires, on the Timer's own thread.
 */
package com.weltanix.app.ui;

import java.util.TimerTask;

final class HBMainTimerTask extends TimerTask {
	private final HBMain main;

	HBMainTimerTask(final HBMain main) {
		this.main = main;
	}

	@Override
	public final void run() {
		this.main.routeToNextScreen();
	}
}

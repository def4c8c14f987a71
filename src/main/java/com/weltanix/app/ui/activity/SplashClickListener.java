/*
 * Passes every click on the splash screen to launchMainOrRegister.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class SplashClickListener implements View.OnClickListener {
	final ActSplashScreen activity;

	SplashClickListener(ActSplashScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.launchMainOrRegister();
	}
}

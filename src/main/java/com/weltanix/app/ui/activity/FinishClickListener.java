/*
 * Any click on the attached view finishes the login activity.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final UserLoginApp activity;

	FinishClickListener(UserLoginApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

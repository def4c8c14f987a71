/*
 * Timeout action for the callback screen: finishes HBCallBackView unless its finished flag is
 * already set.
 */
package com.weltanix.app.ui.activity;

final class CallBackFinishRunnable implements Runnable {

	final HBCallBackView activity;

	CallBackFinishRunnable(HBCallBackView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.finished)
			return;

		activity.finish();
	}
}

/*
 * Background countdown for the callback screen. Once a second it stores the remaining seconds in
 * activity.timeout and sends message 0x1002 (4098) for the handler to show. At the end it posts
 * timeoutTask unless the timeout was cancelled.
 */
package com.weltanix.app.ui.activity;

import android.os.Message;

final class CountdownThread extends Thread {

	final HBCallBackView activity;

	CountdownThread(HBCallBackView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int startTime = 30;
		// Counts from 30 down to 1; 0 is not sent.
		for (int i = startTime; i > 0; i--) {
			Message msg = new Message();
			activity.timeout = i;
			msg.what = 0x1002;
			activity.handler.sendMessage(msg);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!activity.timeoutCancelled)
			activity.handler.post(activity.timeoutTask);
	}
}

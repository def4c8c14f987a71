/*
 * Timer task that animates the caller image on the callback screen. Every 80 ms it sends message
 * 0x1001 (4097) with the next left margin, stepping by 10 px and wrapping near the end, until the
 * activity's finished flag is set.
 */
package com.weltanix.app.ui.activity;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	final HBCallBackView activity;

	ProgressTimerTask(HBCallBackView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int pos = 10;
		while (pos <= activity.layoutWidth) {
			if (activity.finished)
				break;

			try {
				Thread.sleep(80);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 0x1001;
			msg.arg1 = pos;
			activity.handler.sendMessage(msg);
			pos += 10;
			// For example, with a layoutWidth of 300 the margins go 10, 20, ... 290; pos then
			// reaches 300 and resets to 0.
			if (pos >= activity.layoutWidth) {
				pos = 0;
			}
		}
	}
}

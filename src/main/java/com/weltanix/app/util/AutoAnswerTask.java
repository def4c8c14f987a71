/*
 * Runnable that acts only while AutoAnswerReceiver.isAutoAnswerEnabled(receiver) passes and
 * suppressPopup is still set: it clears the flag and simulates a headset answer.
 */
package com.weltanix.app.util;

import android.content.Context;

/** 
 * 自动接听任务 
 */
final class AutoAnswerTask implements Runnable {

	final AutoAnswerReceiver receiver;

	AutoAnswerTask(AutoAnswerReceiver autoAnswerReceiver) {
		receiver = autoAnswerReceiver;
	}

	@Override
	public final void run() {
		if (AutoAnswerReceiver.isAutoAnswerEnabled(receiver)
				&& AutoAnswerReceiver.suppressPopup) {
			// Clearing the flag first makes any later run a no-op until the flag is set again.
			AutoAnswerReceiver.suppressPopup = false;
			AppLog.logWarn("来电秀");
			Context context = receiver.context;
			AutoAnswerReceiver.simulateHeadsetAnswer(receiver);
				
		}
	}
}

/*
 * Runnable that clears AutoAnswerReceiver.autoAnswer; CallReminder posts it 15 seconds after
 * arming.
 */
package com.weltanix.app.util;

/** 
 * 重置标志任务（超时15秒，取消自动标志）
 *
 */
final class ResetFlagTask implements Runnable {
	@Override
	public final void run() {
		AutoAnswerReceiver.autoAnswer = false;
	}
}

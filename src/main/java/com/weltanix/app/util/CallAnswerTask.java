/*
 * Runnable that calls the static AutoAnswerReceiver.hidePopup() each time it runs, so that call
 * can be handed on as a Runnable.
 */
package com.weltanix.app.util;

/**
 * 执行 AutoAnswerReceiver.hidePopup() 的任务
 */
final class CallAnswerTask implements Runnable {
	
	final AutoAnswerReceiver receiver;

	CallAnswerTask(AutoAnswerReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		AutoAnswerReceiver.hidePopup();
	}
}

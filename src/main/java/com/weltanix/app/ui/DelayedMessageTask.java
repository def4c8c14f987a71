/*
 * Timer task that, when run, sends empty message 40 to its owner panel's handler.
 */
package com.weltanix.app.ui;

import java.util.TimerTask;

final class DelayedMessageTask extends TimerTask{
	
	private final DialPanelHandler owner;
	
	DelayedMessageTask(DialPanelHandler handler){
		owner = handler;
	}
	
	@Override
	public final void run() {
		owner.panel.handler.sendEmptyMessage(40);
	}
}

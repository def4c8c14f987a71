/*
 * Watches for content changes tied to the dial panel, marks the call log as changed on the
 * application, and then either debounces a reload message or counts down the change notifications
 * that a deletion started in the panel is expected to produce.
 */
package com.weltanix.app.ui;

import android.database.ContentObserver;
import android.os.Handler;

import sqb.max.project.im.MaxApplication;

final class CallLogObserver extends ContentObserver {
	
	final MaxVoipDialPanel panel;

    public CallLogObserver(MaxVoipDialPanel d, Handler h) {
        super(h);
        panel = d;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Only delegates to ContentObserver, so self-notifications behave as the framework
        // default.
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange) {
		MaxApplication.getInstance().callLogChanged = true;
    	if (!panel.pendingFlag) { // 如果没有在执行删除动作,则重新延时获取联系人
    		// Removing message 43 before re-posting it keeps at most one reload queued, so a burst
    		// of changes within five seconds produces a single reload 5000 ms after the last one.
    		panel.handler.removeMessages(43);
    		panel.handler.sendEmptyMessageDelayed(43, 5000);
    	} else {
			// 删除引起的变更通知,逐次递减计数
    		if (panel.pageIndex == 1) {
    			panel.pendingFlag = false;
    		} else {
    			panel.pageIndex -= 1;
    		}
    	}
    }
}

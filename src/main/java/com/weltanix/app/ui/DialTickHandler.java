/*
 * Handler that, on message 1, moves the banner pager forward one page and queues message 1 on
 * delayHandler after 3 seconds, then dispatches as usual.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;

final class DialTickHandler extends Handler{
	private final MaxVoipDialPanel panel;
	
	DialTickHandler(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	/**
	 * 轮播页面图片显示
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		switch(msg.what){
		case 1:
			int currentItem = panel.bannerPager.getCurrentItem();
			panel.bannerPager.setCurrentItem(currentItem + 1);
			panel.delayHandler.sendEmptyMessageDelayed(1, 3000L);
			break;
		}
		super.dispatchMessage(msg);
	}
}

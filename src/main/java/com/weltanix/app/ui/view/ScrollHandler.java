/*
 * Drives AutoScrollTextView's scrolling. Each message 0 moves the text 0.7 pixels left, posts the
 * next message 3 ms later and redraws; when the last pass ends, it notifies the view's
 * finishHandler instead of posting again.
 */
package com.weltanix.app.ui.view;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
	final AutoScrollTextView owner;

	ScrollHandler(AutoScrollTextView view) {
		this.owner = view;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			AutoScrollTextView view = this.owner;

			float offset = view.scrollOffset;
			// At 0.7 pixels per tick, a pass from textWidth to endOffset (680 pixels for a
			// 480-pixel view and 200-pixel text) takes 972 ticks, so at least about 2.9 seconds.
			offset = (float) (offset + 0.7D);

			view.scrollOffset = offset;

			// Restart from the beginning until the allowed number of passes is used up
			int i = 0;
			if (offset > view.endOffset) {
				if (view.scrollCount < view.maxScrollCount) {
					view.scrollCount += 1;
					// Setting the offset back to textWidth, its value from startScroll, makes the
					// text reappear at the right edge.
					view.scrollOffset = view.textWidth;
				} else {
					i = 1;
				}
			}

			if (i == 0) {
				view.scrollHandler.sendEmptyMessageDelayed(0, 3L);
			} else {
				// finishHandler must be set by now, through setFinishHandler.
				view.finishHandler.sendEmptyMessage(view.stopMessage);
			}

			// Redraws on the final tick as well, so the last position is painted.
			this.owner.invalidate();
		}
	}
}

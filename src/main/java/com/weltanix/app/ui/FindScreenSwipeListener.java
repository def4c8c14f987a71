/*
 * Turns horizontal swipes on the FindScreen web view into back and forward navigation, using
 * pressX on the screen to carry the press point from ACTION_DOWN to ACTION_UP.
 */
package com.weltanix.app.ui;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

final class FindScreenSwipeListener implements View.OnTouchListener {
	private final FindScreen screen;

	FindScreenSwipeListener(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Any touch closes an open drop-down menu first.
		if (FindScreen.dropDownMenu.isShowing()) {
			FindScreen.dismissMenu();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// pressX holds the press x coordinate until ACTION_UP.
			this.screen.pressX = (int) event.getX();// 获得按下时的X坐标
			break;
		case MotionEvent.ACTION_UP:
			int releaseX = (int) event.getX();
			if (releaseX > this.screen.pressX) {
				if (this.screen.webView.canGoBack()) {
					// Only swipes longer than halfWidth count: with halfWidth 540, a press at 100
					// released at 700 moves 600 and goes back.
					if (releaseX - this.screen.pressX > this.screen.halfWidth) {
						this.screen.progressBar.setVisibility(View.VISIBLE);
						Message returnMsg = new Message();
						returnMsg.what = 4371;
						this.screen.hideHandler.sendMessageDelayed(returnMsg,
								1500);
						this.screen.webView.goBack();
					}
				}
			} else if (releaseX < this.screen.pressX) {
				if (this.screen.webView.canGoForward()) {
					if (this.screen.pressX - releaseX > this.screen.halfWidth) {
						this.screen.progressBar.setVisibility(View.VISIBLE);
						this.screen.webView.goForward();
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch to the web view, so scrolling and taps still work.
		return false;
	}

}

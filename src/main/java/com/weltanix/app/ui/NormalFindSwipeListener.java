/*
 * Turns long horizontal swipes on the web view into back and forward navigation. The press
 * position is stored on the screen and compared with the release position.
 */
package com.weltanix.app.ui;

import android.view.MotionEvent;
import android.view.View;

final class NormalFindSwipeListener implements View.OnTouchListener{
	
	final NormalFindScreen screen;

	NormalFindSwipeListener(NormalFindScreen s){
		screen = s;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int curscroll = 0;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Saves the press x position in the screen's scrollOffset for the matching
				// ACTION_UP.
				screen.scrollOffset = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				curscroll = (int) event.getX();
				// A rightward drag longer than halfScreenWidth goes back. For example, with
				// halfScreenWidth 360, a press at 100 and a release at 500 is 400 px and
				// navigates.
				if (curscroll > screen.scrollOffset && screen.webView.canGoBack()) {
					if (curscroll - screen.scrollOffset > screen.halfScreenWidth) {
						screen.progressBar.setVisibility(View.VISIBLE);
						screen.webView.goBack();
					}
				} else if (curscroll < screen.scrollOffset && screen.webView.canGoForward()) {
					// A leftward drag needs the same distance to go forward. Shorter drags do
					// nothing.
					if (screen.scrollOffset - curscroll > screen.halfScreenWidth) {
						screen.progressBar.setVisibility(View.VISIBLE);
						screen.webView.goForward();
					}
				}
			break;
		}
		// Returns false so the web view still handles the touch itself, including scrolling.
		return false;
	}
}

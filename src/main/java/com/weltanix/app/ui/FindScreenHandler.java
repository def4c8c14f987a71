/*
 * Runs delayed history cleanup for the FindScreen web view. Code 4371 clears history only when no
 * back entry remains, 4369 clears it unconditionally, and 5168 does nothing.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;

final class FindScreenHandler extends Handler {
	private final FindScreen screen;

	FindScreenHandler(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4371:
			if (!this.screen.webView.canGoBack()) {
				this.screen.webView.clearHistory();
			}
			break;
		case 4369:
			this.screen.webView.clearHistory();
			break;
		case 5168:
			break;

		default:
			break;
		}
	}

}

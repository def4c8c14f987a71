/*
 * Turns JavaScript alerts from the page into phone calls and copies page titles into the header of
 * the owning FindScreen. An alert whose text starts with "telephone" is consumed here, and every
 * other alert goes to the default web view handling.
 */
package com.weltanix.app.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.CallReminder;
import com.weltanix.app.util.CheckUtil;
import com.weltanix.app.util.PhoneNumberFormatter;

final class FindScreenChromeClient extends WebChromeClient {

	private final FindScreen screen;

	FindScreenChromeClient(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url,
			final String message, final JsResult result) {
		AppLog.logError("message===>" + message);
		if (message.startsWith("telephone")) {
			if (message != null && message != "") {
				// The prefix "telephone" is 9 characters long, so "telephone12345" yields "12345".
				final String phoneNum = message.substring(9, message.length());
				// Validation uses the normalized form, but the call below gets the number exactly
				// as the page sent it.
				if (!CheckUtil.isValidPhone(PhoneNumberFormatter
						.normalizePhoneNumber(phoneNum))) {
					Toast.makeText(this.screen, "此号码非有效号码",
							Toast.LENGTH_SHORT).show();
				} else {
					CallReminder.startCallBack(this.screen, phoneNum);
				}
			}
			// Cancelling and returning true means no alert dialog appears for these messages.
			result.cancel();
			return true;
		}
		// Any other alert is left to the web view, which shows it and answers the page.
		return super.onJsAlert(view, url, message, result);
	}
	
	@Override
	public final void onReceivedTitle(final WebView view, final String title) {
		super.onReceivedTitle(view, title);
		this.screen.headerText.setText(title);
	}
}

/*
 * Shows each page title in the find screen's address text as soon as the WebView reports it.
 */
package com.weltanix.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NormalFindChromeClient extends WebChromeClient {
	
	final NormalFindScreen screen;

	NormalFindChromeClient(NormalFindScreen s){
		screen = s;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		screen.urlText.setText(title);
	}
}

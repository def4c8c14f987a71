package com.weltanix.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FindChromeClient extends WebChromeClient {
	
	final NormalFindScreen screen;

	FindChromeClient(NormalFindScreen s){
		screen = s;
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		screen.urlText.setText(title);
	}
}

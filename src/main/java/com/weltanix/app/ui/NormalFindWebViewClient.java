/*
 * Drives the find screen's WebView states. A finished page shows the web view and its title, a
 * load error shows the error layout, and every link loads inside the same view.
 */
package com.weltanix.app.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NormalFindWebViewClient extends WebViewClient{
	
	final NormalFindScreen screen;
	
	NormalFindWebViewClient(NormalFindScreen s){
		screen = s;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		screen.progressBar.setVisibility(View.GONE);
		screen.webView.setVisibility(View.VISIBLE);
		screen.urlText.setText(view.getTitle());
		// After each page, passes the markup inside the html element to a JavaScript interface
		// named droid. That interface must be registered on the web view for the call to work.
		view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('html')[0].innerHTML);");
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		screen.progressBar.setVisibility(View.GONE);
		screen.webView.setVisibility(View.GONE);
		screen.errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in this web view and returns true, telling the WebView that the
		// navigation has been handled.
		view.loadUrl(url);
		screen.progressBar.setVisibility(View.VISIBLE);
		return true;
	}
}

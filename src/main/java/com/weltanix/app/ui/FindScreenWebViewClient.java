/*
 * Tracks page loading for the FindScreen web view. It shows the progress bar when a link starts a
 * load, hides it when the page finishes or fails, and swaps between the web view and the error
 * overlay. Every link loads inside the same view.
 */
package com.weltanix.app.ui;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FindScreenWebViewClient extends WebViewClient {
	private final FindScreen screen;

	FindScreenWebViewClient(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		this.screen.progressBar.setVisibility(View.GONE);
		this.screen.webView.setVisibility(View.VISIBLE);
		// The header takes the page title once loading ends, in addition to onReceivedTitle in the
		// chrome client.
		this.screen.headerText.setText(view.getTitle());
		// After each load, the page's html markup is passed to the print function of the script
		// object window.droid.
		view.loadUrl("javascript:window.droid.print(document.getElementsByTagName('html')[0].innerHTML);");
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		this.screen.progressBar.setVisibility(View.GONE);
		// On a load error the page is hidden and the overlay shown; a tap on it reloads.
		// onPageFinished shows the web view again.
		this.screen.webView.setVisibility(View.GONE);
		this.screen.overlayLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedSslError(final WebView view,
			final SslErrorHandler handler, final SslError error) {
		// 证书无效时不继续加载
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// Loading the URL here and returning true keeps navigation in this view instead of handing
		// it to another app.
		view.loadUrl(url);
		FindScreen.dismissMenu();
		this.screen.progressBar.setVisibility(View.VISIBLE);
		return true;
	}
}

/*
 * Routes WebView downloads: addresses ending in .apk go to ApkUpdater, and all others open in a
 * browser through the screen.
 */
package com.weltanix.app.ui;

import android.webkit.DownloadListener;

import com.weltanix.app.util.ApkUpdater;

final class NormalFindDownloadListener implements DownloadListener {
	
	final NormalFindScreen screen;
	
	private NormalFindDownloadListener(NormalFindScreen s){
		screen = s;
	}

	/**
	 * The byte argument is ignored. It only selects this package-visible constructor over the
	 * private one.
	 */
	NormalFindDownloadListener(NormalFindScreen s, byte b){
		this(s);
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The match is case-sensitive, so an address ending in ".APK" is opened in the browser.
		if (!url.endsWith(".apk")) {
			screen.openInBrowser(url);
		} else {
			new ApkUpdater(screen).startDownload(url);
		}
	}
}

package com.weltanix.app.ui;

import android.webkit.DownloadListener;

import com.weltanix.app.util.ApkUpdater;

final class FindScreenDownloadListener implements DownloadListener {
	private final FindScreen screen;

	FindScreenDownloadListener(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onDownloadStart(final String url,
			final String useragent, final String contentDisposition,
			final String mimetype, final long contentLength) {
		// Only URLs ending in ".apk" are downloaded here, and the match is case-sensitive.
		// Every other file opens in the browser.
		if (!url.endsWith(".apk")) {
			this.screen.openInBrowser(url);
		} else {
			new ApkUpdater(this.screen).startDownload(url);
		}
	}
}

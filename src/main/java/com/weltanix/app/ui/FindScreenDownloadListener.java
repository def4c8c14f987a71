package com.weltanix.app.ui;

import android.webkit.DownloadListener;

final class FindScreenDownloadListener implements DownloadListener {
	private final FindScreen screen;

	private FindScreenDownloadListener(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onDownloadStart(final String url,
			final String useragent, final String contentDisposition,
			final String mimetype, final long contentLength) {
		// Only URLs ending in ".apk" get showDownloadDialog, and the match is case-sensitive.
		// Every other file goes to the background download dialog.
		if (!url.endsWith(".apk")) {
			this.screen.showBackgroundDownloadDialog(url);
		} else {
			this.screen.showDownloadDialog(url);
		}
	}
}

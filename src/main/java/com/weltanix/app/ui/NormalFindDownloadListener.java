package com.weltanix.app.ui;

import android.webkit.DownloadListener;

import com.weltanix.app.util.ApkUpdater;

final class FindDownloadListener implements DownloadListener {
	
	final NormalFindScreen screen;
	
	private FindDownloadListener(NormalFindScreen s){
		screen = s;
	}

	FindDownloadListener(NormalFindScreen s, byte b){
		this(s);
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (!url.endsWith(".apk")) {
			screen.openInBrowser(url);
		} else {
			new ApkUpdater(screen).startDownload(url);
		}
	}
}

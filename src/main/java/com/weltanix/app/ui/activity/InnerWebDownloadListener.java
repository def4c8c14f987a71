package com.weltanix.app.ui.activity;

import android.webkit.DownloadListener;

final class InnerWebDownloadListener implements DownloadListener {
    final HBInnerWebView webView;

    private InnerWebDownloadListener(HBInnerWebView webView) {
        this.webView = webView;
    }
    
    /**
     * The byte argument is never read. It only selects this package-visible constructor, which
     * delegates to the private one.
     */
    InnerWebDownloadListener(HBInnerWebView webView, byte b) {
        this(webView);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        // The ".apk" check is case-sensitive, so a URL ending in ".APK" goes to openInBrowser with
        // the other non-apk URLs.
        if (!url.endsWith(".apk")) {
            webView.openInBrowser(url);
        } else {
            webView.downloadFile(url);
        }
    }
}

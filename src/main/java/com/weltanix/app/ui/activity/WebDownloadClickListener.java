package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that passes the intent's "downurl" extra to HBInnerWebView.downloadFile. A missing
 * extra passes null.
 */
final class WebDownloadClickListener implements View.OnClickListener {

    private final Intent intent;
    final HBInnerWebView webView;

    WebDownloadClickListener(HBInnerWebView webView, Intent intent) {
        this.webView = webView;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        webView.downloadFile(intent.getStringExtra("downurl"));
    }
}

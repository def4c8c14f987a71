/*
 * Keeps browsing inside the HBInnerWebView. Each requested navigation is loaded into the same
 * WebView, the net_load_item indicator is removed once a page finishes, and load errors are
 * ignored.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltanix.app.R;

final class InnerWebViewClient extends WebViewClient {
    final HBInnerWebView webView;

    InnerWebViewClient(HBInnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // 8 is View.GONE, so the indicator also gives up its space in the layout rather than just
        // turning invisible.
        final int n = 8;
        View progressBar = webView.findViewById(R.id.net_load_item);
        progressBar.setVisibility(n);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the app has handled the URL itself, by loading it here.
        return true;
    }
}

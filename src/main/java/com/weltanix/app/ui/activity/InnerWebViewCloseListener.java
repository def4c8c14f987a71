/*
 * Click listener that finishes the inner web view screen on any click of its view.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class InnerWebViewCloseListener implements View.OnClickListener {
	InnerWebViewCloseListener(HBInnerWebView activity) {
		owner = activity;
	}

	public final void onClick(View v) {
		owner.finish();
	}

	final HBInnerWebView owner;
}

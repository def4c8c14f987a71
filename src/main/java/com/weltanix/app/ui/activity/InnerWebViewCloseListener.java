package com.weltanix.app.ui.activity;

import android.view.View;

final class InnerWebViewCloseListener implements View.OnClickListener {
	InnerWebViewCloseListener(HBInnerWebView view) {
		owner = view;
	}

	public final void onClick(View view1) {
		owner.finish();
	}

	final HBInnerWebView owner;
}

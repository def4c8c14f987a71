/*
 * Click listener for the help screen's back control; any click simply finishes that screen.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

/**
 * 常见问题--- 按返回键处理
 */
final class HelpBackListener implements View.OnClickListener {
	HelpBackListener(HBHelpActivity activity) {
		owner = activity;
	}

	public final void onClick(View view) {
		owner.finish();
	}


	final HBHelpActivity owner;
}

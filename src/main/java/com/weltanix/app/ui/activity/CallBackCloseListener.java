/*
 * Close button for the callback screen; any click just finishes HBCallBackView.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

/**
 * 关闭回拨界面按钮事件
 * 
 */
final class CallBackCloseListener implements View.OnClickListener {

	final HBCallBackView activity;

	CallBackCloseListener(HBCallBackView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

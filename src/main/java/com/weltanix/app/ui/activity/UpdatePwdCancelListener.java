/*
 * Cancel button on the change password screen; a click finishes HBAccUpdatePwdApp without sending
 * anything.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

/**
 * 修改密码界面取消按钮事件监听
 * 
 */
final class UpdatePwdCancelListener implements View.OnClickListener {

	final HBAccUpdatePwdApp activity;

	UpdatePwdCancelListener(HBAccUpdatePwdApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

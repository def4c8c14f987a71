/*
 * Handles password request results on the main thread. Code 4768 ends a password change: the
 * dialog is dismissed, the new password is saved to AppConfig on success, the server message is
 * shown either way, and the screen closes. Code 4624 shows a TypedRequest message in a dialog
 * titled 找回密码 and keeps the screen open.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.DeviceInfoRequest;
import sqb.max.webinterface.TypedRequest;

/**
 * 修改密码界面消息处理
 * 
 */
final class UpdatePwdHandler extends Handler {

	final HBAccUpdatePwdApp activity;

	UpdatePwdHandler(HBAccUpdatePwdApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4768:
			DialogUtil.dismissDialog(activity.progressDialog);

			DeviceInfoRequest request = (DeviceInfoRequest) msg.obj;
			if (request.isSuccess())
				AppConfig.setPassword(activity.newPassword.getText().toString());

			new ToastMessage(activity.activity, request.getErrorMessage());

			activity.finish();
			break;
		case 4624:
			DialogUtil.dismissDialog(activity.progressDialog);
			TypedRequest response = (TypedRequest) msg.obj;
			String title = "找回密码";
			DialogUtil.showTitleMessageDialog(activity.activity, title, response.getErrorMessage());
			break;
		}

		super.handleMessage(msg);
	}
}

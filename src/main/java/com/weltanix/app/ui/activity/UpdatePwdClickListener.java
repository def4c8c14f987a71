/*
 * Validates the change password form and starts the request. Only title_btn clicks act. The old
 * password must match the stored one, and the new one must be non-empty and equal the
 * confirmation. Then a waiting dialog is shown and a DeviceInfoRequest runs on a new thread,
 * reporting to the activity's handler. Each failed check shows one toast and returns.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.DeviceInfoRequest;

/**
 * 修改密码界面监听
 * 
 */
final class UpdatePwdClickListener implements View.OnClickListener {

	final HBAccUpdatePwdApp activity;

	UpdatePwdClickListener(HBAccUpdatePwdApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn:
			String newpass = activity.newPassword.getText().toString();
			String oldpass = activity.oldPassword.getText().toString();

			// An empty old password is always rejected. Otherwise it must equal the value from
			// AppConfig.getPassword().
			if (oldpass.equals("") || !oldpass.equals(AppConfig.getPassword())) {
				new ToastMessage(activity.activity, "您输入的旧密码不正确，请重新输入。");
				return;
			}
			
			if (newpass.equals("")) {
				new ToastMessage(activity.activity, "您输入的新密码为空，请重新输入。");
				return;
			}

			if (!newpass.equals(activity.confirmPassword.getText().toString())) {
				new ToastMessage(activity.activity, "您输入的修改密码不一致，请核对后再修改。");
				return;
			}

			String message = activity.getResources().getString(R.string.modify_password_waiting_text);
			// progressDialog is kept on the activity so UpdatePwdHandler can dismiss it when the
			// result arrives.
			activity.progressDialog = DialogUtil.showNotice(activity, message);

			DeviceInfoRequest request = new DeviceInfoRequest(activity.handler, newpass, oldpass);
			new Thread(request).start();
			break;
		}
	}
}

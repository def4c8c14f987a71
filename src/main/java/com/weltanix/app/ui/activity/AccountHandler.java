/*
 * Updates the account screen as background requests and dialog buttons report back, keyed on
 * msg.what. Every message first closes the pending busy notice in pickerPopupAlt, then one branch
 * runs. The password recovery flow uses codes 101, 4608, 4624 and 102 and keeps its confirm dialog
 * in pickerPopup. Avatar results copy the new image into DrawableManager. The balance switch state
 * lives in activity.balanceSwitchOn and is redrawn and saved after each change.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.webinterface.PageCountRequest;
import sqb.max.webinterface.TypedRequest;
import sqb.max.webinterface.UseMoneyFlagRequest;
import sqb.max.webinterface.UserAvatarRequest;

final class AccountHandler extends Handler {
	final AccountApp activity;

	AccountHandler(AccountApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Code 101 creates this notice, so the next message of any kind removes it before its
		// result is shown.
		if (activity.pickerPopupAlt != null)
			activity.pickerPopupAlt
					.dismiss();

		switch (msg.what) {
		case 101:
			activity.pickerPopup.dismiss();
			// The result is posted to activity.uploadHandler with code 4624 once the worker thread
			// finishes.
			TypedRequest request = new TypedRequest(activity.uploadHandler, 4624);
			Thread rThread = new Thread(request);
			rThread.start();

			// Kept in pickerPopupAlt so that the dismiss step at the top of the next message
			// closes it.
			activity.pickerPopupAlt = DialogUtil.showNotice(
					activity.context, "正在处理,请稍候...");
			break;

		case 4608:
			TypedRequest queryResp = (TypedRequest) msg.obj;
			// When arg1 is 0, the confirm dialog is built with this handler and stored in
			// pickerPopup, which the 101 and 102 branches later dismiss. Any other arg1 shows the
			// message only.
			if (msg.arg1 == 0)
				activity.pickerPopup = DialogUtil.showConfirmDialog(
						activity.context, this, "找回密码",
						queryResp.getErrorMessage());
			else {
				DialogUtil.showTitleMessageDialog(
						activity.context,
						"找回密码", queryResp.getErrorMessage());
			}

			break;

		case 4624:
			activity.pickerPopup.dismiss();
			TypedRequest sendResp = (TypedRequest) msg.obj;
			DialogUtil.showTitleMessageDialog(activity.context, "找回密码",
					sendResp.getErrorMessage());
			break;
		case 4752:
			UserAvatarRequest respAvatar = (UserAvatarRequest) msg.obj;
			if (respAvatar.isSuccess()) {
				String url = respAvatar.updateFullUrl();
				// The file is copied only when updateFullUrl returns a non-null, non-empty string.
				if (url != null && !"".equals(url)) {
					DrawableManager.getInstance().copyFile(
							respAvatar.getFile(), url);
				}
			}
			break;

		case 6320:
			PageCountRequest switchResp = (PageCountRequest) msg.obj;
			if (switchResp.isSuccess()) {
				// On success the local state is flipped instead of being read back from the
				// response. The toast below shows getErrorMessage whether or not the request
				// succeeded.
				activity.balanceSwitchOn = !activity.balanceSwitchOn;
				AccountApp.updateSwitchIcon(activity.switchIcon, activity.balanceSwitchOn);
				SettingCenterApp.saveSetting(activity.context, AccountApp.balanceSwitchKey, activity.balanceSwitchOn);
			}
			new ToastMessage(activity.context, switchResp.getErrorMessage());
			break;
			
		case 6304:
			UseMoneyFlagRequest resp = (UseMoneyFlagRequest) msg.obj;
			if (resp.isSuccess()) {
				String flag = resp.updateFullUrl();
				if (!"".equals(flag)) {
					// A flag of "1" turns the switch off and any other non-empty flag turns it on.
					// An empty flag leaves both the icon and the saved setting unchanged.
					if ("1".equals(flag)) {
						activity.balanceSwitchOn = false;
					} else {
						activity.balanceSwitchOn = true;
					}
					AccountApp.updateSwitchIcon(activity.switchIcon, activity.balanceSwitchOn);
					SettingCenterApp.saveSetting(activity.context, AccountApp.balanceSwitchKey, activity.balanceSwitchOn);
				}
			}
			else
				new ToastMessage(activity.context, resp.getErrorMessage());

			break;
			
		case 102:
			activity.pickerPopup.dismiss();
			break;
		}
	}
}

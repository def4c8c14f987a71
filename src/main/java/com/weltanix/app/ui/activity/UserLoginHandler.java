/*
 * Handles the login screen's messages. Code 4160 is the login result. On success it optionally
 * logs out, saves the entered password and response, logs in to the application, may open the main
 * screen, closes any registration screen, broadcasts a webview reload and finishes. Codes 4608,
 * 101, 4624 and 102 run password recovery, with the confirm or busy dialog held in
 * activity.loadingDialog. Every message is also passed to Handler's default handling.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.util.AccountNoticeSaver;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ServerInfoRequest;
import sqb.max.webinterface.TypedRequest;

final class UserLoginHandler extends Handler {
	final UserLoginApp activity;

	UserLoginHandler(UserLoginApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4160:
			// Closes the busy dialog shown while the login ran.
			DialogUtil.dismissDialog(activity.loadingDialog);
			ServerInfoRequest loginResp = (ServerInfoRequest) msg.obj;
			if (loginResp.isSuccess() && loginResp != null) {
				AppLog.logError("Login succ");
				new ToastMessage(activity.context, "登录成功");
				// When switching accounts, the previous session is logged out before the new login
				// is saved.
				if (activity.isSwitch)
					new LogoutThread(activity).run();

				// The entered password is stored through setPassword before the response itself is
				// saved.
				AppConfig.setPassword(activity.password);
				UserLoginApp.saveLoginResult(loginResp);

				new AccountNoticeSaver(activity.context).saveAccount();

				MaxApplication.getInstance().login(new Handler(),
						AppConfig.getUserPhone());

				// The main screen opens only when the account id differs from the phone and the
				// application holds no main screen.
				if (!loginResp.getAccountId().equals(loginResp.getPhone())
						&& MaxApplication.getInstance().getMainScreen() == null)
					ActivityNavigator.startActivity(activity.context,
							HBMainScreen.class, null);
				// Closes a registration screen left open underneath, so the user does not return
				// to it.
				if (UserRegisterApp.instance != null)
					UserRegisterApp.instance.finish();
				
				// Broadcasts the "to_reload_webview" action so that receivers can refresh for the
				// new account.
				Intent intent = new Intent("to_reload_webview");
				activity.context.sendBroadcast(intent);
				
				activity.finish();
			} else {
				new ToastMessage(activity.context, loginResp.getErrorMessage());
			}
			break;

		case 4608:
			DialogUtil.dismissDialog(activity.loadingDialog);
			TypedRequest queryResp = (TypedRequest) msg.obj;
			// With arg1 0, the confirm dialog is built with this handler and replaces
			// loadingDialog. The 101 and 102 branches then dismiss it.
			if (msg.arg1 == 0)
				activity.loadingDialog = DialogUtil.showConfirmDialog(
						activity.context, this, "找回密码", queryResp.getErrorMessage());
			else {
				DialogUtil.showTitleMessageDialog(activity.context,
						"找回密码", queryResp.getErrorMessage());
			}

			break;

		case 4624:
			DialogUtil.dismissDialog(activity.loadingDialog);
			TypedRequest sendResp = (TypedRequest) msg.obj;
			DialogUtil.showTitleMessageDialog(activity.context, "找回密码",
					sendResp.getErrorMessage());
			break;

		case 101:
			DialogUtil.dismissDialog(activity.loadingDialog);
			// This handler is the target, so the 4624 reply comes back here and closes the busy
			// notice created below.
			TypedRequest sendRequest = new TypedRequest(this, 4624);
			Thread th = new Thread(sendRequest);
			th.start();
			activity.loadingDialog = DialogUtil.showNotice(activity.context,
					"正在处理,请稍候...");
			break;

		case 102:
			DialogUtil.dismissDialog(activity.loadingDialog);
			break;
		}
		super.handleMessage(msg);
	}
}

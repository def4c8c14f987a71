/*
 * Dispatches clicks on the registration screen. activity.initialized is the terms-accepted flag:
 * the terms check box toggles it and both submit buttons require it. The other buttons navigate to
 * the login screen with this screen's extras, to the terms web page, or between the card and phone
 * layouts.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.NetworkChecker;
import com.weltanix.app.util.ToastMessage;

final class RegisterClickListener implements View.OnClickListener {
	final UserRegisterApp activity;

	RegisterClickListener(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerPhone:
			if (!this.activity.initialized) {
				new ToastMessage(this.activity.context,
						"请阅读并同意服务条款，才能继续注册！");
			} else {
				// Phone registration is submitted only when checkNetwork returns false and the
				// phone input is visible. In any other case the click does nothing.
				if ((!NetworkChecker.getInstance(
						this.activity.context).checkNetwork()) && this.activity.phoneInput.isShown())
					UserRegisterApp.submitPhoneRegister(this.activity);
			}
			break;
		case R.id.submitCharge:
			if (!this.activity.initialized) {
				new ToastMessage(this.activity.context,
						"请阅读并同意服务条款，才能继续注册！");
			} else {
				this.activity.submitRecharge();
			}
			break;
		case R.id.registerLayout:
			ActivityNavigator.startActivity(this.activity.context,
					UserLoginApp.class, this.activity.getIntent()
							.getExtras());
			break;

		case R.id.server_check_box:
			// The flag and the check box image are flipped together, so the icon always shows the
			// current state.
			this.activity.initialized = !this.activity.initialized;
			((ImageView) v)
					.setImageResource(this.activity.initialized ? R.drawable.setting_for_save_phone_sel
							: R.drawable.setting_for_save_phone);
			break;
		case R.id.server_link:
			Intent intent = new Intent(this.activity.context,
					HBInnerWebView.class);
			intent.putExtra("title", "服务条款");
			// The terms page address is the ServerConfig base URL followed by a fixed path.
			intent.putExtra("url", ServerConfig.getServerUrl() + "/wap/bid10/xy.jsp");
			this.activity.startActivity(intent);
			break;
		case R.id.cardPassword:
			this.activity.showCardLayout();
			break;
		case R.id.btn_user_head_back:
			this.activity.showPhoneLayout();
			break;
		}
	}
}

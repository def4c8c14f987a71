/*
 * Opens the discover screen from the message screen. With an empty stored account or password, the
 * user goes to login with isHasCard set. Otherwise the sip count from MaxApplication picks the
 * screen: "2" opens FindScreen, and "1" or any other value opens NormalFindScreen.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.FindScreen;
import com.weltanix.app.ui.NormalFindScreen;
import com.weltanix.app.util.ActivityNavigator;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

final class FindClickListener implements View.OnClickListener {

	final HBComMessageApp activity;

	FindClickListener(HBComMessageApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if ((AppConfig.getUserAccount().equals("")) || (AppConfig.getPassword().equals("")) || AppConfig.getUserAccount() == null || AppConfig.getPassword() == null) {
			Bundle b = new Bundle();
			b.putBoolean("isHasCard", true);
			ActivityNavigator.startActivity(activity.context, UserLoginApp.class, b);
		} else {
			// 发现
			String sipCount = MaxApplication.getInstance().getSipCount();
			if (sipCount.equals("1")) {
				ActivityNavigator.startActivity(activity.context, NormalFindScreen.class, null);
			} else if (sipCount.equals("2")) {
				ActivityNavigator.startActivity(activity.context, FindScreen.class, null);
			} else {
				ActivityNavigator.startActivity(activity.context, NormalFindScreen.class, null);
			}
		}
	}
}

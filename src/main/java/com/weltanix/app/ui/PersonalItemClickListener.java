/*
 * Opens the account or settings screen when a personal menu item is clicked. The item is
 * identified by comparing its tag text with the screen's menu title strings, and both cases
 * require a logged-in user and a false checkNetwork().
 */
package com.weltanix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.activity.AccountApp;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.NetworkChecker;

import sqb.max.project.im.MaxApplication;

final class PersonalItemClickListener implements View.OnClickListener{
	
	final PersonalScreen screen;

	PersonalItemClickListener(PersonalScreen s){
		screen = s;
	}

	@Override
	public final void onClick(View view) {
		// Every view using this listener must carry a non-null tag, since toString is called on it
		// directly. A tag matching neither title is ignored.
		String tag = view.getTag().toString();
		if(tag.equals(screen.accountMenuTitle)){
			// Unlike PersonalClickListener, a failed check here simply skips the action.
			if(MaxApplication.getInstance().isLoggedIn(screen.activityContext) && !NetworkChecker.getInstance(screen.activityContext).checkNetwork()){
				Bundle bundle = new Bundle();
		        bundle.putString("title", screen.accountMenuTitle);
		        bundle.putInt("HIDE_LIST", screen.loginStatus);
		        Intent intent = new Intent(screen.activityContext, AccountApp.class);
				intent.putExtras(bundle);
				// The account screen is started for a result under BACKGROUND_REMOVED, so the
				// personal screen gets a callback when it closes. Settings is started without one.
				screen.startActivityForResult(intent, PersonalScreen.BACKGROUND_REMOVED);
			}
		}else if(tag.equals(screen.settingsMenuTitle)){
			if(MaxApplication.getInstance().isLoggedIn(screen.activityContext) && !NetworkChecker.getInstance(screen.activityContext).checkNetwork()){
				Bundle bundle = new Bundle();
		        bundle.putString("title", screen.settingsMenuTitle);
		        ActivityNavigator.startActivity(screen.activityContext, SettingCenterApp.class, bundle);
			}
		}
	}
}

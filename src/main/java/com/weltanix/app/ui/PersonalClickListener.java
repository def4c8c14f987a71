/*
 * Routes clicks on the personal screen's header views to payment, payment history, avatar change
 * or nickname editing. Every click is first gated on login state and a network check.
 */
package com.weltanix.app.ui;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.activity.HBEditNameApp;
import com.weltanix.app.ui.activity.PayForMonthActivity;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.NetworkChecker;

import sqb.max.project.im.MaxApplication;

final class PersonalClickListener implements View.OnClickListener{
	
	final PersonalScreen screen;

	PersonalClickListener(PersonalScreen s){
		screen = s;
	}

	@Override
	public final void onClick(View v) {
		// The listener returns without doing anything when the user is not logged in or when
		// checkNetwork() reports true. No message is shown here, so any feedback has to come from
		// those calls.
		if(!MaxApplication.getInstance().isLoggedIn(screen.activityContext) || NetworkChecker.getInstance(screen.activityContext).checkNetwork()){
			return;
		}
		
		switch(v.getId()){
			case R.id.pol_user_infohead:  // 充值
				Bundle bundle = new Bundle();
				bundle.putString("title", "包月省钱聊");
				// The fixed BUSINID of 20 and the screen's userId under "mt" are passed along with
				// the title to PayForMonthActivity.
				bundle.putInt("BUSINID", 20);
				bundle.putString("mt", screen.userId);
				ActivityNavigator.startActivity(screen.activityContext, PayForMonthActivity.class, bundle);
	        	break;
			case R.id.avatar_button:  // 查看充值记录
				Bundle hb_bundle = new Bundle();
				hb_bundle.putBoolean("CHARGE_SELF", true);
				// loginStatus here is the value PersonalHandler copies from getSwitchCzf on the
				// user info reply. Before that reply arrives, it holds whatever the screen started
				// with.
				hb_bundle.putInt("HIDE_LIST", screen.loginStatus);
	        	ActivityNavigator.startActivity(screen.activityContext, HBFillListApp.class, hb_bundle);
				break;
			case R.id.avatar_view:  // 修改头像
				// Dialog id 1 is built by the screen's own onCreateDialog and shown right away.
				screen.onCreateDialog(1).show();
				break;
			case R.id.nickname_text:  // 修改昵称
				Bundle nickname_bundle = new Bundle();
				nickname_bundle.putString("title", "修改昵称");
	        	ActivityNavigator.startActivity(screen.activityContext, HBEditNameApp.class, nickname_bundle);
				break;
		}
				
	}
}

/*
 * Taps on a news or app message entry. The handler hides its unread badge, clears the unread count
 * for the type in the view tag, refreshes the overall badge and opens HBNewsActivity with that tag
 * as "type". The tag must be a String, since it is cast for both uses.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.ActivityNavigator;

import sqb.max.project.im.MaxApplication;

//点击新消息或得APP消息
final class ComMessageNewsClickListener implements View.OnClickListener {
	
	final HBComMessageApp activity;

	ComMessageNewsClickListener(HBComMessageApp activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		View text = v.findViewById(R.id.message_unread_count);
		text.setVisibility(View.GONE);
		MaxApplication.clearUnreadCount((String) v.getTag());
		HBComMessageApp.updateUnreadBadge(activity);
		Bundle b = new Bundle();
		b.putString("type", (String) v.getTag());
		ActivityNavigator.startActivity(activity, HBNewsActivity.class, b);
	}
}

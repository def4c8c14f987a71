/*
 * Broadcast receiver for the message screen. On each broadcast it shows a toast through the static
 * HBComMessageApp.instance, reloads the conversations, refreshes the view and the unread badge,
 * then notifies the adapter.
 */
package com.weltanix.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 处理广播消息
 * 
 */
final class ComMessageReceiver extends BroadcastReceiver {

	final HBComMessageApp activity;

	ComMessageReceiver(HBComMessageApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Toast.makeText(HBComMessageApp.instance, "广播--------------", Toast.LENGTH_LONG).show();
		activity.loadConversations();
		activity.refresh();
		HBComMessageApp.updateUnreadBadge(activity);
		// The adapter may be null here, so it is checked first.
		if (null != activity.adapter) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}

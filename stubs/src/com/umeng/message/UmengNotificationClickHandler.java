/*
 * Stand-in for the Umeng push SDK's notification click handler
 * (com.umeng.message.UmengNotificationClickHandler), which no registry serves. Only the members the
 * app uses. Every click handed to it is treated as a custom action, the only kind the app handles.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** Called when a push notification is clicked; passes it on to dealWithCustomAction. */
	public void handleMessage(Context context, UMessage message) {
		dealWithCustomAction(context, message);
	}

	/** Apps override this to handle a custom action. */
	public void dealWithCustomAction(Context context, UMessage message) {
	}
}

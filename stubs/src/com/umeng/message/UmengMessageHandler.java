/*
 * Stand-in for the Umeng push SDK's message handler (com.umeng.message.UmengMessageHandler), which no
 * registry serves. Only the members the app uses. Every message handed to it is treated as a custom
 * message, the only kind the app handles.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** Called for each message that arrives; passes it on to dealWithCustomMessage. */
	public void handleMessage(Context context, UMessage message) {
		dealWithCustomMessage(context, message);
	}

	/** Apps override this to show a custom message. */
	public void dealWithCustomMessage(Context context, UMessage message) {
	}
}

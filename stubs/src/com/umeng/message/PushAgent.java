/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves.
 * Only the members the app calls. It connects to nothing: it keeps the handlers the app registers
 * and hands a message given to it (handleMessage) to the registered message handler, as the SDK does
 * when a message arrives.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private final TagManager tagManager = new TagManager();
	private String messageChannel;
	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	public void setMessageChannel(String channel) {
		messageChannel = channel;
	}

	public void enable() {
		enabled = true;
	}

	/** The SDK counts app starts on its server; the stand-in does nothing. */
	public void onAppStart() {
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** A message arrives: it goes to the registered message handler, if any. */
	public void handleMessage(UMessage message) {
		if (messageHandler != null) {
			messageHandler.handleMessage(context, message);
		}
	}
}

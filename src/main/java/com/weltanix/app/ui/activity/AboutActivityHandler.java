/*
 * Receives the service info result on the main thread. For message 6288 with a successful request,
 * it caches the request in MaxApplication, builds the about URL by appending "?p=and" to the
 * update URL and has the activity show the info. Failed results and other codes are ignored.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ServiceInfoRequest;

/**
 * 关于界面消息处理
 * 
 */
final class AboutActivityHandler extends Handler {

	final HBAboutActivity activity;

	AboutActivityHandler(HBAboutActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 6288:
			ServiceInfoRequest request = (ServiceInfoRequest) msg.obj;
			if (request.isSuccess()) {
				MaxApplication.getInstance().setServiceInfo(request);
				activity.aboutUrl = request.getUpUrl() + "?p=and";
				activity.showAboutInfo(request);
			}
			break;
		}
	}
}

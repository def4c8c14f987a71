/*
 * Receives the feedback submission result for message code 0x12f0. Success closes the feedback
 * screen with a confirmation toast, while failure keeps it open and toasts the request's error
 * message.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.ToastMessage;

import sqb.max.webinterface.ItemDetailRequest;

final class FeedBackHandler extends Handler {
	FeedBackHandler(HBFeedBackActivity activity) {
		owner = activity;
	}

	public final void handleMessage(Message message) {
		
		
		
		switch (message.what) {
		case 0x12f0:
			ItemDetailRequest itemDetailRequest = (ItemDetailRequest) message.obj;
			
			if (itemDetailRequest.isSuccess()) {
			    owner.finish();
				new ToastMessage(owner.context, "提交成功");
			} else {
				new ToastMessage(owner.context, itemDetailRequest.getErrorMessage());
			}
			break;

		default:
			break;
		}
	}

	final HBFeedBackActivity owner;
}

/*
 * Receives the nickname change result on the UI thread. For message code 4736 it closes the
 * progress dialog; on success it finishes the edit screen and stores the new nickname locally.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.PayCodeRequest;

final class EditNameHandler extends Handler {
	EditNameHandler(HBEditNameApp app) {
		owner = app;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 4736:
			DialogUtil.dismissDialog(owner.progressDialog);
			PayCodeRequest request = (PayCodeRequest) message.obj;
			if (request.isSuccess()) {
			    owner.finish();
				AppConfig.setNickname(owner.newName);
			}
			// The request's error message is toasted whether or not the change succeeded.
			new ToastMessage(owner.context, request.getErrorMessage());
			break;

		default:
			break;
		}
	}

	final HBEditNameApp owner;
}

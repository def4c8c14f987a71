/*
 * Click listener for a MultiPurposeDialog button that stores its message code as the dialog's
 * position, sends that code to the handler, and always dismisses the dialog afterward.
 */
package com.weltanix.app.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanix.app.ui.view.MultiPurposeDialog;

final class DialogMessageClickListener implements
		android.view.View.OnClickListener {

	private final int messageWhat;
	private final Object object;
	private final Handler handler;
	private final MultiPurposeDialog dialog;

	DialogMessageClickListener(Handler handler, int messageWhat,
			MultiPurposeDialog dialog) {
		this.handler = handler;
		this.messageWhat = messageWhat;
		this.dialog = dialog;
		object = null;
	}

	@Override
	public void onClick(View view) {
		if (handler != null && messageWhat != -2) {
			dialog.setPosition(messageWhat);
			// The only constructor sets object to null, so the empty-message branch runs; a
			// non-null object would travel in message.obj with the same what.
			if (object != null) {
				Message message = new Message();
				message.what = messageWhat;
				message.obj = object;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(messageWhat);
			}
		}

		dialog.dismiss();
	}
}

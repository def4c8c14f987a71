/*
 * Handles the contact backup screen's buttons. Local backup uploads all phone contacts, and cloud
 * restore fetches the server's contact list. Each one shows the shared progress dialog, hides its
 * cancel button and starts a request on a new thread that reports to activity.backupHandler. The
 * confirm button either closes that dialog or asks the running restore task to stop.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.ToastMessage;

import sqb.max.webinterface.ContactListRequest;
import sqb.max.webinterface.ContactUploadRequest;

final class ContactsBackUpClickListener implements View.OnClickListener {
	final ContactsBackUpApp activity;

	ContactsBackUpClickListener(ContactsBackUpApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.backupapp_local_layout:
			// A null or empty contact list shows a toast and returns without opening the dialog.
			if ((PhoneContactManager.getInstance(this.activity)
					.getAllContacts() != null)
					&& (PhoneContactManager.getInstance(this.activity)
							.getAllContacts().size() != 0)) {
				ContactsBackUpApp.showProgressDialog(this.activity, "正在备份,请稍侯...");
				
				// The button stays hidden until the upload result arrives and the handler shows it
				// again.
				this.activity.cancelButton.setVisibility(View.GONE);
				// The list is fetched from the manager again here and is passed as-is to the
				// upload request.
				if ((PhoneContactManager.getInstance(this.activity)
						.getAllContacts() != null)
						&& (PhoneContactManager
								.getInstance(this.activity)
								.getAllContacts().size() != 0)) {
					ContactUploadRequest uploadRequest = new ContactUploadRequest(
							this.activity.backupHandler, PhoneContactManager
									.getInstance(this.activity)
									.getAllContacts());
					new Thread(uploadRequest).start();
				}
			} else {
				new ToastMessage(this.activity,
						"您的联系人为空，请添加联系人");

				return;
			}
			break;

		case R.id.backupapp_cloud_layout:
			ContactsBackUpApp.showProgressDialog(this.activity, "提示");

			this.activity.progressMessageView
					.setVisibility(View.VISIBLE);
			this.activity.progressLayout
					.setVisibility(View.GONE);
			this.activity.progressCountView
					.setVisibility(View.GONE);
			this.activity.progressMessageView
					.setText("正在获取通讯录，请稍侯...");

			this.activity.cancelButton.setVisibility(View.GONE);

			ContactListRequest listRequest = new ContactListRequest(
					this.activity.backupHandler);
			new Thread(listRequest).start();
			break;
		case R.id.layout_tilte_back:
			this.activity.finish();
			break;

		case R.id.confirmBtn:
			// The dialog closes outright when no restore task exists or when the button already
			// shows the close label that the handler sets on finish or failure. Otherwise the task
			// is cancelled and the button is disabled so the cancel is requested only once.
			if ((this.activity.loadingHelper == null)
					|| (this.activity.cancelButton.getText().toString()
							.equals("关闭"))) {
				this.activity.progressDialog.dismiss();
			} else {
				this.activity.progressTitleView
						.setText("正在停止，请稍侯...");

				this.activity.cancelButton.setEnabled(false);
				this.activity.loadingHelper.cancel();
			}
			break;
		}
	}
}

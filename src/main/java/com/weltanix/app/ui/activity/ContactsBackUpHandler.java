/*
 * Drives the backup and restore progress dialog on the UI thread from request results and task
 * updates. The dialog switches between a message mode (message visible, bar and percentage hidden)
 * and a progress mode (the reverse). A successful upload triggers a ContactCountRequest, whose
 * reply fills lastBackupView. A successful list download starts a ContactsUpdateTask that reports
 * back through backupHandler. Setting the button label to "关闭" marks the run as finished, so
 * ContactsBackUpClickListener then closes the dialog instead of cancelling.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.ContactsUpdateTask;

import java.util.List;

import sqb.max.webinterface.ContactCountRequest;
import sqb.max.webinterface.ContactListRequest;
import sqb.max.webinterface.ContactUploadRequest;

final class ContactsBackUpHandler extends Handler {
	final ContactsBackUpApp activity;

	ContactsBackUpHandler(ContactsBackUpApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4176:
			try {
				// The whole branch is inside try, so any exception, including a wrong obj type, is
				// only printed and the dialog keeps its current state.
				ContactUploadRequest uresp = (ContactUploadRequest) msg.obj;
				// The click listener hid the button when the upload began; it comes back here as
				// the way to close the dialog.
				this.activity.cancelButton.setVisibility(View.VISIBLE);
				if (uresp.isSuccess()) {
					this.activity.progressMessageView
							.setVisibility(View.VISIBLE);
					this.activity.progressLayout
							.setVisibility(View.GONE);
					this.activity.progressCountView
							.setVisibility(View.GONE);
					this.activity.progressTitleView
							.setText("备份成功");
					this.activity.progressMessageView
							.setText("恭喜您，您的通讯录已经备份成功了，您再也不用担心丢失联系人啦！");

					this.activity.cancelButton
							.setText("关闭");

					// The count reply comes back through backupHandler as code 4432.
					ContactCountRequest cReq = new ContactCountRequest(
							this.activity.backupHandler);
					Thread cThread = new Thread(cReq);
					cThread.start();
				} else {
					this.activity.progressMessageView
							.setVisibility(View.VISIBLE);
					this.activity.progressLayout
							.setVisibility(View.GONE);
					this.activity.progressCountView
							.setVisibility(View.GONE);
					this.activity.progressTitleView
							.setText("提示");
					this.activity.progressMessageView
							.setText(uresp.getErrorMessage());

					this.activity.cancelButton
							.setText("关闭");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4432:
			ContactCountRequest countResp = (ContactCountRequest) msg.obj;
			// The successful response's updateFullUrl value is turned into text. A failed count
			// shows "未知".
			if (countResp.isSuccess())
				this.activity.lastBackupView.setText(countResp
						.updateFullUrl()
						+ "");
			else
				this.activity.lastBackupView.setText("未知");
			break;

		case 4192:
			try {
				ContactListRequest lresp = (ContactListRequest) msg.obj;
				this.activity.cancelButton.setVisibility(View.VISIBLE);
				if (lresp.isSuccess()) {
					// A raw List is passed straight to the task. If it is null, the size call
					// throws and the catch below swallows the error.
					List hbContactInfos = lresp.updateFullUrl();

					AppLog.logInfo("hbContactInfos",
							"The size for download contacts is ==> "
									+ hbContactInfos.size());

					// Stored in loadingHelper so the confirm button can cancel it while it runs.
					this.activity.loadingHelper = new ContactsUpdateTask(
							this.activity,
							this.activity.backupHandler, hbContactInfos);

					new Thread(
							this.activity.loadingHelper)
							.start();
				} else {
					this.activity.progressMessageView
							.setVisibility(View.VISIBLE);
					this.activity.progressLayout
							.setVisibility(View.GONE);
					this.activity.progressCountView
							.setVisibility(View.GONE);
					this.activity.progressTitleView
							.setText("提示");
					this.activity.progressMessageView
							.setText(lresp
									.getErrorMessage());

					this.activity.cancelButton
							.setText("关闭");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// Codes 23 and 100 do the same thing: they show the percentage and size the bar to that
		// fraction of progressLayout's width, using 260 px when the layout is not yet measured
		// (width 0). For example, width 300 and arg1 45 give 300*45/100 = 135 px. With the
		// fallback, 260*45/100 = 117 after integer truncation.
		case 23:
			this.activity.progressCountView
					.setText(msg.arg1 + "%");
			ContactsBackUpApp.dialogHeight = this.activity
					.progressLayout.getWidth();
			if (ContactsBackUpApp.dialogHeight == 0)
				ContactsBackUpApp.dialogHeight = 260;
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					ContactsBackUpApp.dialogHeight * msg.arg1 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);

			this.activity.progressIconView
					.setLayoutParams(params2);
			break;

		case 100:
			this.activity.progressCountView
					.setText(msg.arg1 + "%");

			ContactsBackUpApp.dialogHeight = this.activity
					.progressLayout.getWidth();
			if (ContactsBackUpApp.dialogHeight == 0)
				ContactsBackUpApp.dialogHeight = 260;
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					ContactsBackUpApp.dialogHeight * msg.arg1 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);

			this.activity.progressIconView
					.setLayoutParams(params1);
			break;

		// Switches the dialog into progress mode and clears the old message text.
		case 101:
			this.activity.progressMessageView.setVisibility(View.GONE);
			this.activity.progressLayout.setVisibility(View.VISIBLE);
			this.activity.progressCountView.setVisibility(View.VISIBLE);
			this.activity.progressTitleView.setText("正在恢复，请稍侯...");
			this.activity.progressMessageView.setText("");
			break;

		case 22:
			this.activity.progressMessageView
					.setVisibility(View.VISIBLE);
			this.activity.progressLayout
					.setVisibility(View.GONE);
			this.activity.progressCountView
					.setVisibility(View.GONE);
			this.activity.progressTitleView
					.setText("恢复成功");
			this.activity.progressMessageView
					.setText("恭喜您，您的通讯录恢复成功！");

			this.activity.cancelButton
					.setText("关闭");

			// The local contacts are reloaded after the restore; 201 shows their count.
			PhoneContactManager.getInstance(this.activity).startLoading();
			break;

		case 102:
			// Closes the dialog and reloads the local contacts, whose count 201 shows.
			this.activity.progressDialog.dismiss();
			PhoneContactManager.getInstance(this.activity).startLoading();
			break;

		case 201:
			// Shows the count that the activity reports after a reload.
			this.activity.contactCountView.setText(this.activity.getContactCount() + "");
			break;
		}
	}
}

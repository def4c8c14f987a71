package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.AppLog;

/**
 * Refills contact lists from PhoneContactManager. 204, 203 and 206 reload favorites; 201, 202 and 205
 * reload all contacts.
 */
final class MaxContactUpdateHandler extends Handler {
	private final MaxContactApp app;

	MaxContactUpdateHandler(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 204:
			AppLog.logInfo("ContactManager.MSG_UPDATE--，update contact ");
			// The list is cleared and refilled in place and handed to the adapter; the empty
			// state follows it only while it is the list shown.
			this.app.frequentContacts.clear();
			this.app.frequentContacts.addAll(PhoneContactManager.getInstance(
					this.app.context).getFavorites());
			this.app.frequentAdapter.setItems(this.app.frequentContacts);
			this.app.frequentAdapter.notifyDataSetChanged();
			if (this.app.listMode == 4098)
				this.app.updateEmptyState(this.app.frequentContacts);
			break;
		case 201:
		case 202:
		case 205:
			this.app.allContacts.clear();
			this.app.allContacts.addAll(PhoneContactManager.getInstance(
					this.app.context).getAllContacts());
			this.app.allAdapter.setContacts(this.app.allContacts);
			this.app.allAdapter.notifyDataSetChanged();
			if (this.app.listMode == 4097)
				this.app.updateEmptyState(this.app.allContacts);
			break;
		case 203:
		case 206:
			this.app.frequentContacts.clear();
			this.app.frequentContacts.addAll(PhoneContactManager.getInstance(
					this.app.context).getFavorites());
			this.app.frequentAdapter.setItems(this.app.frequentContacts);
			this.app.frequentAdapter.notifyDataSetChanged();
			if (this.app.listMode == 4098)
				this.app.updateEmptyState(this.app.frequentContacts);
			break;
		default:
			break;
		}
	}
}

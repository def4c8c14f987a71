/*
 * Runs the single delete choice of a conversation's long-press menu. It removes the stored
 * messages, the row view and the cached conversation, then refreshes the list.
 */
package com.weltanix.app.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.weltanix.app.util.ToastMessage;

import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;

final class MessageDeleteListener implements DialogInterface.OnClickListener {
	MessageDeleteListener(MessageLongClickListener messagelongclicklistener,
			View itemView) {
		owner = messagelongclicklistener;
		this.itemView = itemView;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		// Index 0 is the only item the menu offers. The view's tag must be a String; it is matched
		// against the type column and used as the conversation key.
		case 0:
			SmsRecordStore.deleteSmsWhereColumns(new String[] {
					"type", "msg_type"
			}, new String[] {
					(String) itemView.getTag()+"", "msg"
			});
			
			owner.owner.headerLayout.removeView(itemView);
			MaxApplication.removeConversation((String)itemView.getTag());
			new ToastMessage(owner.owner, "删除成功");
			owner.owner.refresh();
			break;

		default:
			break;
		}
	}

    private final View itemView;
    final MessageLongClickListener owner;
}

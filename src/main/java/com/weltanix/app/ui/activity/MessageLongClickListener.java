/*
 * Opens a one-item delete menu for a long-pressed conversation view, passing the view on so the
 * delete listener can read its tag.
 */
package com.weltanix.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;

final class MessageLongClickListener implements View.OnLongClickListener {
	MessageLongClickListener(HBComMessageApp app) {
		owner = app;
	}

	public final boolean onLongClick(View view) {
		
	    new AlertDialog.Builder(owner)
	    	.setTitle("信息")
	    	.setItems(new String[]{"删除"} , new MessageDeleteListener(this, view))
	    	.show();
		// Returning true consumes the long press, so no ordinary click fires after it.
		return true;
	}

	final HBComMessageApp owner;

}

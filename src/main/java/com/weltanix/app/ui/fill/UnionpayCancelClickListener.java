/*
 * Handles the cancel button on HBUnionpayApp's plugin install prompt by only dismissing the
 * dialog.
 */
package com.weltanix.app.ui.fill;

import android.content.DialogInterface;

final class UnionpayCancelClickListener implements DialogInterface.OnClickListener
{
	final HBUnionpayApp activity;
	
	UnionpayCancelClickListener(HBUnionpayApp activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

/*
 * Handles the button on HBUnionpayApp's payment result dialog by dismissing that dialog.
 */
package com.weltanix.app.ui.fill;

import android.content.DialogInterface;

final class PayResultOkClickListener implements DialogInterface.OnClickListener
{
	final HBUnionpayApp activity;

	PayResultOkClickListener(HBUnionpayApp activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

/*
 * Closes the monthly package screen when a dialog is dismissed before the option list has loaded;
 * once loaded is set, dismissing leaves the screen open.
 */
package com.weltanix.app.ui.activity;

import android.content.DialogInterface;

final class PayForMonthDismissListener implements DialogInterface.OnDismissListener
{
    final PayForMonthActivity activity;

    PayForMonthDismissListener(PayForMonthActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onDismiss(DialogInterface dialog) 
	{
        if (!this.activity.loaded)
            this.activity.finish();
	}
}

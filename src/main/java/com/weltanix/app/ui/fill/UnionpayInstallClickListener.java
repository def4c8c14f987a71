/*
 * Handles the install button on HBUnionpayApp's payment plugin prompt: it closes the dialog and
 * starts downloading the plugin package through ApkUpdater.
 */
package com.weltanix.app.ui.fill;

import android.content.DialogInterface;

import com.weltanix.app.util.ApkUpdater;

final class UnionpayInstallClickListener implements DialogInterface.OnClickListener
{
	final HBUnionpayApp activity;
	
	UnionpayInstallClickListener(HBUnionpayApp activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		final String url = "https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin";
        // The updater is bound to the activity passed in at construction, because the dialog is
        // already dismissed.
        ApkUpdater apk = new ApkUpdater(this.activity);
        apk.startDownload(url);
	}
}

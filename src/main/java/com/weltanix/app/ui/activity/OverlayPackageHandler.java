/*
 * Applies results on the overlay package screen. 4673 fills the package list, and a failure there
 * shows a toast and closes the screen. 4689 is the reply to a tapped package: on success it shows
 * a message dialog set up with code 257, the code this handler treats as closing the screen, and
 * on failure it shows a toast and accepts taps again.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.AccountDetailRequest;
import sqb.max.webinterface.BusiAppendRequest;

final class OverlayPackageHandler extends Handler
{
    final OverlayPackageActivity activity;

    OverlayPackageHandler(OverlayPackageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
    	BusiAppendRequest reqBusi;
    	ArrayList labels;
    	AccountDetailRequest lastReq;
    	switch(msg.what)
        {
	        case 257:
                this.activity.finish();
                break;
	        case 4673:
                DialogUtil.dismissDialog(this.activity.loadingDialog);
    			reqBusi=(BusiAppendRequest)msg.obj;
    			if(reqBusi.isSuccess())
    			{
    				// Rows are added only for a non-empty list; an empty success leaves the screen
    				// open with no packages.
    				labels=reqBusi.updateFullUrl();
    				if((labels != null) && (labels.size()>0))
    	                OverlayPackageActivity.addPackages(this.activity, labels, this.activity.listContainer);
    			}
    			else
    			{
    				new ToastMessage(this.activity, reqBusi.getErrorMessage());
    				this.activity.finish();
    			}
                break;
	        case 4689:
	        	DialogUtil.dismissDialog(this.activity.loadingDialog);
    			lastReq=(AccountDetailRequest)msg.obj;
    			if(lastReq.isSuccess())
    			{
    				this.activity.dialog = DialogUtil.showMessageDialog(this.activity, 
                			this.activity.handler, lastReq.updateFullUrl(), 
                			257);
                    // Back and outside touches cannot close this dialog, so it is left only
                    // through its own button.
                    this.activity.dialog.setCancelable(false);
                    this.activity.dialog.setCanceledOnTouchOutside(false);
    			}
    			else
    			{
    				new ToastMessage(this.activity, lastReq.getErrorMessage());
    				// enabled goes back to true so OverlayPackageItemClickListener accepts another
    				// tap.
    				this.activity.enabled=true;
    			}
	        	break;
            default:
                break;
        }
    }
}

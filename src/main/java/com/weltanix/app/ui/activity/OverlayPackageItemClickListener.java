/*
 * Starts an account detail request for the tapped package, taking the hint from the LabelInfo
 * stored in the view's tag. Its reply is read in OverlayPackageHandler's AccountDetailRequest
 * case.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import sqb.max.model.entity.LabelInfo;
import sqb.max.webinterface.AccountDetailRequest;

final class OverlayPackageItemClickListener implements View.OnClickListener
{
    final OverlayPackageActivity activity;

    OverlayPackageItemClickListener(OverlayPackageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    	LabelInfo info=(LabelInfo)v.getTag();
    	if(this.activity.enabled)
    	{
    		// enabled is cleared before the thread starts, so later taps are ignored until the
    		// handler sets it again after a failed request.
    		this.activity.enabled=false;
    		this.activity.loadingDialog=DialogUtil.showNotice(this.activity, this.activity.getResources().getString(R.string.prog_msg));
    		new Thread(new AccountDetailRequest(this.activity.handler, info.getHint())).start();
    	}
    }
}

/*
 * Handles the monthly package screen's content panel, pay and return buttons. The panel flips both
 * selected and selectedIndex and redraws the background. Pay shows a progress notice and starts an
 * AccountBalanceRequest on a new thread, and PayForMonthHandler reads the reply in its
 * AccountBalanceRequest case.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import sqb.max.webinterface.AccountBalanceRequest;

final class PayForMonthClickListener implements View.OnClickListener
{
    final PayForMonthActivity activity;

    PayForMonthClickListener(PayForMonthActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.paymonth_content_panel:
        {
            this.activity.selected = !this.activity.selected;
            // 1 becomes 0, and any other value becomes 1, so the index alternates between 0 and 1.
            if (this.activity.selectedIndex== 1)
            	this.activity.selectedIndex= 0;
            else
            	this.activity.selectedIndex = 1;

            this.activity.updateBackground();
            break;
        }
        case R.id.sqb_paymonth_pay_btn:
        {
        	this.activity.loadingDialog=DialogUtil.showNotice(this.activity, this.activity.getResources().getString(R.string.prog_msg));
        	// Like case 101 in the handler, this sends the chosen label, but leaves the item buttons
        	// clickable.
        	new Thread(new AccountBalanceRequest(this.activity.handler, this.activity.selectedIndex, this.activity.label, this.activity.monthType)).start();
        	break;
        }
        case R.id.mainform_btning_btn:
        {
            this.activity.finish();
            break;
        }
        default:
            break;
        }
    }
}

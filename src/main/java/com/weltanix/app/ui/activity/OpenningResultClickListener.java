/*
 * Handles the two buttons of the business opening result screen. The response button opens the
 * recharge list when opening failed, and otherwise closes the screen, as the return button does.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.util.ActivityNavigator;

final class OpenningResultClickListener implements View.OnClickListener
{
    final OpenningBussineeResult activity;

    OpenningResultClickListener(OpenningBussineeResult owner)
    {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v)
    {
    	Bundle b;
        switch(v.getId())
        {
            case R.id.openbussiness_response_btn:
                if(!this.activity.success)
                {
                    b = new Bundle();
                    // CHARGE_SELF true is also what PayForMonthHandler passes when it sends the
                    // user to the recharge list.
                    b.putBoolean("CHARGE_SELF", true);
                    ActivityNavigator.startActivity(this.activity, HBFillListApp.class, b);
                    // This break ends the switch only in the failure branch, so the success case
                    // runs into the return case.
                    break;
                }
                // on success, falls through and closes the screen
            case R.id.mainform_btning_btn: //return
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}

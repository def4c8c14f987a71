/*
 * Closes the VIP number screen on any click of the view it is set on.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class VipNumberCloseListener implements View.OnClickListener
{
    final HBVIPShowNumber activity;

    VipNumberCloseListener(HBVIPShowNumber owner)
    {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v)
    {
        this.activity.finish();
    }
}

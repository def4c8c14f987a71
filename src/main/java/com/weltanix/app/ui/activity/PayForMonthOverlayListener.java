/*
 * Opens OverlayPackageActivity from the monthly package screen on click; the monthly screen is not
 * finished and stays beneath it.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.view.View;

final class PayForMonthOverlayListener implements View.OnClickListener
{
    final PayForMonthActivity activity;

    PayForMonthOverlayListener(PayForMonthActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent i = new Intent(this.activity, OverlayPackageActivity.class);
        this.activity.startActivity(i);
    }
}

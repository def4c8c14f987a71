/*
 * Closes the overlay package screen when the view this listener is attached to is clicked.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class OverlayPackageCloseListener implements View.OnClickListener
{
    final OverlayPackageActivity activity;

    OverlayPackageCloseListener(OverlayPackageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    	this.activity.finish();
    }
}

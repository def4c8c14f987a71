/*
 * Finishes the HBSaveMoneyActivity it was built with whenever the view it is attached to is
 * clicked.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class SaveMoneyCloseListener implements View.OnClickListener {
    final HBSaveMoneyActivity activity;

    SaveMoneyCloseListener(HBSaveMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * Finishes the HBNewsActivity it was built with whenever the view it is attached to is clicked.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class NewsFinishClickListener implements View.OnClickListener {
    final HBNewsActivity activity;

    NewsFinishClickListener(HBNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

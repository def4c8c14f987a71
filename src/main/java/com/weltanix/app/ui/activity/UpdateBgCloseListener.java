/*
 * Finishes HBUpdateBg when clicked, without the save steps that BackgroundSaveClickListener
 * performs.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

final class UpdateBgCloseListener implements View.OnClickListener {
    final HBUpdateBg bg;

    UpdateBgCloseListener(HBUpdateBg bg) {
        this.bg = bg;
    }

    @Override
    public final void onClick(View v) {
        bg.finish();
    }
}

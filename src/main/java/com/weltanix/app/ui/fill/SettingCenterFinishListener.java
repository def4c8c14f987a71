/*
 * Click handler that closes the settings screen by calling finish on SettingCenterApp, returning
 * to the previous activity.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class SettingCenterFinishListener implements View.OnClickListener {
    final SettingCenterApp settingCenter;

    SettingCenterFinishListener(SettingCenterApp settingCenter) {
        this.settingCenter = settingCenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.settingCenter.finish();
    }
}

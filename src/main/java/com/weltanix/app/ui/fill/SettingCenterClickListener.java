/*
 * Dispatches clicks on the rows of the settings screen. The head switch row sends an ApPageRequest
 * with the stored credentials and a status code, guarded by the submitting flag.
 * SettingCenterHandler later clears that flag and flips the switch. The answer and local rows flip
 * a boolean, persist it with saveSetting and redraw the icon. The remaining row opens
 * HBVIPShowNumber.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.activity.HBVIPShowNumber;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ApPageRequest;

final class SettingCenterClickListener implements View.OnClickListener {
    final SettingCenterApp settingCenter;

    SettingCenterClickListener(SettingCenterApp settingCenter) {
        this.settingCenter = settingCenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_switch /* 2131492989 */:
                // While submitting is true, further taps are ignored; the flag is reset only when
                // SettingCenterHandler handles the 6176 result.
                if (!this.settingCenter.submitting) {
                    this.settingCenter.submitting = true;
                    // The code sent reflects the current state: 1 when the switch is on, 0 when it
                    // is off. headSwitchOn itself changes only after the server reports success.
                    if (this.settingCenter.headSwitchOn) {
                        this.settingCenter.statusCode = 1;
                    } else {
                        this.settingCenter.statusCode = 0;
                    }
                    new Thread(new ApPageRequest(this.settingCenter.handler, AppConfig.getUserAccount(), AppConfig.getPassword(), this.settingCenter.statusCode)).start();
                    new ToastMessage(this.settingCenter, "提交中....");
                    return;
                }
                return;
            case R.id.rl_answer_switch /* 2131492981 */:
                this.settingCenter.answerSwitchOn = !this.settingCenter.answerSwitchOn;
                SettingCenterApp.saveSetting(this.settingCenter.context, SettingCenterApp.answerSwitchKey, this.settingCenter.answerSwitchOn);
                SettingCenterApp.setSwitchIcon(this.settingCenter.answerSwitchIcon, this.settingCenter.answerSwitchOn);
                // The answer setting is also mirrored into the static autoAnswerEnabled field; the
                // local switch has no such mirror.
                MaxApplication.autoAnswerEnabled = this.settingCenter.answerSwitchOn;
                return;
            case R.id.rl_local_switch /* 2131492983 */:
                this.settingCenter.localSwitchOn = !this.settingCenter.localSwitchOn;
                SettingCenterApp.saveSetting(this.settingCenter.context, SettingCenterApp.localSwitchKey, this.settingCenter.localSwitchOn);
                SettingCenterApp.setSwitchIcon(this.settingCenter.localSwitchIcon, this.settingCenter.localSwitchOn);
                return;
            case R.id.rl_sing_switch /* 2131492985 */:
                ActivityNavigator.startActivity(this.settingCenter, HBVIPShowNumber.class, null);
                return;
            default:
                return;
        }
    }
}

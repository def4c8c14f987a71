package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.webinterface.ApPageRequest;
import sqb.max.webinterface.CallRelationQuery;

final class SettingCenterHandler extends Handler {
    final SettingCenterApp settingCenter;

    SettingCenterHandler(SettingCenterApp settingCenter) {
        this.settingCenter = settingCenter;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 6144:
                CallRelationQuery callRelationQuery = (CallRelationQuery) message.obj;
                DialogUtil.dismissDialog(this.settingCenter.progressDialog);
                if (callRelationQuery.isSuccess()) {
                    this.settingCenter.statusText = callRelationQuery.getShowNumOpen();
                    this.settingCenter.accountName = callRelationQuery.getShowNumEndTime();
                    if (this.settingCenter.accountName == null || "".equals(this.settingCenter.accountName)) {
                        this.settingCenter.statusLabel.setText(this.settingCenter.unactivatedLabel);
                        this.settingCenter.findViewById(R.id.usrType).setVisibility(8);
                    } else {
                        // Date arrives as "yyyy-mm-dd"
                        String[] split = this.settingCenter.accountName.split("-");
                        this.settingCenter.accountName = String.valueOf(split[0]) + "年" + split[1] + "月" + split[2] + "日";
                        this.settingCenter.statusLabel.setText(this.settingCenter.accountName);
                        this.settingCenter.findViewById(R.id.usrType).setVisibility(0);
                    }
                    if (this.settingCenter.statusText == null || !this.settingCenter.statusText.equals("0")) {
                        this.settingCenter.headSwitchOn = false;
                        SettingCenterApp.setSwitchIcon(this.settingCenter.headSwitchIcon, this.settingCenter.headSwitchOn);
                    } else {
                        this.settingCenter.headSwitchOn = true;
                        SettingCenterApp.setSwitchIcon(this.settingCenter.headSwitchIcon, this.settingCenter.headSwitchOn);
                    }
                } else {
                    new ToastMessage(this.settingCenter, callRelationQuery.getErrorMessage());
                    return;
                }
                break;
            case 6176:
                ApPageRequest apPageRequest = (ApPageRequest) message.obj;
                if (apPageRequest.isSuccess()) {
                    this.settingCenter.headSwitchOn = this.settingCenter.headSwitchOn ? false : true;
                    SettingCenterApp.setSwitchIcon(this.settingCenter.headSwitchIcon, this.settingCenter.headSwitchOn);
                    if (this.settingCenter.headSwitchOn) {
                        this.settingCenter.statusCode = 1;
                    } else {
                        this.settingCenter.statusCode = 0;
                    }
                }
                this.settingCenter.activated = false;
                new ToastMessage(this.settingCenter, apPageRequest.getErrorMessage());
                return;
            default:
                return;
        }
    }
}

/*
 * Applies background results to SettingCenterApp on the UI thread. Message 6144 carries a
 * CallRelationQuery. On success it stores the show-number state and end date, formats the date for
 * the status label and sets the head switch from showNumOpen; on failure it toasts. Message 6176
 * carries the ApPageRequest started by SettingCenterClickListener. On success it flips the head
 * switch and its status code. In either case the submitting flag is cleared and the server message
 * is toasted.
 */
package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
                    this.settingCenter.showNumOpen = callRelationQuery.getShowNumOpen();
                    this.settingCenter.showNumEndTime = callRelationQuery.getShowNumEndTime();
                    if (this.settingCenter.showNumEndTime == null || "".equals(this.settingCenter.showNumEndTime)) {
                        this.settingCenter.statusLabel.setText(this.settingCenter.unactivatedLabel);
                        this.settingCenter.findViewById(R.id.usrType).setVisibility(View.GONE);
                    } else {
                        // Date arrives as "yyyy-mm-dd"
                        String[] split = this.settingCenter.showNumEndTime.split("-");
                        // A value "Y-M-D" becomes "Y年M月D日". A value with fewer than three parts
                        // throws ArrayIndexOutOfBoundsException, which nothing in this method
                        // catches.
                        this.settingCenter.showNumEndTime = String.valueOf(split[0]) + "年" + split[1] + "月" + split[2] + "日";
                        this.settingCenter.statusLabel.setText(this.settingCenter.showNumEndTime);
                        this.settingCenter.findViewById(R.id.usrType).setVisibility(View.VISIBLE);
                    }
                    // Only the exact string "0" turns the head switch on; null or any other value
                    // turns it off.
                    if (this.settingCenter.showNumOpen == null || !this.settingCenter.showNumOpen.equals("0")) {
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
                    // The switch is flipped locally only after the server accepts the change.
                    // statusCode is then realigned with the new state, 1 for on and 0 for off,
                    // ready for the next request.
                    this.settingCenter.headSwitchOn = this.settingCenter.headSwitchOn ? false : true;
                    SettingCenterApp.setSwitchIcon(this.settingCenter.headSwitchIcon, this.settingCenter.headSwitchOn);
                    if (this.settingCenter.headSwitchOn) {
                        this.settingCenter.statusCode = 1;
                    } else {
                        this.settingCenter.statusCode = 0;
                    }
                }
                // submitting is cleared after both success and failure, so the head switch row
                // accepts taps again.
                this.settingCenter.submitting = false;
                new ToastMessage(this.settingCenter, apPageRequest.getErrorMessage());
                return;
            default:
                return;
        }
    }
}

/*
 * Submits the selected VIP number when the ssmtp_btn_settingSave button is clicked. It shows a
 * notice dialog, kept in activity.loadingDialog, and runs a BalanceSubdetailRequest on a new
 * thread with the account, the password and activity.selectedNumber. Clicks on other views are
 * ignored.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.BalanceSubdetailRequest;

final class VipNumberClickListener implements View.OnClickListener {
    final HBVIPShowNumber activity;

    VipNumberClickListener(HBVIPShowNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

        case R.id.ssmtp_btn_settingSave:

            activity.loadingDialog = DialogUtil.showNotice(activity, "正在提交信息...");
            // The request runs off the UI thread and is given activity.handler to report back
            // through.
            new Thread(new BalanceSubdetailRequest(activity.handler, AppConfig.getUserAccount(), AppConfig.getPassword(),
                    activity.selectedNumber)).start();

            break;
        default:
            break;
        }
    }

}

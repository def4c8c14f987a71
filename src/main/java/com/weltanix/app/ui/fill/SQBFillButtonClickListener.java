/*
 * Handles two buttons of SQBFillApp. The submit button validates the account and confirmation, but
 * only when charging another account. It then requires a card password of 16 characters after
 * spaces are removed, builds the comma-separated request string and starts a TransferRequest on a
 * background thread. The result reaches SQBFillHandler through fillApp.handler. The bottom button
 * launches HBMainScreen when none exists and then finishes the activity.
 */
package com.weltanix.app.ui.fill;

import android.content.Intent;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.TransferRequest;

final class SQBFillButtonClickListener implements View.OnClickListener {
    final SQBFillApp fillApp;

    SQBFillButtonClickListener(SQBFillApp fillApp) {
        this.fillApp = fillApp;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ht_inputbtn:
                // chargeTarget stays "0" for the user's own account and becomes "1" only when
                // charging another account.
                String chargeTarget = "0";
                // Spaces are removed before the length check, so "1234 5678 9012 3456" counts as
                // 16 characters.
                String passwordText = this.fillApp.passwordInput.getText().toString().replace(" ", "");
                this.fillApp.accountText = this.fillApp.accountInput.getText().toString();
                this.fillApp.confirmText = this.fillApp.confirmInput.getText().toString();
                // The checks run in order: length (both at least ten), then equality, then the
                // password. The first failing check toasts and returns, so no request is sent.
                if (!this.fillApp.chargeSelf && (this.fillApp.accountText.length() < 10 || this.fillApp.confirmText.length() < 10)) {
                    new ToastMessage(this.fillApp, "请输入正确的手机号码或账号");
                    return;
                } else if (!this.fillApp.chargeSelf && !this.fillApp.confirmText.equals(this.fillApp.accountText)) {
                    new ToastMessage(this.fillApp, "您两次输入的信息不一致，请重新输入");
                    return;
                } else if (!"".equals(passwordText) && passwordText.length() == 16) {
                    if (!this.fillApp.chargeSelf) {
                        chargeTarget = "1";
                    }
                    // Own account: "<user>,*,<password>", other account: "<user>,<target>,*,<password>"
                    StringBuilder requestBuilder = this.fillApp.chargeSelf ? new StringBuilder(String.valueOf(AppConfig.getUserAccount())).append(",*,").append(passwordText) : new StringBuilder(String.valueOf(AppConfig.getUserAccount())).append(",").append(this.fillApp.accountText).append(",*,").append(passwordText);
                    new Thread(new TransferRequest(this.fillApp.handler, requestBuilder.toString(), this.fillApp.chargeType, chargeTarget)).start();
                    // The notice is stored in progressDialog so SQBFillHandler can dismiss it when
                    // the 4816 result arrives.
                    this.fillApp.progressDialog = DialogUtil.showNotice(this.fillApp, "正在获取数据...");
                    return;
                } else {
                    new ToastMessage(this.fillApp, "卡密格式不对,请核对后输入");
                    return;
                }
            case R.id.wap_ll_bottom:
                if (MaxApplication.getInstance().getMainScreen() == null) {
                    Intent intent = new Intent(this.fillApp, HBMainScreen.class);
                    this.fillApp.startActivity(intent);
                }
                this.fillApp.finish();
                return;
            default:
                return;
        }
    }
}

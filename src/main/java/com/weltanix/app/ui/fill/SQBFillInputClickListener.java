/*
 * When charging another account, enables the password input only if the account and confirmation
 * entries both have at least ten characters; otherwise it disables the input and toasts a prompt.
 * When charging the user's own account, it leaves the input unchanged.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.util.ToastMessage;

final class SQBFillInputClickListener implements View.OnClickListener {
    final SQBFillApp fillApp;

    SQBFillInputClickListener(SQBFillApp fillApp) {
        this.fillApp = fillApp;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.fillApp.chargeSelf) {
            String accountText = this.fillApp.accountInput.getText().toString();
            String confirmText = this.fillApp.confirmInput.getText().toString();
            // The password field is only usable once both account fields look valid
            if (accountText.length() >= 10 && confirmText.length() >= 10) {
                SQBFillApp.enableInputs(this.fillApp.passwordInput);
            } else {
                SQBFillApp.disableInputs(this.fillApp.passwordInput);
                new ToastMessage(this.fillApp, "请输入正确的账号或手机号");
            }
        }
    }
}

/*
 * Handles the submit and bottom buttons of SQBTenPayFill. Submit reads the chosen amount from the
 * spinner without its "元" suffix and validates the account fields when charging another account.
 * It then starts a TenpayRequest on a background thread, posting to the activity's handler, and
 * shows a progress notice. The bottom button finishes the activity.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.webinterface.TenpayRequest;

final class SQBTenPayFillClickListener implements View.OnClickListener {
    final SQBTenPayFill tenPayFill;

    SQBTenPayFillClickListener(SQBTenPayFill tenPayFill) {
        this.tenPayFill = tenPayFill;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ht_inputbtn:
                // For example, a spinner item "100元" becomes "100".
                this.tenPayFill.amount = this.tenPayFill.amountAdapter.getItem(this.tenPayFill.amountSpinner.getSelectedItemPosition()).toString().replace("元", "").trim();
                if (this.tenPayFill.amount != null) {
                    String confirmText = this.tenPayFill.confirmInput.getText().toString();
                    String accountText = this.tenPayFill.accountInput.getText().toString();
                    String chargeAccount = SQBTenPayFill.getAccount(this.tenPayFill, this.tenPayFill.chargeSelf);
                    // Only when charging another account must both fields have at least ten
                    // characters. A short entry toasts and stops before any request is made.
                    if (!this.tenPayFill.chargeSelf && (confirmText.length() < 10 || accountText.length() < 10)) {
                        new ToastMessage(this.tenPayFill, "请输入正确的手机号码或账号");
                        return;
                    } else if (!this.tenPayFill.chargeSelf && chargeAccount != null && accountText != null && !accountText.equals(confirmText)) {
                        new ToastMessage(this.tenPayFill, "您两次输入的信息不一致，请重新输入");
                        return;
                    } else {
                        new Thread(new TenpayRequest(this.tenPayFill.handler, SQBTenPayFill.getAccount(this.tenPayFill, this.tenPayFill.chargeSelf), this.tenPayFill.amount, this.tenPayFill.chargeSelf)).start();
                        // The notice is stored in progressDialog so SQBTenPayFillHandler can
                        // dismiss it when result 6400 arrives.
                        this.tenPayFill.progressDialog = DialogUtil.showNotice(this.tenPayFill, "正在获取数据...");
                        return;
                    }
                }
                return;
            case R.id.wap_ll_bottom:
                this.tenPayFill.finish();
                return;
            default:
                return;
        }
    }
}

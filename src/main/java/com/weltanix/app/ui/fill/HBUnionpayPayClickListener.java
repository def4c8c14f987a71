/*
 * Reads the chosen amount and starts a PaymentRequest whose reply goes to app.handler. When
 * charging another account, both account entries must be at least ten characters long and
 * identical; charging oneself skips both checks.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.PaymentRequest;

final class HBUnionpayPayClickListener implements View.OnClickListener {

  HBUnionpayPayClickListener(HBUnionpayApp app) {
    this.app = app;
  }

  @Override
  public final void onClick(View view) {
    // amount is the selected spinner label with "元" removed.
    app.amount =
        app.amountAdapter.getValue(app.amountSpinner.getSelectedItemPosition()).toString()
            .replace("元", "").trim();
    if (app.amount != null) {
      String account = app.accountInput.getText().toString();
      String confirm = app.confirmInput.getText().toString();
      // Ten characters is the shortest entry accepted for either field, and a failing check toasts
      // without sending a request.
      if (!app.chargeSelf && account != null && confirm != null
          && (account.length() < 10 || confirm.length() < 10)) {
        new ToastMessage(app, "请输入正确的手机号码或账号");
      } else if (!app.chargeSelf
          && !app.confirmInput.getText().toString()
              .equals(app.accountInput.getText().toString())) {
        new ToastMessage(app, "您两次输入的信息不一致，请重新输入");
      } else {
        // The target flag is 0 for a self charge and 1 for another account.
        int chargeTarget = 1;
        if (app.chargeSelf) {
          chargeTarget = 0;
        }
        new Thread(new PaymentRequest(app.handler, HBUnionpayApp.getAccount(app,
            app.chargeSelf), app.amount, chargeTarget)).start();
        // The notice is stored in app.progressDialog, which HBUnionpayHandler dismisses.
        app.progressDialog = DialogUtil.showNotice(app, "正在获取数据...");

      }
    }
  }

  final HBUnionpayApp app;
}

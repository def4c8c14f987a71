/*
 * Handles the confirm and back buttons of the card recharge screen. Confirm checks, in order, that
 * the fields are not all empty, and that the card number and password are present and exactly
 * app.cardNoLength and app.passwordLength characters long. When charging another account, it also
 * checks that the account was typed the same way twice. The first failure shows a toast and stops.
 * A passing form shows the loading notice in app.loadingDialog and starts a TransferRequest on a
 * new thread that reports to app.resultHandler.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.TransferRequest;

final class HBHandFillSubmitListener implements View.OnClickListener {

  HBHandFillSubmitListener(final HBHandFillApp app) {
    this.app = app;
  }

  @Override
  public final void onClick(View view) {

    switch (view.getId()) {
      case R.id.HEAD_MOTHERLAND_RIGHT: // 确认充值
        // The selected amount label loses its "元" and surrounding whitespace, so "50元" becomes
        // "50".
        String money =
            app.amountAdapter.getValue(app.amountSpinner.getSelectedItemPosition()).toString()
                .replace("元", "")
                .trim();
        AppLog.logError("money", money);
        // Only the all-empty case gets the generic message; otherwise the checks below report the
        // first field that fails.
        if ((app.cardNoEdit.length() == 0) && (app.passwordEdit.length() == 0)
            && (money.length() == 0)) {
          new ToastMessage(app.activity, "您输入的内容为空，请输入内容。");
        } else if (app.cardNoEdit.length() == 0) {
          new ToastMessage(app.activity, "您输入的充值卡为空，请输入充值卡卡号。");
        } else if (app.cardNoEdit.length() != app.cardNoLength) {
          new ToastMessage(app.activity, "您输入的充值卡卡号错误，请核对您的充值卡卡号重新输入。");
        } else if (app.passwordEdit.length() == 0) {
          new ToastMessage(app.activity, "您输入的充值卡密码为空，请输入充值卡密码。");
        } else if (app.passwordEdit.length() != app.passwordLength) {
          new ToastMessage(app.activity, "您输入的充值卡密码错误，请核对您的充值卡密码重新输入。");
        } else if (!app.chargeSelf && app.confirmEdit != null && app.phoneEdit != null) {
          if (app.confirmEdit.length() == 0 || app.phoneEdit.length() == 0) {
            new ToastMessage(app.activity, "您输入的充值账号或手机号码为空，请输入您需要充值的省钱宝账号或电话号码。");
          } else if (!app.confirmEdit
              .getText()
              .toString()
              .equals(app.phoneEdit.getText().toString())) {
            new ToastMessage(app.activity, "您两次输入的信息不一致，请重新输入");
          } else {
            app.loadingDialog =
                DialogUtil.showNotice(
                    app, app.getResources().getString(R.string.dialog_title_loading));
            StringBuffer inputData = new StringBuffer();
            String chargeSelf = "0";
            // The payload is account, optional target, card*amount, password. Account 1001, target
            // 1380, card "1234 5678", amount 50 and password "99 99" give
            // "1001,1380,12345678*50,9999" with chargeSelf "1". A self charge drops the target and
            // sends "0".
            inputData.append(String.valueOf(AppConfig.getUserAccount()) + ",");
            if (!app.chargeSelf) {
              chargeSelf = "1";
              inputData
                  .append(String.valueOf(app.confirmEdit.getText().toString())
                      + ",");
            }
            inputData
                .append(app.cardNoEdit.getText().toString().replace(" ", ""))
                .append("*");
            inputData.append(money).append(",");
            inputData.append(app
                .passwordEdit
                .getText()
                .toString()
                .replace(" ", ""));
            new Thread(new TransferRequest(app.resultHandler, inputData.toString(),
                app.chargeType, chargeSelf)).start();
          }
        } else {
          // Builds and sends the same payload as the branch above, without the two-entry
          // comparison.
          app.loadingDialog =
              DialogUtil.showNotice(
                  app, app.getResources().getString(R.string.dialog_title_loading));
          StringBuffer inputData = new StringBuffer();
          String chargeSelf = "0";
          inputData.append(String.valueOf(AppConfig.getUserAccount()) + ",");
          if (!app.chargeSelf) {
            chargeSelf = "1";
            inputData.append(String.valueOf(app.confirmEdit.getText().toString())
                + ",");
          }
          inputData
              .append(app.cardNoEdit.getText().toString().replace(" ", ""))
              .append("*");
          inputData.append(money).append(",");
          inputData.append(app.passwordEdit.getText().toString()
              .replace(" ", ""));
          new Thread(new TransferRequest(app.resultHandler, inputData.toString(),
              app.chargeType, chargeSelf)).start();
        }

        break;
      case R.id.LAYOUT_HEAD_MOTHERLAND:// 返回
        app.finish();
        break;
    }


  }

  final HBHandFillApp app;
}

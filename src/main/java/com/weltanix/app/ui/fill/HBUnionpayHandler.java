/*
 * Receives the PaymentRequest reply on the handler's thread and always closes app.progressDialog
 * first. On success it hands the trade number to HBUnionpayApp.startPay; on failure it toasts the
 * server message.
 */
package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.PaymentRequest;

final class HBUnionpayHandler extends Handler {

  HBUnionpayHandler(HBUnionpayApp paramHBUnionpayApp) {
    this.app = paramHBUnionpayApp;
  }

  @Override
  public final void handleMessage(Message msg) {
    this.app.progressDialog.dismiss();
    final PaymentRequest pr = (PaymentRequest) msg.obj;
    if (pr.isSuccess()) {
      // A success without a trade number ends with only the closed dialog.
      if (pr.getTradeNo() != null) {
        HBUnionpayApp.startPay(this.app, pr.getTradeNo());
      }
    } else {
      new ToastMessage(this.app, pr.getErrorMessage());
    }
    super.handleMessage(msg);
  }

  final HBUnionpayApp app;
}

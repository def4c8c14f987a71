/*
 * Runs on the UI thread and handles the AlipayNotifyRequest result posted with what 5760. It
 * closes the loading dialog and then takes one of three paths. If the HTTP call failed, it offers
 * a retry/cancel dialog. If the returned list is empty, it toasts the server error. Otherwise it
 * hands the first PaymentNotify to HBAlipayApp.startPay. Retry goes through HBAlipayRetryListener,
 * which re-issues the request from the activity's current state.
 */
package com.weltanix.app.ui.fill;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.PublicKeyHolder;
import com.weltanix.app.util.ToastMessage;

import java.util.ArrayList;

import sqb.max.webinterface.AlipayNotifyRequest;

final class HBAlipayQueryHandler extends Handler {
    final HBAlipayApp hbAlipay;

    HBAlipayQueryHandler(HBAlipayApp hbAlipay) {
        this.hbAlipay = hbAlipay;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 5760) {
            AlipayNotifyRequest alipayNotifyRequest = (AlipayNotifyRequest) message.obj;
            // The dialog is dismissed before any branch, so the loading notice is gone whether the
            // call succeeded or failed.
            DialogUtil.dismissDialog(this.hbAlipay.loadingDialog);
            if (alipayNotifyRequest.isHttpOk()) {
                ArrayList<PaymentNotify> arrayList = alipayNotifyRequest.notifyList;
                if (arrayList == null || arrayList.size() == 0) {
                    new ToastMessage(this.hbAlipay, alipayNotifyRequest.getErrorMessage());
                    return;
                }
                HBAlipayApp.startPay(this.hbAlipay, arrayList.get(0));
                // Only the first entry's key is cached globally in PublicKeyHolder. A null or
                // empty key leaves the previously cached value untouched.
                if (arrayList.get(0).publicKey != null && !"".equals(arrayList.get(0).publicKey)) {
                    PublicKeyHolder.publicKey = arrayList.get(0).publicKey;
                    return;
                }
                return;
            }
            new AlertDialog.Builder(this.hbAlipay).setTitle("连接服务器失败").setPositiveButton(R.string.app_detail_payment_regain, new HBAlipayRetryListener(this)).setNegativeButton(R.string.app_detail_payment_cancel, new HBAlipayCancelListener(this)).show();
        }
    }
}

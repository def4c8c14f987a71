/*
 * Positive-button handler of the connection-failure dialog. It shows a loading notice and stores
 * it in loadingDialog so HBAlipayQueryHandler can dismiss it later. It then starts a new
 * AlipayNotifyRequest on a background thread with the activity's current account, amount and
 * chargeSelf flag, posting its result to the activity's dataHandler.
 */
package com.weltanix.app.ui.fill;

import android.content.DialogInterface;

import com.weltanix.app.util.DialogUtil;

import sqb.max.webinterface.AlipayNotifyRequest;

final class HBAlipayRetryListener implements DialogInterface.OnClickListener {
    final HBAlipayQueryHandler queryHandler;

    HBAlipayRetryListener(HBAlipayQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.queryHandler.hbAlipay.loadingDialog = DialogUtil.showNotice(this.queryHandler.hbAlipay, "正在获取数据...");
        new Thread(new AlipayNotifyRequest(this.queryHandler.hbAlipay.dataHandler, this.queryHandler.hbAlipay.getAccountText(this.queryHandler.hbAlipay.chargeSelf), this.queryHandler.hbAlipay.amount, this.queryHandler.hbAlipay.chargeSelf)).start();
    }
}

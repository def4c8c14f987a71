/*
 * Handles the payment result string posted with what 1. It closes the progress indicator and pulls
 * the resultStatus and memo fields out of the text. It then checks the signature with
 * SignVerifier. The dialog it shows carries a verification error, the memo, or a message mapped
 * from the status. Any other what value goes only to the base Handler.
 */
package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weltanix.app.R;
import com.weltanix.app.util.CommonUtil;
import com.weltanix.app.util.SignVerifier;

final class HBAlipayResultHandler extends Handler {
    final HBAlipayApp hbAlipay;

    HBAlipayResultHandler(HBAlipayApp hbAlipay) {
        this.hbAlipay = hbAlipay;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            String result = (String) message.obj;
            switch (message.what) {
                case 1:
                    this.hbAlipay.dismissProgress();
                    Log.d(HBAlipayApp.TAG, result);
                    try {
                        // Result looks like "resultStatus={..};memo={..};result={..}"
                        String resultStatus = result.substring("resultStatus={".length() + result.indexOf("resultStatus={"), result.indexOf("};memo="));
                        String memo = result.substring("memo={".length() + result.indexOf("memo={"), result.indexOf("};result="));
                        // A verifier result of 1 shows the verification-error dialog; any other
                        // value goes on to show the memo.
                        if (new SignVerifier(result).verifySign() == 1) {
                            CommonUtil.showAlertDialog(this.hbAlipay, "提示", this.hbAlipay.getResources().getString(R.string.app_payment_verify_error), android.R.drawable.ic_dialog_alert);
                        } else {
                            if ("".equals(memo)) {
                                // An empty memo falls back to text mapped from the status by
                                // HBAlipayApp.getResultMessage.
                                memo = HBAlipayApp.getResultMessage(resultStatus);
                            }
                            CommonUtil.showAlertDialog(this.hbAlipay, "提示", memo, android.R.drawable.ic_dialog_info);
                        }
                    } catch (Exception e) {
                        // Parsing failures, such as missing markers, end here and show the raw
                        // result text instead of a parsed message.
                        e.printStackTrace();
                        CommonUtil.showAlertDialog(this.hbAlipay, "提示", result, android.R.drawable.ic_dialog_info);
                    }
                    super.handleMessage(message);
                    return;
                default:
                    super.handleMessage(message);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

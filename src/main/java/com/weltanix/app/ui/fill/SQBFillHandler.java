/*
 * Processes results for SQBFillApp on the UI thread. Message 101 asks the application to refresh
 * the user info. Message 4816 carries the TransferRequest result. It closes the progress notice
 * and shows a multi-line dialog with the server message on success, or an error dialog with a back
 * button on failure.
 */
package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.TransferRequest;

final class SQBFillHandler extends Handler {
    final SQBFillApp fillApp;

    SQBFillHandler(SQBFillApp fillApp) {
        this.fillApp = fillApp;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 101:
                MaxApplication.getInstance().refreshUserInfo();
                return;
            case 4816:
                DialogUtil.dismissDialog(this.fillApp.progressDialog);
                TransferRequest transferRequest = (TransferRequest) message.obj;
                String resultText;
                if (transferRequest.isSuccess()) {
                    // On success the displayed text still comes from getErrorMessage and may be
                    // null, hence the null guard before the replace.
                    resultText = transferRequest.getErrorMessage();
                    // Unescape '>' in the server message
                    if (resultText != null && resultText.contains("&gt;")) {
                        resultText = resultText.replace("&gt;", ">");
                    }
                } else {
                    DialogUtil.showTripleTextDialog(this.fillApp, this.fillApp.getString(R.string.status_error), transferRequest.getErrorMessage(), "返回");
                    return;
                }
                // Both outcomes use the status_error string as the dialog title; only the body
                // text and button differ.
                DialogUtil.showMultiLineDialog(this.fillApp, this.fillApp.handler, this.fillApp.getString(R.string.status_error), resultText, this.fillApp.getString(R.string.hb_otherfillapp_advise_button_text));
                return;
            default:
                return;
        }
    }
}

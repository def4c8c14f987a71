/*
 * On the UI thread, handles message 6400, which carries a TenpayRequest. It dismisses the progress
 * notice first. On success it opens HBInnerWebView with a title and the URL from the response, or
 * toasts when the response is empty. On failure it toasts the server error. Other messages reach
 * only the base handler.
 */
package com.weltanix.app.ui.fill;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.weltanix.app.R;
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.util.DialogUtil;

import sqb.max.webinterface.TenpayRequest;

final class SQBTenPayFillHandler extends Handler {
    final SQBTenPayFill tenPayFill;

    SQBTenPayFillHandler(SQBTenPayFill tenPayFill) {
        this.tenPayFill = tenPayFill;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 6400:
                TenpayRequest tenpayRequest = (TenpayRequest) message.obj;
                DialogUtil.dismissDialog(this.tenPayFill.progressDialog);
                if (tenpayRequest.isSuccess()) {
                    if (tenpayRequest.responseText != null && tenpayRequest.responseText.length() > 0) {
                        // The response is passed through Html.fromHtml so that entities such as
                        // "&amp;" in the link become plain characters before it is used as the
                        // URL.
                        String url = Html.fromHtml(tenpayRequest.responseText).toString();
                        Intent intent = new Intent(this.tenPayFill, HBInnerWebView.class);
                        intent.putExtra("title", this.tenPayFill.getResources().getString(R.string.hb_tenpayfillapp_title));
                        intent.putExtra("url", url);
                        this.tenPayFill.startActivity(intent);
                        return;
                    }
                    Toast.makeText(this.tenPayFill, "财付通的链接为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this.tenPayFill, tenpayRequest.getErrorMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}

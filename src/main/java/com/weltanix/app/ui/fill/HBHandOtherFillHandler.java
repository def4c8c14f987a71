/*
 * Runs replies for the other-card fill screen on the handler's thread. Code 4832 closes
 * app.progressDialog and shows the TransferStatusRequest outcome, 101 only refreshes the cached
 * user info, and other codes are ignored.
 */
package com.weltanix.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.TransferStatusRequest;

final class HBHandOtherFillHandler extends Handler {

  HBHandOtherFillHandler(final HBHandOtherFillApp paramHBHandOtherFillApp) {
    this.app = paramHBHandOtherFillApp;
  }

  @Override
  public final void handleMessage(final Message msg) {

    try {
      switch (msg.what) {
        // This path leaves app.progressDialog open.
        case 101:
          MaxApplication.getInstance().refreshUserInfo();
          break;
        case 4832:
          DialogUtil.dismissDialog(app.progressDialog);
          TransferStatusRequest tr = (TransferStatusRequest) msg.obj;
          // Both outcomes use the error title. Only the success dialog gets app.handler, with
          // "&gt;" turned back into ">".
          if (tr.isSuccess()) {
            String message = tr.getErrorMessage();
            if (message.contains("&gt;")) {
              message = message.replace("&gt;", ">");
            }
            DialogUtil.showMultiLineDialog(app.context, app.handler,
                app.getString(R.string.dialog_title_error),
                message, "确定");
          } else {
            DialogUtil.showTripleTextDialog(app.context,
                app.getString(R.string.dialog_title_error), tr.getErrorMessage(),
                "返回");
          }
          break;
      }
    } catch (final Exception localException) {
      localException.printStackTrace();
    }

  }

  final HBHandOtherFillApp app;
}

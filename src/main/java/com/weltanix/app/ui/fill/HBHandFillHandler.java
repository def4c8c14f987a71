package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.DialogUtil;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.TransferRequest;

/**
 * Runs the replies to HBHandFillSubmitListener's request. Every branch, including the exception
 * path, dismisses loadingDialog.
 */
final class HBHandFillHandler extends Handler {

  HBHandFillHandler(HBHandFillApp app) {
    this.app = app;
  }

  @Override
  public final void handleMessage(Message msg) {
    try {
      switch (msg.what) {
        case 101:
          DialogUtil.dismissDialog(app.loadingDialog);
          app.setResult(Activity.RESULT_OK);
          MaxApplication.getInstance().refreshUserInfo();
          break;
        case 4816:
          DialogUtil.dismissDialog(app.loadingDialog);
          TransferRequest tr = (TransferRequest) msg.obj;
          // Both outcomes use the error title. Only the success dialog gets resultHandler, and its
          // server text has "&gt;" turned back into ">".
          if (tr.isSuccess()) {
            String message = tr.getErrorMessage();
            if (message.contains("&gt;")) {
              message = message.replace("&gt;", ">");
            }
            DialogUtil.showMultiLineDialog(app.activity, app.resultHandler,
                app.getString(R.string.dialog_title_error),
                message, app.getString(R.string.ok));
          } else {
            DialogUtil.showTripleTextDialog(app.activity,
                app.getString(R.string.dialog_title_error), tr.getErrorMessage(),
                "返回");
          }
          break;

        default:// 无需处理信息直接取消进度条
          DialogUtil.dismissDialog(app.loadingDialog);
          break;
      }
    } catch (Exception localException) {
      DialogUtil.dismissDialog(app.loadingDialog);
      localException.printStackTrace();
    }
  }


  final HBHandFillApp app;
}

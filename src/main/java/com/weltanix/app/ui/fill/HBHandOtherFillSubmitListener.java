/*
 * Sends the filled-in form of the other-card screen, or closes the screen on the back button.
 * Submission first requires each pair in app.readOnlyInputs to match, then requires every entry in
 * app.inputViews to be non-empty. Only then does it show app.progressDialog and start a
 * TransferStatusRequest on a new thread.
 */
package com.weltanix.app.ui.fill;

import android.view.View;
import android.widget.EditText;

import com.weltanix.app.R;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.TransferStatusRequest;

final class HBHandOtherFillSubmitListener implements View.OnClickListener {

  HBHandOtherFillSubmitListener(HBHandOtherFillApp app) {
    this.app = app;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.ht_inputbtn:
        String errorInputComplete = "您输入的内容不完整，请重新输入。";

        // app.inputViews alternates an EditText and its String key, so size counts pairs and an
        // odd trailing entry is skipped.
        int size = app.inputViews.size() / 2;
        StringBuffer inputData = new StringBuffer();
        inputData.append(app.chargeType).append(",");
        String chargeSelf = "1";
        if (app.chargeSelf) {
          chargeSelf = "0";
        }
        AppLog.logError("authen", String.valueOf(app.readOnlyInputs.size()));
        int length = app.readOnlyInputs.size() / 2;

        // fields come in pairs: each entry and its repeated confirmation
        for (int pair = 0; pair < length; pair++) {
          FillField field = (FillField) app.readOnlyInputs.get(pair * 2);
          FillField confirmField = (FillField) app.readOnlyInputs.get(pair * 2 + 1);
          if (!field.getInput().getText().toString().
              equals(confirmField.getInput().getText().toString())) {
            new ToastMessage(app.context,String.valueOf(field.getTitle())+"您两次输入的信息不一致，请重新输入");
            return;
          }
        }

        // Appends key*value for each pair after the charge type. Type T with ("phone", "138 00")
        // and ("amt", "50") yields "T,phone*138 00,amt*50", and the later space removal turns this
        // into "T,phone*13800,amt*50".
        for (int n = 0; n < size; n++) {
          String value=((EditText) app.inputViews.get(n * 2)).getText().toString();
          // An empty entry stops the submit before any dialog is shown or request is sent.
          if("".equals(value)){
            new ToastMessage(app.context, errorInputComplete);
            return;
          }
          inputData.append((String) app.inputViews.get(n * 2 + 1)
              + "*" + value);
          if (n < size - 1) {
            inputData.append(",");
          }
        }
        app.progressDialog =
            DialogUtil.showNotice(app,
                app.getResources().getString(R.string.dialog_title_loading));
        String szInputsInfo = inputData.toString().replace(" ", "");
        // The account is sent as userAccount,password. The reply comes back through app.handler as 4832.
        new Thread(new TransferStatusRequest(app.handler,
            String.valueOf(AppConfig.getUserAccount())+","+String.valueOf(AppConfig.getPassword()),
            szInputsInfo, chargeSelf)).start();
        break;
      case R.id.wap_ll_bottom:
        app.finish();
        break;
    }

  }

  final HBHandOtherFillApp app;
}

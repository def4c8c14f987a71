/*
 * Processes request results for HBVIPShowNumber. Message 6352 carries a PayOptionsRequest: on
 * success its lists go into the activity, the items are shown and the labels become the rows of
 * textList; on failure the error is toasted and the request is retried. Messages 6368 and 6384
 * carry a BalanceSubdetailRequest: on success its fields open OpenningBussineeResult, and
 * otherwise the error is toasted. Both paths dismiss the loading dialog first.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.R;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.BalanceSubdetailRequest;
import sqb.max.webinterface.PayOptionsRequest;

final class VipNumberHandler extends Handler {
    final HBVIPShowNumber activity;

    VipNumberHandler(HBVIPShowNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
        case 6352:
            // The dialog is dismissed before the success check, so it also closes on failure, and
            // any retry runs with no dialog shown.
            DialogUtil.dismissDialog(activity.loadingDialog);
            // 获取请求
            PayOptionsRequest paq = (PayOptionsRequest) msg.obj;

            if (paq.isSuccess()) {
                // The activity's fields refer to the request's own lists; they are not new lists.
                activity.statusList = paq.itemSelections;
                activity.descList = paq.itemValues;
                activity.htmlList = paq.itemTexts;

                activity.extraList = paq.labels;
                // showItems runs only when both statusList and htmlList are non-empty.
                if (activity.statusList != null && activity.statusList.size() > 0) {
                    if (activity.htmlList != null && activity.htmlList.size() > 0) {
                        HBVIPShowNumber.showItems(activity);
                    }
                }

                if (activity.extraList != null) {
                    int size = activity.extraList.size();
                    // The numbers array is rebuilt at the label count, so three labels give three
                    // entries. textList is cleared first so that rows from an earlier response do
                    // not remain.
                    activity.numbers = new String[size];
                    for (int i = 0; i < activity.extraList.size(); i++) {
                        activity.numbers[i] = activity.extraList.get(i);
                    }

                    activity.textList.removeAllViews();
                    // The text colour is set to the transparent colour resource before the rows
                    // are built.
                    activity.textList.setTextColor(activity.getResources().getColor(R.color.transparent));
                    activity.textList.setItems(activity.numbers);
                    activity.textList.buildRows();
                }
            } else {
                new ToastMessage(activity, paq.getErrorMessage());
                // Each failure shows a toast and immediately starts another PayOptionsRequest on a
                // new thread, at most three times, so an unreachable server does not loop for
                // ever. Its result is posted back through activity.handler.
                if (activity.retryCount++ < 3) {
                    // Because the count is incremented after the check, a count of 2 still passes
                    // and becomes 3. The next failure compares 3, starts nothing and leaves the
                    // count at 4.
                    new Thread(new PayOptionsRequest(activity.handler, AppConfig.getUserAccount(), AppConfig.getPassword(), "1"))
                            .start();
                }
            }

            break;

        case 6368:
        case 6384:
            // loadingDialog must be non-null here because isShowing is called on it; the click
            // listener sets it before starting this request.
            if (activity.loadingDialog.isShowing()) {
                DialogUtil.dismissDialog(activity.loadingDialog);
            }

            // 获取请求
            BalanceSubdetailRequest bar = (BalanceSubdetailRequest) msg.obj;

            if (bar.isSuccess()) {
                String detail = bar.getSubdetail();
                String balance = bar.getBalance();

                String title = bar.getTitle();
                String description = bar.getDescription();
                int rscode = bar.getRscode();

                // The keys, including "BANLANCE", must match the spellings that the result
                // activity reads.
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", title);
                bundle.putString("BANLANCE", balance);
                bundle.putString("DETAIL", detail);
                bundle.putString("DES", description);
                bundle.putInt("RSCODE", rscode);
                ActivityNavigator.startActivity(activity, OpenningBussineeResult.class, bundle);

            } else {
                new ToastMessage(activity, bar.getErrorMessage());
            }

            break;

        default:
            break;
        }

    }
}

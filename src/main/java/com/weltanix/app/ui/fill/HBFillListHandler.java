/*
 * Receives background request results for HBFillListApp on the UI thread. Message 4112 carries a
 * CardInfoRequest: on success with a non-empty card list, it opens HBOtherFillApp with the list,
 * the chargeSelf flag and the chosen amount, and otherwise it toasts the server error. Message
 * 4960 carries a ContentListRequest whose list is stored in recordList and rendered by
 * showFillItems. If that fetch fails, the panel is toggled.
 */
package com.weltanix.app.ui.fill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import java.io.Serializable;

import sqb.max.webinterface.CardInfoRequest;
import sqb.max.webinterface.ContentListRequest;

final class HBFillListHandler extends Handler {
    final HBFillListApp hbFillList;

    HBFillListHandler(HBFillListApp hbFillList) {
        this.hbFillList = hbFillList;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 4112:
                    DialogUtil.dismissDialog(this.hbFillList.loadingDialog);
                    CardInfoRequest cardInfoRequest = (CardInfoRequest) message.obj;
                    if (cardInfoRequest.isSuccess()) {
                        // An empty card list takes the same toast path as a failed request.
                        if (cardInfoRequest.updateFullUrl().size() > 0) {
                            Bundle bundle = new Bundle();
                            // The extras are stored under "list_cards", "CHARGE_SELF" and "MONEY";
                            // the receiving screen must read these exact keys.
                            bundle.putSerializable("list_cards", (Serializable) cardInfoRequest.updateFullUrl());
                            bundle.putBoolean("CHARGE_SELF", this.hbFillList.chargeSelf);
                            bundle.putString("MONEY", this.hbFillList.amount);
                            ActivityNavigator.startActivity(this.hbFillList.context, HBOtherFillApp.class, bundle);
                            return;
                        }
                        new ToastMessage(this.hbFillList.context, cardInfoRequest.getErrorMessage());
                        return;
                    }
                    new ToastMessage(this.hbFillList.context, cardInfoRequest.getErrorMessage());
                    return;
                case 4960:
                    DialogUtil.dismissDialog(this.hbFillList.fetchDialog);
                    ContentListRequest contentListRequest = (ContentListRequest) message.obj;
                    if (contentListRequest.isSuccess()) {
                        this.hbFillList.recordList = contentListRequest.updateFullUrl();
                        HBFillListApp.showFillItems(this.hbFillList);
                        return;
                    }
                    // A failed content fetch toggles the panel instead of rendering items, and
                    // recordList keeps its previous value.
                    this.hbFillList.togglePanel();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Any exception here, such as a message.obj of an unexpected type, dismisses both the
            // general dialog and the fetch dialog and is only logged.
            DialogUtil.dismissDialog(this.hbFillList.dialog);
            DialogUtil.dismissDialog(this.hbFillList.fetchDialog);
            e.printStackTrace();
        }
    }
}

/*
 * Handles message 5712, which carries a CallListRequest. On success the returned value is stored
 * in activity.saveTime, and on failure the error is shown as a toast. In either case the
 * saved-time text and the saved-money text are rebuilt from saveTime, and other messages are
 * ignored.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.CallListRequest;

final class SaveMoneyHandler extends Handler {
    final HBSaveMoneyActivity activity;

    SaveMoneyHandler(HBSaveMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 5712:
            CallListRequest request = (CallListRequest) msg.obj;
            if (request.isSuccess()) {
                String updateFullUrl = request.updateFullUrl();
                if (updateFullUrl != null) {
                    // The value is parsed as a long and divided by 60 with integer division, so
                    // "150" becomes 2. Non-numeric text throws NumberFormatException.
                    activity.saveTime = Long.parseLong(updateFullUrl) / 60;
                }
            } else {
                new ToastMessage(activity, request.getErrorMessage());
            }

            activity.freeCallTime = (TextView) activity.findViewById(R.id.number_email);
            activity.freeCallTime.setText(Html.fromHtml(activity.getTimeString(activity.saveTime, "gray", false)));
            // The amount is saveTime times 0.225, truncated by the int cast, so a saveTime of 10
            // shows 2.
            activity.freeCallMoney.setText(Html.fromHtml("已为您节省<font color=#4EBF28>"
                    + (int) (activity.saveTime * 0.225) + "</font>元"));

            break;
        default:
            break;
        }
    }
}

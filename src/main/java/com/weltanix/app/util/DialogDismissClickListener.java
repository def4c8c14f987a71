/*
 * Click listener for a MultiPurposeDialog button that records the button's message code as the
 * dialog position, posts it to the handler as an empty message, and dismisses the dialog.
 */
package com.weltanix.app.util;

import android.os.Handler;
import android.view.View;

import com.weltanix.app.ui.view.MultiPurposeDialog;

final class DialogDismissClickListener implements View.OnClickListener {

    private final int messageWhat;
    private final Handler handler;
    private final MultiPurposeDialog dialog;

    DialogDismissClickListener(Handler handler, int messageWhat,MultiPurposeDialog dialog) {
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null handler or the code -2 skips both steps, but the dialog is still dismissed.
        if (handler != null && messageWhat != -2) {
            dialog.setPosition(messageWhat);
            handler.sendEmptyMessage(messageWhat);
        }
        dialog.dismiss();
    }
}

/*
 * Negative-button handler for the connection-failure dialog that HBAlipayQueryHandler shows. It
 * cancels that dialog, which also fires any cancel listener the dialog carries.
 */
package com.weltanix.app.ui.fill;

import android.content.DialogInterface;

final class HBAlipayCancelListener implements DialogInterface.OnClickListener {
    final HBAlipayQueryHandler queryHandler;

    HBAlipayCancelListener(HBAlipayQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}

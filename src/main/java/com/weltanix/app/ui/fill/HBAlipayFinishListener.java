/*
 * Click handler that closes the payment activity by calling finish, which returns the user to the
 * previous screen in the back stack.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class HBAlipayFinishListener implements View.OnClickListener {
    final HBAlipayApp hbAlipay;

    HBAlipayFinishListener(HBAlipayApp hbAlipay) {
        this.hbAlipay = hbAlipay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.hbAlipay.finish();
    }
}

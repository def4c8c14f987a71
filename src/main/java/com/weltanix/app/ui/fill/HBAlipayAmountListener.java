/*
 * Reads the chosen amount from the spinner, strips the "元" suffix and surrounding whitespace,
 * stores it on HBAlipayApp and then triggers submission.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class HBAlipayAmountListener implements View.OnClickListener {
    final HBAlipayApp hbAlipay;

    HBAlipayAmountListener(HBAlipayApp hbAlipay) {
        this.hbAlipay = hbAlipay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // For example, a spinner entry "50元 " is stored as "50".
        this.hbAlipay.amount = this.hbAlipay.amountAdapter.getValue(this.hbAlipay.amountSpinner.getSelectedItemPosition()).toString().replace("元", "").trim();
        if (this.hbAlipay.amount != null) {
            HBAlipayApp.submit(this.hbAlipay);
        }
    }
}

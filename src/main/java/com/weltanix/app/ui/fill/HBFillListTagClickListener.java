/*
 * Toggles the panel and takes the amount from the CardItem stored as the clicked view's tag. The
 * view must carry a CardItem tag, or the cast throws.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import sqb.max.webinterface.data.CardItem;

final class HBFillListTagClickListener implements View.OnClickListener {
    final HBFillListApp hbFillList;

    HBFillListTagClickListener(HBFillListApp hbFillList) {
        this.hbFillList = hbFillList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.hbFillList.togglePanel();
        this.hbFillList.amount = ((CardItem) view.getTag()).getPrice();
    }
}

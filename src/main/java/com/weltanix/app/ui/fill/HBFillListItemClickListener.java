/*
 * Records the tapped row's position in menuPosition before calling startFill, so startFill sees
 * the new selection. Swapping the two calls would start the fill with the previous position.
 */
package com.weltanix.app.ui.fill;

import android.view.View;
import android.widget.AdapterView;

final class HBFillListItemClickListener implements AdapterView.OnItemClickListener {
    final HBFillListApp hbFillList;

    HBFillListItemClickListener(HBFillListApp hbFillList) {
        this.hbFillList = hbFillList;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.hbFillList.menuPosition = position;
        HBFillListApp.startFill(this.hbFillList);
    }
}

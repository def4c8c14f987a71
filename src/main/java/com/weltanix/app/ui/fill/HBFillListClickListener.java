/*
 * Handles the header back control on the fill list screen. It first launches HBMainScreen when the
 * application holds no main screen. It then toggles the panel back to the item list when the item
 * container is hidden and the list has loaded; otherwise it finishes the activity.
 */
package com.weltanix.app.ui.fill;

import android.content.Intent;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.HBMainScreen;

import sqb.max.project.im.MaxApplication;

final class HBFillListClickListener implements View.OnClickListener {
    final HBFillListApp hbFillList;

    HBFillListClickListener(HBFillListApp hbFillList) {
        this.hbFillList = hbFillList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.LAYOUT_HEAD_MOTHERLAND:
                if (MaxApplication.getInstance().getMainScreen() == null) {
                    Intent intent = new Intent(this.hbFillList, HBMainScreen.class);
                    this.hbFillList.startActivity(intent);
                }
                // Both conditions are needed. While the list has not loaded there is nothing to
                // toggle back to, so the activity closes instead.
                if (this.hbFillList.itemContainer.getVisibility() != View.VISIBLE && this.hbFillList.listLoaded) {
                    this.hbFillList.togglePanel();
                    return;
                } else {
                    this.hbFillList.finish();
                    return;
                }
            default:
                return;
        }
    }
}

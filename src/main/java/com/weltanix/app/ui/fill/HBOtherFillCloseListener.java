/*
 * Finishes the owning HBOtherFillApp on any click it receives, whatever view raised it.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class HBOtherFillCloseListener implements View.OnClickListener {

  HBOtherFillCloseListener(HBOtherFillApp paramHBOtherFillApp) {
    this.app = paramHBOtherFillApp;
  }

  @Override
  public final void onClick(View view) {
    app.finish();
  }

  final HBOtherFillApp app;
}

/*
 * Finishes the owning HBUnionpayApp on any click it receives, whatever view raised it.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class HBUnionpayCloseListener implements View.OnClickListener {

  HBUnionpayCloseListener(HBUnionpayApp paramHBUnionpayApp) {
    this.app = paramHBUnionpayApp;
  }

  @Override
  public final void onClick(View paramView) {
    app.finish();
  }

  final HBUnionpayApp app;
}

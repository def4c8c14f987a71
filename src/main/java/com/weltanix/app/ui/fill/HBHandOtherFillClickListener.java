/*
 * Sends every click, whatever view raised it, to the owning screen's validateAccounts method.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

final class HBHandOtherFillClickListener implements View.OnClickListener {

  HBHandOtherFillClickListener(final HBHandOtherFillApp app) {
    this.app = app;
  }

  @Override
  public final void onClick(View view) {
    app.validateAccounts();
  }

  final HBHandOtherFillApp app;
}

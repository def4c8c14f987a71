/*
 * Opens HBHandOtherFillApp for the tapped card. The view's tag selects an entry in app.cards,
 * whose URL, items and name are passed along with app.chargeSelf and MONEY.
 */
package com.weltanix.app.ui.fill;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.util.ActivityNavigator;

import java.io.Serializable;

final class HBOtherFillItemClickListener implements View.OnClickListener {

  HBOtherFillItemClickListener(HBOtherFillApp app) {
    this.app = app;
  }



  @Override
  public final void onClick(View view) {
    // The tag must hold an integer index into app.cards.
    int rank = Integer.parseInt(view.getTag().toString());

    Bundle data = new Bundle();
    data.putString("TITLE", this.app.cards.get(rank).getUrl());
    data.putSerializable("LIST", (Serializable) this.app.cards.get(rank).getItems());
    data.putBoolean("CHARGE_SELF", this.app.chargeSelf);
    data.putString("CHARGE_TYPE", this.app.cards.get(rank).getName());
    // A missing MONEY extra is passed on as an empty string.
    String money = app.getIntent().getExtras().getString("MONEY");
    if (money == null) {
      money = "";
    }
    data.putString("MONEY", money);

    ActivityNavigator.startActivity(app.context, HBHandOtherFillApp.class, data);
  }

  final HBOtherFillApp app;
}

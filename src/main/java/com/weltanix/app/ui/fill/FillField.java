/*
 * Holds one input of the other-card fill screen: its EditText, the title used to name it in
 * mismatch toasts, and the HBHandOtherFillApp that owns it.
 */
package com.weltanix.app.ui.fill;

import android.widget.EditText;

public final class FillField {

  public FillField(final HBHandOtherFillApp app,
                   final EditText input, final String title) {
    this.app = app;
    this.input = input;
    this.title = title;
  }

  public final EditText getInput() {
    return this.input;
  }

  public final String getTitle() {
    return this.title;
  }

  final HBHandOtherFillApp app;

  private EditText input;
  private String title;
}

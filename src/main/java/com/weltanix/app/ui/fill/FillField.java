package com.weltanix.app.ui.fill;

import android.widget.EditText;

/**
 * Pairs an input with the title that HBHandOtherFillSubmitListener puts in front of its mismatch
 * message.
 */
public final class FillField {

  public FillField(final HBHandOtherFillApp paramHBHandOtherFillApp,
                   final EditText paramTextView, final String paramString) {
    this.app = paramHBHandOtherFillApp;
    this.input = paramTextView;
    this.title = paramString;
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

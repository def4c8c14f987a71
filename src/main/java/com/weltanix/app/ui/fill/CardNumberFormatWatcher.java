/*
 * Keeps a card number split into groups of four, with spaces, as the user types at the end of the
 * field. Each rewrite goes through setText and then moves the cursor to the new end of the text,
 * so it assumes that edits happen at the tail.
 */
package com.weltanix.app.ui.fill;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberFormatWatcher implements TextWatcher {

  CardNumberFormatWatcher(EditText paramEditText) {
    this.input = paramEditText;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable) {}

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

    // A count of 1 means one character was typed, so "1234" becomes "1234 " with the cursor at 5.
    if (count == 1) {

      if (s.length() == 4) {
        this.input.setText(s + " ");
        this.input.setSelection(5);
      }
      if (s.length() == 9) {
        this.input.setText(s + " ");
        this.input.setSelection(10);
      }
      if (s.length() == 14) {
        this.input.setText(s + " ");
        this.input.setSelection(15);
      }
      if (s.length() == 19) {
        this.input.setText(s + " ");
        this.input.setSelection(20);
      }
    } else if (count == 0) {

      // A count of 0 means text was removed. Backspacing over the space in "1234 " leaves "1234",
      // which is then cut to "123", so the digit goes together with its separator.
      if (s.length() == 4) {
        this.input.setText(s.subSequence(0, s.length() - 1));
        this.input.setSelection(3);
      }
      if (s.length() == 9) {
        this.input.setText(s.subSequence(0, s.length() - 1));
        this.input.setSelection(8);
      }
      if (s.length() == 14) {
        this.input.setText(s.subSequence(0, s.length() - 1));
        this.input.setSelection(13);
      }
      if (s.length() == 19) {
        this.input.setText(s.subSequence(0, s.length() - 1));
        this.input.setSelection(18);
      }
    }

  }

  private final EditText input;
}

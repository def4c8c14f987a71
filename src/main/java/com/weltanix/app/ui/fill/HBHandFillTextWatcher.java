/*
 * Watches a text field of HBHandFillApp and locks the password and card number fields whenever the
 * edited text or the confirmation field has fewer than ten characters. It only ever locks;
 * HBHandFillClickListener unlocks the fields after validating.
 */
package com.weltanix.app.ui.fill;

import android.text.Editable;
import android.text.TextWatcher;

final class HBHandFillTextWatcher implements TextWatcher {
    final HBHandFillApp hbHandFill;

    HBHandFillTextWatcher(HBHandFillApp hbHandFill) {
        this.hbHandFill = hbHandFill;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The charSequence passed in holds the watched field's full new text, not just the changed
        // part.
        String confirmText = this.hbHandFill.confirmEdit.getText().toString();
        if (charSequence.length() < 10 || confirmText.length() < 10) {
            HBHandFillApp.lockFields(this.hbHandFill.passwordEdit, this.hbHandFill.cardNoEdit);
        }
    }
}

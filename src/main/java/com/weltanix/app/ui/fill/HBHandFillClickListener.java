/*
 * When charging another account, checks that the confirmation and phone fields each hold at least
 * ten characters. If either is shorter, it locks the password and card number fields and toasts a
 * prompt; otherwise it unlocks them. When charging one's own account, the check is skipped
 * entirely.
 */
package com.weltanix.app.ui.fill;

import android.view.View;

import com.weltanix.app.util.ToastMessage;

final class HBHandFillClickListener implements View.OnClickListener {
    final HBHandFillApp hbHandFill;

    HBHandFillClickListener(HBHandFillApp hbHandFill) {
        this.hbHandFill = hbHandFill;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.hbHandFill.chargeSelf) {
            String confirmText = this.hbHandFill.confirmEdit.getText().toString();
            String phoneText = this.hbHandFill.phoneEdit.getText().toString();
            if (confirmText.length() < 10 || phoneText.length() < 10) {
                HBHandFillApp.lockFields(this.hbHandFill.passwordEdit, this.hbHandFill.cardNoEdit);
                new ToastMessage(this.hbHandFill.activity, "请正确输入账号或手机号");
                return;
            }
            HBHandFillApp.unlockFields(this.hbHandFill.cardNoEdit, this.hbHandFill.passwordEdit);
        }
    }
}

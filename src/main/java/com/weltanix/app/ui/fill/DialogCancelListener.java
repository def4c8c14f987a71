/*
 * Forwards a dialog's cancel event to the owning activity as a synthetic back-key press, so
 * cancelling the dialog runs the same onKeyDown handling the activity applies to the back key.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    Activity activity;

    public DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Treat cancelling the dialog like pressing the back key
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

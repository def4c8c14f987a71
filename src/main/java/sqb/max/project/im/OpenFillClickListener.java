/*
 * Handles the open button of the push dialog: it records a click for the message with UTrack,
 * closes the dialog and starts the SQBFillApp activity with two boolean extras.
 */
package sqb.max.project.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weltanix.app.ui.fill.SQBFillApp;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class OpenFillClickListener implements View.OnClickListener {
    final PushDialogRunnable dialogRunnable;
    private final Context context;
    private final UMessage message;

    OpenFillClickListener(PushDialogRunnable dialogRunnable, Context context, UMessage message) {
        this.dialogRunnable = dialogRunnable;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the dismiss and the launch, so the click is recorded even if
        // starting the activity fails.
        UTrack.getInstance(context).trackMsgClick(message);
        dialogRunnable.handler.application.dialog.dismiss();
        Intent intent = new Intent(context, SQBFillApp.class);
        intent.putExtra("notify", true);
        intent.putExtra("CHARGE_SELF", true);
        // Required because the start goes through the application, not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogRunnable.handler.application.startActivity(intent);
    }
}

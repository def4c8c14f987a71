/*
 * Handles the dismiss button of the push dialog built by PushDialogRunnable. It reports the
 * message as dismissed to Umeng's UTrack, then closes the dialog held on the application, which it
 * reaches through the runnable's handler.
 */
package sqb.max.project.im;

import android.content.Context;
import android.view.View;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class DismissClickListener implements View.OnClickListener {
    final PushDialogRunnable dialogRunnable;
    private final Context context;
    private final UMessage message;
    DismissClickListener(PushDialogRunnable dialogRunnable, Context context, UMessage message) {
        this.dialogRunnable = dialogRunnable;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        UTrack.getInstance(context).trackMsgDismissed(message);
        dialogRunnable.handler.application.dialog.dismiss();
    }
}

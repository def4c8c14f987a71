/*
 * Builds and shows the push popup for one Umeng message on the main thread. It stores the popup in
 * the application's shared dialog field so the two button listeners can close it.
 */
package sqb.max.project.im;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.message.entity.UMessage;
import com.weltanix.app.R;

final class PushDialogRunnable implements Runnable {

    final PushMessageHandler handler;
    private final Context context;
    private final UMessage message;

    PushDialogRunnable(PushMessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        // Closes any dialog still showing from an earlier message, so at most one popup from this
        // path is on screen.
        if (null != handler.application.dialog) {
            handler.application.dialog.dismiss();
        }
        handler.application.dialog = new Dialog(MaxApplication.appContext, R.style.dialog_untran);
        handler.application.dialog.setContentView(R.layout.um_popup_push);
        TextView msText = (TextView) handler.application.dialog
                .findViewById(R.id.um_popup_push_content);
        TextView titleText = (TextView) handler.application.dialog
                .findViewById(R.id.um_popup_push_title);
        // Must run before the title lookup, because it fills application.extras from this message.
        MaxApplication.fillExtras(handler.application, message);
        if (handler.application.extras.containsKey("title")) {
            titleText.setText(handler.application.extras.get("title").toString());
        } else {
            titleText.setText("温馨提示");
        }
        msText.setText(message.custom);
        titleText.setVisibility(View.VISIBLE);
        handler.application.dialog.findViewById(R.id.um_popup_dismiss).setOnClickListener(
                new DismissClickListener(this, context, message));
        handler.application.dialog.findViewById(R.id.um_popup_open).setOnClickListener(
                new OpenFillClickListener(this, context, message));
        // With both disabled, back and outside taps do nothing, so only the two buttons close it.
        handler.application.dialog.setCancelable(false);
        handler.application.dialog.setCanceledOnTouchOutside(false);
        // A system alert window lets a dialog built on the application context appear over other
        // apps. Android requires the overlay permission for this type.
        handler.application.dialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        handler.application.dialog.show();
    }
}

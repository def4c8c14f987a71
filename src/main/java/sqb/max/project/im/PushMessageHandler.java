/*
 * Receives Umeng custom messages and posts each one as a PushDialogRunnable to a handler on the
 * application's main looper. The dialog that runnable builds must be created on the UI thread.
 */
package sqb.max.project.im;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler extends UmengMessageHandler{

    final MaxApplication application;
    PushMessageHandler(MaxApplication application){
        this.application = application;
    }
    @Override
    public final void dealWithCustomMessage(Context context, final UMessage msg) {
        Handler handler = new Handler(application.getMainLooper());
        handler.post(new PushDialogRunnable(this, msg, context));
    }

}

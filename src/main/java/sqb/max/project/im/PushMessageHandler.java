package sqb.max.project.im;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;

final class PushMessageHandler extends UmengMessageHandler{

    final MaxApplication application;
    PushMessageHandler(MaxApplication application){
        this.application = application;
    }
    @Override
    public final void dealWithCustomMessage(Context context, final com.umeng.message.a.a_2 msg) {
        Handler handler = new Handler(application.getMainLooper());
        handler.post(new PushDialogRunnable(this, msg, context));
    }

}

package sqb.max.project.im;

import android.content.Context;

import com.weltanix.app.util.AppLog;
import com.umeng.message.UmengNotificationClickHandler;

final class PushActionHandler extends UmengNotificationClickHandler {

    final MaxApplication application;

    PushActionHandler(MaxApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 arg1) {
        AppLog.logInfo("通知栏自定义操作推送消息内容----" + arg1.l);
    }
}

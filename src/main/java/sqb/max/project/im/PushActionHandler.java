/*
 * Umeng notification-click handler whose custom-action hook only logs the message's custom payload
 * and opens nothing. The stored application is not read by this method.
 */
package sqb.max.project.im;

import android.content.Context;

import com.weltanix.app.util.AppLog;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class PushActionHandler extends UmengNotificationClickHandler {

    final MaxApplication application;

    PushActionHandler(MaxApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage message) {
        AppLog.logInfo("通知栏自定义操作推送消息内容----" + message.custom);
    }
}

/*
 * Main-loop handler that drives push delivery. A 0xFFFFF000 message restarts the service if it is
 * gone, starts a pull request thread and reschedules itself. A 5696 message carries a finished
 * NotifyPullRequest, whose packets are stored, acknowledged, counted as unread and shown. A 5856
 * message carries a statistics request result, which is only logged.
 */
package com.weltanix.app.service;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.model.PushPacket;
import com.weltanix.app.ui.activity.HBComMessageApp;
import com.weltanix.app.util.AppLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.NotifyPullRequest;
import sqb.max.webinterface.PortalBatchRequest;

/**
 * Service's handler: shows the pulled push messages, reports the statistics results and schedules the periodic pull
 */
final class PushMessageHandler extends Handler {

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // 收到推送消息,进行显示
            case 5696: {
                AppLog.logError("sevice", "--------------");
                final NotifyPullRequest req = (NotifyPullRequest) msg.obj;
                // The whole batch replaces the application's current packet list.
                MaxApplication.getInstance().pushPackets = req.notifies;
                final int mLen = req.notifies.size();
                MaxApplication.setTimeStamp(req.getTimeStamp());
                // 弹窗项
                int alertIndex = -1;

                final Map<String, Integer> typenum = new HashMap<String, Integer>();
                Integer i;
                PushPacket packet;
                final Map<String, Integer> typeIndex = new HashMap<String, Integer>();

                for (i = 0; i < mLen; i++) {

                    packet = (PushPacket) req.getNotifies().get(i);

                    // Later packets overwrite earlier ones, so each push type keeps its last index
                    // and only that packet is shown.
                    typeIndex.put(packet.getPushType(), i); // 将pushtype对应的packet index存入hashmap
                    if (packet.getPushAction() == PushPacket.ACTIONALERT) {

                        // Likewise keeps the last alert in the batch; only that packet can open a
                        // popup.
                        alertIndex = i;
                    }
                    // 保存到消息表
                    SmsRecordStore.insertSms(packet);
                    // One arrived report per packet, each on its own thread.
                    Thread t = new Thread(new PortalBatchRequest(BackstageService.handler, "arrived", packet.getBatchId()));
                    t.start();
                    if (typenum.containsKey(packet.getPushType())) {
                        typenum.put(packet.getPushType(), typenum.get(packet.getPushType()) + 1);
                    } else {
                        typenum.put(packet.getPushType(), 1);
                    }

                }
                // 通知消息界面刷新
                if (mLen > 0) {
                    BackstageService.instance.sendBroadcast(new Intent("SQB_PUSH_ACTION"));
                }
                // Unread counts grow by the per-type totals; for example, two news packets and one
                // game packet add 2 and 1.
                if (typenum.size() > 0) {
                    final Iterator typ = typenum.keySet().iterator();
                    while (typ.hasNext()) {
                        final String type = (String) typ.next();
                        final int num = typenum.get(type);
                        MaxApplication.addUnreadCount(type, num);
                    }

                }

                // Example: news(notice), news(alert), game(notice) give typeIndex news→1, game→2
                // and alertIndex 1, so packet 1 opens the popup and packet 2 posts a notification.
                // HashMap order is unspecified, so types may be shown in any order.
                for (final int pos : typeIndex.values()) {
                    BackstageService.showPushPacket((PushPacket) req.notifies.get(pos), pos, alertIndex);
                }

                try {
                    // Refreshes the message list tab only when the "find" activity is the one
                    // currently shown; any failure here is printed and ignored.
                    if (MaxApplication.getInstance().getMainScreen() != null && MaxApplication.getInstance().getMainScreen().getCurrentActivity() != null && MaxApplication.getInstance().getMainScreen().getLocalActivityManager().getActivity("find") != null
                                    && MaxApplication.getInstance().getMainScreen().getLocalActivityManager().getActivity("find").equals(MaxApplication.getInstance().getMainScreen().getCurrentActivity())) {

                        final HBComMessageApp messagetap = (HBComMessageApp) MaxApplication.getInstance().getMainScreen().getLocalActivityManager().getActivity("find");
                        BackstageService.instance.getApplicationContext();
                        messagetap.refresh();
                    }
                } catch (final Exception e) {

                    e.printStackTrace();
                }

                break;
            }
            case 5856:
                // 统计接口的请求结果
                if (((PortalBatchRequest) msg.obj).isSuccess()) {

                    AppLog.logError("----------请求统计接口成功--------------");
                } else {
                    AppLog.logError("----------请求统计接口失败--------------");
                }

                break;
            case 0xFFFFF000:
                // Drops any already-queued tick so repeated triggers, such as onCreate after a
                // restart, leave one pending cycle.
                BackstageService.handler.removeMessages(0xFFFFF000);

                boolean isStop = true;
                if (BackstageService.activityManager != null) {
                    // 当发现service不再运行时，启动该service
                    final List<ActivityManager.RunningServiceInfo> serviceList = BackstageService.activityManager.getRunningServices(Integer.MAX_VALUE);
                    for (final ActivityManager.RunningServiceInfo info : serviceList) {
                        if (info.service.getClassName().equals(BackstageService.class.getName())) {
                            isStop = false;
                        }
                    }
                }

                if (isStop && BackstageService.instance != null) {
                    BackstageService.instance.startService(new Intent(BackstageService.instance, BackstageService.class));
                    AppLog.logError("sevice", "--------------开启服务");
                }

                // 请求查询最新未读消息发送
                Thread t = new Thread(new NotifyPullRequest(BackstageService.handler, MaxApplication.getPullParameter()));
                t.start();

                // Next cycle after notifyIntervalMinutes; the default 15 gives 1000*60*15 = 900000
                // ms.
                sendEmptyMessageDelayed(0xFFFFF000, 1000 * 60 * BackstageService.notifyIntervalMinutes);

                break;
        }
    }
}

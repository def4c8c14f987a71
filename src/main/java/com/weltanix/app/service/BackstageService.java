/*
 * Background service that keeps the push pull loop alive and shows pulled messages while the app
 * is not in the foreground. onCreate caches the system managers, registers PushReceiver for
 * notification taps and posts the first 0xFFFFF000 message to PushMessageHandler, which pulls from
 * the server and reschedules itself. For each packet the handler picks, showPushPacket builds the
 * target intent and, depending on the packet's action, opens a system-level popup dialog or posts
 * a notification whose tap is routed back through PushReceiver. State is shared through static
 * fields set in onCreate.
 */
package com.weltanix.app.service;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.model.PushPacket;
import com.weltanix.app.ui.activity.HBNewsActivity;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.BitmapUtil;

import java.util.UUID;

import sqb.max.project.im.MaxApplication;

/**
 * 该类为主service 主要实现 1.定时器 ：定时向服务器请求最新推送消息 2.收到推送消息是展示消息 3.全局handle 4.收到消息回馈给服务器端
 */

public class BackstageService extends Service {

    static ActivityManager activityManager = null;
    static String packageName = "";
    /**
     * Minutes between server pulls; PushMessageHandler reads it each time it reschedules, so a
     * change takes effect on the next cycle.
     */
    public static int notifyIntervalMinutes = 15;
    static NotificationManager notificationManager;

    private static PushReceiver receiver = new PushReceiver();
    static Handler handler = new PushMessageHandler();

    /**
     * Set in onCreate; the handler, listeners and receiver use it as the Context for dialogs,
     * intents and requests.
     */
    static BackstageService instance;

    /**
     * Random per process; notification broadcasts carry it and PushReceiver ignores any broadcast
     * without a matching value.
     */
    static final String broadcastToken = UUID.randomUUID().toString();

    /**
     * 应用不在前台时，按推送方式以弹窗或通知展示消息
     */
    static void showPushPacket(PushPacket packet, int pos, int alertIndex) {
        try {
            // Only acts when our package is not the top task and the packet is not show-only;
            // while the app is in front nothing is displayed here.
            if (!activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(packageName)
                    && packet.getPushAction() != PushPacket.ACTIONSHOW) {

                Intent intent = null;
                String pushType = packet.getPushType();
                Bundle bundle = new Bundle();
                bundle.putString("type", pushType);
                bundle.putBoolean("notify", true);

                // A non-blank intent action means a custom target; extras are parsed from pairs
                // split on ';', each split at its first '=', so ";a=1;b=x=y" adds a=1 and b=x=y,
                // and pieces without '=' are dropped.
                if (packet.getIntentAction() != null && packet.getIntentAction().trim().length() > 0) {
                    AppLog.logError("intent==========" + packet.getIntentAction());
                    final String sExtra = packet.getIntentExtra();
                    if (sExtra != null && sExtra.length() > 0) {
                        final String[] sPairs = sExtra.split(";");
                        for (final String sPair : sPairs) {
                            final int iSepIndex = sPair.indexOf("=");
                            if (iSepIndex != -1) {
                                bundle.putString(sPair.substring(0, iSepIndex), sPair.substring(iSepIndex + 1, sPair.length()));
                            }
                        }
                    }
                    intent = MaxApplication.createIntent(instance, packet.getIntentAction(), packet.getIntentUri(), bundle);
                }
                // Falls back to the message detail screen when no custom intent was built or
                // createIntent returned null.
                if (intent == null) {
                    // 没有使用intent，即转到消息内容显示界面
                    intent = new Intent(instance, HBNewsActivity.class);
                    intent.putExtras(bundle);
                }
                // Needed because the intent is started from a service Context rather than an
                // Activity; reorder brings an existing instance forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // The popup appears only for the alert packet the handler chose, since alertIndex
                // is the last alert position in the batch.
                if (packet.getPushAction() == PushPacket.ACTIONALERT && pos == alertIndex) {

                    // Opening the popup counts as reading one message of this type, and the count
                    // is only lowered while it is above zero.
                    if (MaxApplication.getUnreadCount(pushType) > 0) {
                        MaxApplication.addUnreadCount(pushType, -1);
                    }
                    final Dialog alertDialog = new Dialog(instance, R.style.popup_dialog_style);
                    alertDialog.setContentView(R.layout.popup_dialog_layout);
                    final ImageView adsImage = (ImageView) alertDialog.findViewById(R.id.popup_dialog_pic);
                    final TextView adsContent = (TextView) alertDialog.findViewById(R.id.popup_dialog_context);
                    final TextView adstitle = (TextView) alertDialog.findViewById(R.id.popup_dialog_title);

                    adstitle.setText(packet.getPushTitle());
                    adsContent.setText(packet.getContentText());
                    final String imgUrl = packet.getPushIcon();

                    // Without an icon only the title is shown.
                    if (imgUrl != null && imgUrl.length() > 0) {
                        adsImage.setVisibility(View.VISIBLE);
                        Drawable drawable = null;
                        // A cached image is shown at once; otherwise the load is asynchronous and
                        // DrawableLoadCallback fills the view later.
                        drawable = DrawableManager.getInstance().getCachedDrawable(imgUrl);
                        if (drawable != null) {
                            adsImage.setImageBitmap(BitmapUtil.adjustBitmap(BitmapUtil.toBitmap(drawable)));
                        } else {
                            DrawableManager.getInstance().loadDrawable(imgUrl, imgUrl, new DrawableLoadCallback(adsImage));
                        }

                    } else {
                        adstitle.setVisibility(View.VISIBLE);
                    }

                    alertDialog.findViewById(R.id.popup_dialog_exit).setOnClickListener(new CloseClickListener(packet, alertDialog));
                    alertDialog.findViewById(R.id.popup_dialog_bottom).setOnClickListener(new FillClickListener(packet, intent, alertDialog));

                    // The dialog can only be closed through its two buttons, each of which reports
                    // to the server before dismissing.
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    // A system alert window type lets the dialog appear from a service without an
                    // Activity.
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 设置类型

                    alertDialog.show();
                } else if (packet.getPushAction() == PushPacket.ACTIONNOTICE) {

                    final Notification notice = new Notification(R.drawable.sqb_logo, packet.getPushChannelName(), System.currentTimeMillis());
                    notice.defaults |= Notification.DEFAULT_SOUND;
                    notice.flags = Notification.FLAG_AUTO_CANCEL;
                    // Taps go to PushReceiver via a package-scoped broadcast carrying the real
                    // target intent, type, batch id and token.
                    final Intent notificationIntent = new Intent("notifyBroadcast");
                    notificationIntent.setPackage(instance.getPackageName());
                    notificationIntent.putExtra("useIntent", intent);
                    notificationIntent.putExtra("type", pushType);
                    notificationIntent.putExtra("batchid", packet.getBatchId());
                    notificationIntent.putExtra("token", broadcastToken);
                    // pushType.hashCode() is both request code and notification id, so a newer
                    // packet of the same type replaces the earlier notification and its extras.
                    final PendingIntent pe = PendingIntent.getBroadcast(instance, pushType.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notice.setLatestEventInfo(instance, packet.getPushChannelName(), packet.getPushTitle(), pe);
                    notificationManager.notify(pushType.hashCode(), notice);

                }
            }
        } catch (final Exception ex) {
            // Any exception, such as a null pushType reaching hashCode, is only printed, so the
            // handler's loop over packets goes on.
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky so the system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (handler != null) {
            // Kicks off the pull cycle; the handler reschedules itself from then on.
            handler.sendEmptyMessage(0xFFFFF000);
        }

        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        registerReceiver(receiver, new IntentFilter("notifyBroadcast"));

        packageName = getPackageName();
        instance = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}

/*
 * Handles taps on push notifications: accepts only broadcasts carrying this process's token,
 * reports fillPage for the batch, takes one off the type's unread count and launches the intent
 * wrapped in the broadcast.
 */
package com.weltanix.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.PortalBatchRequest;

final class PushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Notifications posted by an earlier process carry that process's token, so they are
        // ignored as well.
        if (!BackstageService.broadcastToken.equals(intent.getStringExtra("token"))) {
            return;
        }
        String batchId = intent.getStringExtra("batchid");
        String type = intent.getStringExtra("type");

        Thread t = new Thread(new PortalBatchRequest(BackstageService.handler, "fillPage",
                        batchId));
        t.start();
        if (MaxApplication.getUnreadCount(type) > 0) {
            MaxApplication.addUnreadCount(type, -1);
        }

        final Intent useIntent = (Intent) intent
                        .getParcelableExtra("useIntent");

        MaxApplication.launchIntent(BackstageService.instance, useIntent);
    }

}

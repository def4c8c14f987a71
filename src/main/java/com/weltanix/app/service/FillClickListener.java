/*
 * Enter button handler for the push popup: reports a fillPage event for the batch id, opens the
 * intent showPushPacket built, and closes the dialog.
 */
package com.weltanix.app.service;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.weltanix.app.model.PushPacket;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.PortalBatchRequest;

/**
 * 弹出窗口的进入按键监听器
 */
final class FillClickListener implements View.OnClickListener {

    private final PushPacket pushContent;
    private final Intent intent;
    private final Dialog dialog;

    FillClickListener(PushPacket pushPacket, Intent i, Dialog d) {
        pushContent = pushPacket;
        intent = i;
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        // Same fillPage report PushReceiver sends when a notification is tapped, so both paths
        // count an open the same way.
        final Thread t = new Thread(new PortalBatchRequest(BackstageService.handler, "fillPage",
                        pushContent.getBatchId()));
        t.start();

        MaxApplication.launchIntent(BackstageService.instance, intent);
        dialog.dismiss();
    }

}

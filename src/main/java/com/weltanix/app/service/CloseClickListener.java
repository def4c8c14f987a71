/*
 * Close button handler for the push popup: reports a closeWindow event for the packet's batch id
 * on a new thread, then dismisses the dialog.
 */
package com.weltanix.app.service;

import android.app.Dialog;
import android.view.View;

import com.weltanix.app.model.PushPacket;

import sqb.max.webinterface.PortalBatchRequest;

/**
 * 弹出窗口的关闭窗口按键监听器
 */
final class CloseClickListener implements View.OnClickListener {

    private final PushPacket pushContent;
    private final Dialog dialog;

    CloseClickListener(PushPacket c, Dialog d) {
        pushContent = c;
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        // Runs on its own thread so the click returns at once; the result is posted to
        // BackstageService.handler.
        Thread t = new Thread(new PortalBatchRequest(BackstageService.handler, "closeWindow",
                        pushContent.getBatchId()));
        t.start();
        dialog.dismiss();
    }

}

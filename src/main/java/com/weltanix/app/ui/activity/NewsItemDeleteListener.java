/*
 * Handles the one-item dialog shown by NewsItemLongClickListener. Choosing index 0 removes the
 * packet from the activity's list and from SmsRecordStore, refreshes the list and shows a toast.
 * Any other index is ignored.
 */
package com.weltanix.app.ui.activity;

import android.content.DialogInterface;

import java.util.Iterator;

import com.weltanix.app.model.PushPacket;
import com.weltanix.app.util.ToastMessage;
import sqb.max.data.config.SmsRecordStore;

final class NewsItemDeleteListener implements DialogInterface.OnClickListener {

    final NewsItemLongClickListener listener;

    private final PushPacket pushPacket;

    NewsItemDeleteListener(NewsItemLongClickListener listener, PushPacket pushPacket) {
        this.listener = listener;
        this.pushPacket = pushPacket;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (i) {
        case 0:
            // Matching is by date, so every packet with this packet's timestamp leaves the list,
            // not only the pressed one. Iterator.remove is used so that removing during the walk
            // does not throw ConcurrentModificationException.
            Iterator<PushPacket> iterator = listener.adapter.activity.items.iterator();

            while (iterator.hasNext()) {
                PushPacket packet = iterator.next();
                if (packet.getDate().equals(pushPacket.getDate())) {
                    iterator.remove();
                }
            }

            if (listener.adapter.activity.items.size() == 0) {
                listener.adapter.activity.finish();
            }
            // Refreshing also runs when the list emptied and the activity finished. The database
            // delete below matches the date as epoch milliseconds in text together with the push
            // type.
            listener.adapter.activity.adapter.notifyDataSetChanged();
            // 从数据库中删除
            SmsRecordStore.deleteSmsWhereColumns(new String[] { "date", "type" },
                    new String[] { new StringBuilder(String.valueOf(pushPacket.getDate().getTime())).toString(),
                            pushPacket.getPushType() });
            new ToastMessage(listener.adapter.activity, "删除成功");
            break;
        default:
            break;
        }
    }
}

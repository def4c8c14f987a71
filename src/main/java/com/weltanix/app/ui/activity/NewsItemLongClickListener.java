/*
 * Handles a long press on a news row by showing a dialog with a single delete option. The dialog
 * is titled with the channel name of the first list item, and choosing the option passes the row's
 * packet to NewsItemDeleteListener.
 */
package com.weltanix.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.weltanix.app.model.PushPacket;

final class NewsItemLongClickListener implements View.OnLongClickListener {
    final NewsListAdapter adapter;

    private final PushPacket pushPacket;

    NewsItemLongClickListener(NewsListAdapter adapter, PushPacket pushPacket) {
        this.adapter = adapter;
        this.pushPacket = pushPacket;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The title comes from items.get(0), not from the pressed packet, so the list must not be
        // empty here.
        new AlertDialog.Builder(adapter.activity)
                .setTitle(adapter.activity.items.get(0).getPushChannelName())
                .setItems(new String[] { "删除" }, new NewsItemDeleteListener(this, pushPacket)).show();
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }
}

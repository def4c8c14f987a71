/*
 * Opens the target of a tapped news row according to its PushPacket's push type. The types "feed"
 * and "misscall" open MaxContactDetail for the sender's number. The types "adv", "news" and "busi"
 * open HBInnerWebView on the packet's link with a fixed title. The types "missmes" and "info" do
 * nothing, and any other type opens the link titled with the activity's title. A new listener is
 * made for each row binding and holds that row's packet.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.weltanix.app.model.PushPacket;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.AppLog;

final class NewsItemClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    private final PushPacket pushPacket;
    /**
     * This bundle is reused on every tap of the row; the packet and its type never change, so the
     * same keys are written each time.
     */
    private Bundle bundle;

    NewsItemClickListener(NewsListAdapter adapter, PushPacket pushPacket) {
        this.adapter = adapter;
        this.pushPacket = pushPacket;

        bundle = new Bundle();
    }

    @Override
    public final void onClick(View v) {

        // 按照不同的push类型跳转不同的内部activity
        AppLog.logDebug(pushPacket.getPushType());
        // getPushType must not return null, because equals is called on it in each branch.
        if (pushPacket.getPushType().equals("feed")) {
            Bundle b = new Bundle();
            b.putString("number", pushPacket.getPushFrom());
            ActivityNavigator.startActivity(adapter.activity, MaxContactDetail.class, b);

        } else if (pushPacket.getPushType().equals("adv")) {
            bundle.putString("title", "精品推荐");
            bundle.putString("url", pushPacket.getPushLink());
            ActivityNavigator.startActivity(adapter.activity, HBInnerWebView.class, bundle);

        } else if (pushPacket.getPushType().equals("news")) {

            bundle.putString("title", "掌上新闻");
            bundle.putString("url", pushPacket.getPushLink());
            ActivityNavigator.startActivity(adapter.activity, HBInnerWebView.class, bundle);

        } else if (pushPacket.getPushType().equals("missmes")) {

            // missmes 类型不跳转

        } else if (pushPacket.getPushType().equals("busi")) {

            Log.e("xyz", "pushPacket===" + pushPacket.toString());

            bundle.putString("title", "最新优惠");
            // Only the "busi" branch puts "mode" = true into the extras.
            bundle.putBoolean("mode", true);

            bundle.putString("url", pushPacket.getPushLink());
            ActivityNavigator.startActivity(adapter.activity, HBInnerWebView.class, bundle);

        } else if (pushPacket.getPushType().equals("misscall")) {

            Bundle b = new Bundle();
            b.putString("number", pushPacket.getPushFrom());
            ActivityNavigator.startActivity(adapter.activity, MaxContactDetail.class, b);

        } else if (!pushPacket.getPushType().equals("info")) {
            bundle.putString("title", adapter.activity.title);
            bundle.putString("url", pushPacket.getPushLink());
            ActivityNavigator.startActivity(adapter.activity, HBInnerWebView.class, bundle);
        }
    }
}

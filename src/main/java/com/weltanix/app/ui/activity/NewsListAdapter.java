/*
 * Binds HBNewsActivity.items into news rows and groups neighbouring packets with equal dates into
 * one visual block. getView compares each item's date with its neighbours' and picks one of four
 * layouts: a standalone row (bindCenterBubble), a block header (bindSingleBubble), a block middle,
 * or a block end (bindSeparatorBubble). It then shows a cached icon or starts an asynchronous
 * load, attaches new click and long-click listeners, and fills the text through
 * HBNewsActivity.bindNewsItem. The holder's bubble views are moved in and out of the content
 * layout as rows are reused.
 */
package com.weltanix.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import com.weltanix.app.R;
import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.model.PushPacket;
import com.weltanix.app.util.AppLog;
import sqb.max.data.config.CallRecordStore;
import sqb.max.project.im.MaxApplication;

final class NewsListAdapter extends BaseAdapter {
    final HBNewsActivity activity;

    NewsListAdapter(HBNewsActivity activity) {
        this.activity = activity;
    }

    /**
     * Lays out a packet that stands alone, with the right bubble as the only child. A packet with
     * an icon becomes a large-image card. A packet without one becomes a text row two thirds of
     * the screen wide, showing the channel icon from the app's icon cache. Type "info" loses its
     * icon first, so it always takes the text layout.
     */
    private void bindCenterBubble(View v, TextView dateLabel,
            PushPacket pushPacket, NewsItemViewHolder holder) {
        // This is the same view that getView stores in holder.contentLayout, because both come
        // from R.id.news_item_content_layout.
        LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.news_item_content_layout);
        // removeAllViews must run before addView because a recycled row may still hold this or
        // another bubble; adding a view that already has a parent throws IllegalStateException.
        contentLayout.removeAllViews();
        contentLayout.addView(holder.rightBubble);

        ImageView bubbleIcon = (ImageView) contentLayout
                .findViewById(R.id.chat_avatar);
        bubbleIcon.setImageResource(R.drawable.full_content_bac_a);
        contentLayout.findViewById(R.id.chat_time).setVisibility(View.VISIBLE);

        ImageView avatar = (ImageView) v.findViewById(R.id.news_item_avatar);

        if (pushPacket.getPushType().equals("info")) {
            contentLayout.setBackgroundResource(R.drawable.full_content_bg);
            // Clearing the icon changes the packet itself, so the icon lookup in getView and any
            // later binding also see null.
            pushPacket.setPushIcon(null);
        }

        if (pushPacket.getPushIcon() != null) {

            // 单大图消息
            contentLayout.setBackgroundResource(R.xml.reader_news_one_item);
            dateLabel.setVisibility(View.VISIBLE);
            dateLabel.setText(CallRecordStore.formatRelativeTime(pushPacket
                    .getDate()));
            contentLayout.findViewById(R.id.full_content_left).setVisibility(
                    View.VISIBLE);
            contentLayout.findViewById(R.id.full_content_right).setVisibility(
                    View.VISIBLE);

        } else {

            // 单文本消息
            avatar.setVisibility(View.VISIBLE);

            // drawable重复利用
            Drawable contactPhoto = (Drawable) MaxApplication.getInstance().iconCache
                    .get(pushPacket.getPushChannelIconUrl());

            /**
             * 图标加载
             */
            if (contactPhoto != null) {
                Drawable drawable = contactPhoto;
                // 设置显示的图标
                avatar.setImageDrawable(drawable);
            }
            contentLayout.findViewById(R.id.chat_avatar).setVisibility(
                    View.GONE);
            // For example, a screenWidth of 720 gives a width of 480. getView resets the width to
            // FILL_PARENT before every bind, so this width does not carry over to other layouts.
            contentLayout.getLayoutParams().width = activity.screenWidth * 2 / 3;
            contentLayout.findViewById(R.id.full_content_left).setVisibility(
                    View.GONE);
            contentLayout.findViewById(R.id.full_content_right).setVisibility(
                    View.GONE);
            dateLabel.setVisibility(View.VISIBLE);
            dateLabel.setText(CallRecordStore.formatRelativeTime(pushPacket
                    .getDate()));

        }

    }
    
	/**
	 * Starts a same-date block with the header background and the centre bubble stretched to full
	 * width. The bubble's own time is hidden, and the date label above the block is shown once.
	 */
	private static void bindSingleBubble(LinearLayout contentLayout,
			TextView dateLabel, PushPacket pushPacket, NewsItemViewHolder holder) {
		contentLayout.setBackgroundResource(R.xml.reader_news_multi_header);
		contentLayout.removeAllViews();
		contentLayout.addView(holder.centerBubble);

		holder.centerBubble.getLayoutParams().width = LayoutParams.FILL_PARENT;

		contentLayout.findViewById(R.id.chat_time).setVisibility(
				View.GONE);

		dateLabel.setVisibility(View.VISIBLE);
		dateLabel.setText(CallRecordStore.formatRelativeTime(pushPacket
				.getDate()));
	}

    /**
     * Ends a block with the bottom background and the left bubble showing full_content_bac_c. It
     * shows no time and sets no date, because the block's header already shows the date.
     */
    private static void bindSeparatorBubble(LinearLayout contentLayout,
			NewsItemViewHolder holder) {
		contentLayout.setBackgroundResource(R.xml.reader_news_multi_bottom);
		contentLayout.removeAllViews();
		contentLayout.addView(holder.leftBubble);

		ImageView bubbleIcon = (ImageView) contentLayout.findViewById(R.id.chat_avatar);
		bubbleIcon.setImageResource(R.drawable.full_content_bac_c);

		contentLayout.findViewById(R.id.chat_time).setVisibility(View.GONE);
	}

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PushPacket item = activity.items.get(position);
        // 需要布局
        if (view == null) {
            // 填充布局
            view = LayoutInflater.from(activity).inflate(R.layout.news_item, null);
            // 找到控件
            NewsItemViewHolder holder = new NewsItemViewHolder();
            holder.contentLayout = (LinearLayout) view
                    .findViewById(R.id.news_item_content_layout);
            holder.avatar = (ImageView) view.findViewById(R.id.news_item_avatar);
            holder.title = (TextView) view.findViewById(R.id.news_item_title);
            holder.leftBubble = LayoutInflater.from(activity).inflate(
                    R.layout.full_content_bubble_left, null);
            holder.rightBubble = LayoutInflater.from(activity).inflate(
                    R.layout.full_content_bubble_right, null);
            holder.centerBubble = LayoutInflater.from(activity).inflate(
                    R.layout.full_content_bubble_center, null);

            view.setTag(holder);
        }

        NewsItemViewHolder holder = (NewsItemViewHolder) view.getTag();

        // 一些初始化
        holder.title.setVisibility(View.GONE);
        // Every bind resets the title, width and avatar, because a recycled row may still carry
        // another layout's settings, such as the two-thirds width.
        holder.contentLayout.getLayoutParams().width = LayoutParams.FILL_PARENT;
        holder.avatar.setVisibility(View.GONE);

        // 一条信息或者有两条信息 但是两条是同日
        if (activity.items.size() == 1
                || (activity.items.size() == 2 && activity.items.get(0).getDate()
                        .equals(activity.items.get(1).getDate()))) {

            // This case covers a list of one packet, or of two packets with the same date. A
            // single packet stands alone, while two same-date packets become a header at position
            // 0 and a block end at position 1.
            if (activity.items.size() == 1) {
                bindCenterBubble(view, holder.title, item, holder);
            } else {
                if (position == 0) {
                    bindSingleBubble(holder.contentLayout, holder.title, item,
                            holder);
                } else {
                    bindSeparatorBubble(holder.contentLayout, holder);
                }
            }

        } else if (activity.items.size() == 2
                && !activity.items.get(0).getDate()
                        .equals(activity.items.get(1).getDate())) {
            // When there are two packets with different dates, each of them stands alone.
            bindCenterBubble(view, holder.title, item, holder);

        } else {

            // 第一条接下来的这一条不同分组
            if (position == 0
                    && !item.getDate().equals(
                            activity.items.get(position + 1).getDate())) {
                // With three or more items, position 0 compares only with position 1 and the last
                // position only with the one before it, so no index leaves the list.
                bindCenterBubble(view, holder.title, item, holder);

            } else if (position == 0
                    && item.getDate().equals(
                            activity.items.get(position + 1).getDate())) {
                bindSingleBubble(holder.contentLayout, holder.title, item,
                        holder);

            } else if (position + 1 == activity.items.size()
                    && !item.getDate().equals(
                            activity.items.get(position - 1).getDate())) {
                bindCenterBubble(view, holder.title, item, holder);

            } else if (position + 1 == activity.items.size()
                    && item.getDate().equals(
                            activity.items.get(position - 1).getDate())) {
                bindSeparatorBubble(holder.contentLayout, holder);

            } else {
                // Inner rows compare with both neighbours. For example, with dates A, A, A, B,
                // position 1 matches both neighbours and takes the middle style. Position 2
                // matches only the previous row and ends the block, and position 3 differs from
                // position 2 and stands alone.
                Date currentDate = activity.items.get(position).getDate();
                Date prevDate = activity.items.get(position - 1).getDate();
                Date nextDate = activity.items.get(position + 1).getDate();

                if (currentDate.equals(prevDate) && currentDate.equals(nextDate)) {
                    LinearLayout itemLayout = holder.contentLayout;
                    // The middle style builds the same views as a block end and differs only in
                    // the multi_middle background.
                    itemLayout.setBackgroundResource(R.xml.reader_news_multi_middle);
                    itemLayout.removeAllViews();
                    itemLayout.addView(holder.leftBubble);

                    ImageView bubbleIcon = (ImageView) itemLayout.findViewById(R.id.chat_avatar);
                    bubbleIcon.setImageResource(R.drawable.full_content_bac_c);
                    itemLayout.findViewById(R.id.chat_time).setVisibility(
                            View.GONE);

                } else if (currentDate.equals(prevDate)) {
                    bindSeparatorBubble(holder.contentLayout, holder);

                } else if (currentDate.equals(nextDate)) {
                    bindSingleBubble(holder.contentLayout, holder.title, item,
                            holder);
                } else {
                    bindCenterBubble(view, holder.title, item, holder);
                }
            }
        }

        TextView newsContentView = (TextView) view
                .findViewById(R.id.news_item_content);
        TextView chatTimeView = (TextView) view.findViewById(R.id.chat_time);
        ImageView chatAvatar = (ImageView) view.findViewById(R.id.chat_avatar);
        DrawableManager.getInstance();
        Drawable contactPhoto = com.weltanix.app.contacts.DrawableManager
                .getCachedDrawable(item.getPushIcon());

        // A cached icon is shown at once. Otherwise the content layout is tagged with the icon URL
        // plus the position, so icon "a.png" at position 3 gives the tag "a.png3", which the load
        // callback looks up.
        if (contactPhoto != null) {
            // 发现已存在此图像，则设置
            chatAvatar.setImageDrawable(contactPhoto);
            chatAvatar.setVisibility(View.VISIBLE);
        } else {
            // 不存在，异步加载图片
            if (!activity.loaded) {
                // While activity.loaded is false, each uncached icon starts a load here. Once it
                // is true, the row is only tagged, so a later lookup by that tag can still find
                // it.
                if (item.getPushIcon() == null) {
                    AppLog.logDebug("没图片");
                    // A null tag means that no asynchronous result can match this row.
                    holder.contentLayout.setTag(null);
                } else {

                    holder.contentLayout.setTag(item.getPushIcon() + position);
                    DrawableManager.getInstance().loadDrawable(
                            item.getPushIcon() + position, item.getPushIcon(),
                            new NewsAdapterImageListener(this));
                }
            } else {
                if (item.getPushIcon() == null) {
                    AppLog.logDebug("没图片");
                    holder.contentLayout.setTag(null);
                } else {
                    holder.contentLayout.setTag(item.getPushIcon() + position);
                    AppLog.logDebug("contenttag" + item.getPushIcon() + position);
                }
            }
        }

        // New listeners are created on each bind so they capture the current item rather than the
        // item the recycled row showed before.
        view.setOnClickListener(new NewsItemClickListener(this, item));
        view.setOnLongClickListener(new NewsItemLongClickListener(this, item));
        HBNewsActivity.bindNewsItem(item, newsContentView, chatTimeView);

        return view;
    }
}

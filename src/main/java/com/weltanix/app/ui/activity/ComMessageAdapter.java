/*
 * Turns the owning screen's conversations list into list-view rows, one per MessageThread in list
 * order. Each row shows a resolved name, the body with smileys, a relative time and an unread
 * badge. A selection icon follows the owner's selectionMode flag, which is read on each getView,
 * so a change shows only when the rows are redrawn.
 */
package com.weltanix.app.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.ContactLookup;
import com.weltanix.app.util.SmileyParser;

import java.util.Date;

import sqb.max.data.config.CallRecordStore;
import sqb.max.calllog.MessageThread;

/**
 * 封装每个item的内容
 */
public final class ComMessageAdapter extends BaseAdapter {
	public ComMessageAdapter(HBComMessageApp app) {
		super();
		owner = app;
	}

	public final int getCount() {
		return owner.conversations.size();
	}

	public final Object getItem(int i) {
		return owner.conversations.get(i);
	}

	/**
	 * The position doubles as the id, so ids shift when conversations are added or removed.
	 */
	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A recycled row is reused as is, and only a missing one is inflated; every field below is
		// rewritten so no data from an earlier position remains.
		if (view == null) {

			inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.msg_list, null, false);

		}
		TextView displayNameView = (TextView) view.findViewById(R.id.display_name); 
		TextView displayInfoView = (TextView) view.findViewById(R.id.disp_info);
		view.findViewById(R.id.logo_layout);
		TextView ledView = (TextView) view.findViewById(R.id.led_text); // 消息条数
		ImageView logoView = (ImageView) view.findViewById(R.id.logo_view_id);
		TextView timeView = (TextView) view.findViewById(R.id.conversation_item_timei);
		MessageThread thread  = owner.conversations.get(i);

		                //返回特定的ContactInfo
		ContactInfo contactInfo = ContactLookup.findByNumber(thread.getKey(), owner);
		// Name order: a non-empty contact name found for the thread key wins, then the thread's
		// own display name, and the key itself when that name is empty.
		String displayName = thread.getDisplayName();
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.displayName)) {
			displayName = contactInfo.displayName;
		}  else if (displayName.equals("")) {
			displayName = thread.getKey();
		}

		//标题
		displayNameView.setText(displayName);
		//信息
		displayInfoView.setText(SmileyParser.getInstance(owner.context).addSmileys(thread.getBody()));
		//时间
		Date date = CallRecordStore.parseDate(thread.getDate(), "yyyy-MM-dd HH:mm:ss");
		// The stored date string is parsed with the yyyy-MM-dd HH:mm:ss pattern before being
		// turned into relative text.
		String dateText = CallRecordStore.formatRelativeTime(date);
		timeView.setText(dateText);

		//最新信息未读数目
		if (thread.getUnread() == 0) {
			// A zero unread count hides the badge entirely instead of showing 0.
			ledView.setVisibility(View.GONE);
		} else {
			ledView.setText(String.valueOf(thread.getUnread()));
			ledView.setVisibility(View.VISIBLE);
		}
		
		if (owner.selectionMode) {
			logoView.setImageResource(R.drawable.sms_selected);
			logoView.setVisibility(View.VISIBLE);
		} else {
			logoView.setVisibility(View.GONE);
		}

		return view;
	}

	final HBComMessageApp owner;
	private LayoutInflater inflater;
}

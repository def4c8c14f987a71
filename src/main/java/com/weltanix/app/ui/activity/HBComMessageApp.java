/*
 * Shows push channels as rows inflated into a header LinearLayout above a ListView of
 * conversations backed by ComMessageAdapter. One receiver is registered for two broadcast actions.
 * refreshList rebuilds the header rows from SmsRecordStore groups by type when a channel code is
 * set. Each row shows the unread count, title, relative date, and an icon fetched through
 * DrawableManager. onResume rebuilds the rows, reloads conversations, clears the selection and
 * then notifies the adapter. updateUnreadBadge writes the total unread count to the main screen's
 * bottom bar.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.R;

import java.util.ArrayList;
import java.util.List;

import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.model.PushPacket;
import sqb.max.calllog.AppConfig;
import sqb.max.calllog.MessageThread;
import sqb.max.data.config.CallRecordStore;
import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;

/**
 * 信息
 */
public class HBComMessageApp extends Activity {

	public static HBComMessageApp instance;
	MaxApplication app;
	ListView listView;
	Context context;
	Button button;
	private List items = new ArrayList();
	public ArrayList selectedItems = null;
	List<MessageThread> conversations;

	boolean selectionMode = false;
	LinearLayout headerLayout;

	private LinearLayout searchBar;
	private LinearLayout selectionBar;
	private boolean initialized = true;
	ComMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_msg_calllist);

		instance = this;
		context = this;
		app = (MaxApplication) this.getApplication();
		// The same receiver instance is registered for both actions.
		registerReceiver(receiver, new IntentFilter("SQB_IM_ACTION"));
		registerReceiver(receiver,
				new IntentFilter("SQB_PUSH_ACTION"));

		((TextView) findViewById(R.id.title_label)).setText("商讯");


		searchBar = ((LinearLayout) findViewById(R.id.title_back));
		searchBar.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.list);

		((LinearLayout) findViewById(R.id.title_find))
				.setOnClickListener(new FindClickListener(this));

		// conversations is filled before the adapter is constructed.
		loadConversations();

		adapter = new ComMessageAdapter(this);

		headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.VERTICAL);

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerLayout);

		listView.setAdapter(adapter);
		listView.requestFocus();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(new ComMessageItemLongClickListener(
				this));
	}

	private BroadcastReceiver receiver = new ComMessageReceiver(this);
	private AdapterView.OnItemClickListener itemClickListener = new ComMessageItemClickListener(
			this);

	private void refreshList() {

		// Without a channel code, items keeps its previous contents, which start as an empty list,
		// and the rows are rebuilt from that.
		if (AppConfig.getChannelCode() != null
				&& !"".equals(AppConfig.getChannelCode())) {
			items = SmsRecordStore.getSmsGroupsByType();
		}
		// Old rows are removed first so that repeated refreshes do not stack duplicates.
		headerLayout.removeAllViews();

		for (int i = 0; i < items.size(); i++) {
			PushPacket pushPacket = (PushPacket) items.get(i);

			String type = pushPacket.getPushChannelName();
			// Packets without a channel name produce no row, but i still advances, so keys built
			// below use the list index.
			if (type == null || type.equals("")) {
				continue;
			}
			String pushType = pushPacket.getPushType();
			View rowView = LayoutInflater.from(context).inflate(
					R.layout.hb_msg_list_row, null, false);

			TextView unreadCountTV = (TextView) rowView
					.findViewById(R.id.message_unread_count);
			int num = MaxApplication.getUnreadCount(pushType);

			if (num > 0) {
				unreadCountTV.setVisibility(View.VISIBLE);
				unreadCountTV.setText(num + "");
			} else {
				unreadCountTV.setVisibility(View.GONE);
			}
			TextView channelNameText = (TextView) rowView
					.findViewById(R.id.message_channel_name);
			TextView titleText = (TextView) rowView
					.findViewById(R.id.message_title);
			ImageView pushImage = (ImageView) rowView
					.findViewById(R.id.message_photo);
			TextView dateText = (TextView) rowView
					.findViewById(R.id.message_date);
			// The default picture is set only for type "info" without an icon URL. Other types
			// without a URL keep the layout's own background.
			if ("info".equals(pushType)
					&& (pushPacket.getPushChannelIconUrl() == null || pushPacket
							.getPushChannelIconUrl().equals(""))) {
				pushImage.setBackgroundResource(R.drawable.default_pic);
			}
			// The tag is the icon URL plus the index, and the same string is passed as the key to
			// loadDrawable. For example, URL "x" at index 2 gives "x2", which keeps equal URLs in
			// different rows distinct.
			pushImage.setTag(pushPacket.getPushChannelIconUrl() + i);

			if (pushPacket.getPushChannelIconUrl() != null
					&& !"".equals(pushPacket.getPushChannelIconUrl())) {
				DrawableManager.getInstance().loadDrawable(
						pushPacket.getPushChannelIconUrl() + i,
						pushPacket.getPushChannelIconUrl(),
						new ImageLoadCallback(this));
			}
			channelNameText.setText(pushPacket.getPushChannelName());
			if (pushPacket != null) {
				titleText.setText(pushPacket.getPushTitle());
				dateText.setText(CallRecordStore.formatRelativeTime(pushPacket
						.getDate()));

			}
			// Appending "" turns a null push type into the string "null".
			rowView.setTag(pushType + "");

			rowView.setOnClickListener(new ComMessageNewsClickListener(this));
			rowView.setOnLongClickListener(new MessageLongClickListener(this));
			headerLayout.addView(rowView);
		}
	}

	/**
	 * 更新主界面上的未读消息数
	 */
	static void updateUnreadBadge(HBComMessageApp activity) {
		// A total of 0 or less hides the badge. A total of 150 shows "99+", and 42 shows "42".
		int total = MaxApplication.getUnreadCount();
		if (total <= 0) {
			activity.app.getMainScreen().bottomBar.titleView
					.setVisibility(View.GONE);
		} else {
			if (total > 99) {
				MaxApplication.getInstance().getMainScreen().bottomBar.titleView
						.setText("99+");
			} else {
				MaxApplication.getInstance().getMainScreen().bottomBar.titleView
						.setText(total + "");
			}
			activity.app.getMainScreen().bottomBar.titleView
					.setVisibility(View.VISIBLE);
		}
	}

	final void loadConversations() {
		conversations = SmsRecordStore.getSmsGroupsByAddress(context);
	}

	public final void refresh() {
		refreshList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// In selection mode, back leaves selection mode and hides the selection bar instead of
			// finishing. Both paths consume the key.
			if (selectionMode) {
				selectionMode = false;
				ret = true;
				adapter.notifyDataSetChanged();
				selectedItems = null;
				selectionBar.setVisibility(View.GONE);
			} else {
				finish();
				ret = true;
			}
		}
		return ret;
	}

	@Override
	protected void onResume() {
		refreshList();
		loadConversations();
		selectedItems = null;
		selectionMode = false;
		adapter.notifyDataSetChanged();
		super.onResume();
	}

}

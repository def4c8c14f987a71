/*
 * Shows one contact's numbers, action buttons and merged call history, and watches a saved contact
 * for changes. onCreate resolves a ContactInfo from the intent extras, either passed whole or
 * looked up by number, and picks the saved or new-contact mode from its rawContactId. It then runs
 * refresh, which builds one row per number keyed in itemViews, followed by loadHistory, which
 * merges the app's own and the system's call records, sorts them and adds a row for each. Number
 * lookups and reloads run on new threads and report back through the handler or the listener
 * classes bound to this activity.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.NumberLocationLoader;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ItemTimeComparator;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import sqb.max.calllog.CallRecord;
import sqb.max.data.config.CallRecordStore;
import sqb.max.model.entity.ProfileInfo;
import sqb.max.webinterface.ItemListQuery;
import sqb.max.project.im.MaxApplication;

public class MaxContactDetail extends Activity {

	Context context;

	ImageView avatar;

	private Button secondaryButton;

	private Button tertiaryButton;

	private Button primaryButton;

	Button addButton, sendButton;
	LinearLayout bottomBar;

	LinearLayout footer, historyContainer;

	private TextView nameView;

	/**
	 * Maps a row key (number index plus 4098) to that row's ContactItemHolder; refresh creates a
	 * new map before any rows are added.
	 */
	Map itemViews;

	boolean ready;

	List historyList;

	LinearLayout phoneContainer;
	/**
	 * Set true for a contact that is not yet saved; loadHistory then adds history rows to
	 * phoneContainer instead of historyContainer, and clearRefreshing resets it.
	 */
	boolean refreshing;
	boolean isSaved = false;
	ContactInfo contactInfo;
	/**
	 * Starts at 36865 and becomes 36866 in onCreate when rawContactId is -1; refresh switches on
	 * these two values only.
	 */
	private int mode = 36865;
	MultiPurposeDialog progressDialog;

	private ContactChangeObserver contactObserver;

	/**
	 * Attached to each number row's call_layout view, which carries that row's holder as its tag.
	 */
	private View.OnClickListener deleteClickListener = new ContactNumberCopyListener(
			this);
	private View.OnClickListener actionClickListener = new ContactDetailActionListener(
			this);

	/**
	 * Handed to ItemListQuery so its answer is delivered on this activity's thread.
	 */
	Handler handler = new ContactDetailHandler(this);

	/**
	 * 拼接标记为 1 的条目的文字
	 */
	static String joinSelected(List list) {
		// Appends, in list order, the subtitle of every entry whose page index is 1 and skips the
		// rest; for entries (1,"A"), (2,"B"), (1,"C") the result is "AC", and a null or empty list
		// gives "".
		String text = "";
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				text = ((ProfileInfo) list.get(i)).getPageIndex() == 1
						? text + ((ProfileInfo) list.get(i)).getSubtitle()
						: text;
			}
			return text;
		}
		return text;
	}

	/**
	 * Fill the data in contact info to the UI.
	 */
	final void refresh() {
		// Requires contactInfo to be non-null; onCreate calls this only inside its null check.
		int phoneItemSize = contactInfo.phoneNumbers.size();
		// The map must exist before addNumberItem runs, because that method stores each holder in
		// it.
		itemViews = new HashMap();
		if (phoneItemSize > 0) {
			for (int i = 0; i < phoneItemSize; i++) {
				addNumberItem(phoneContainer, i);
			}
		}

		switch (mode) {
		case 36865: // 已保存的联系人
			avatar.setVisibility(View.VISIBLE);
			findViewById(R.id.ctlist_message_item_dele_btn).setVisibility(
					View.VISIBLE);
			primaryButton.setVisibility(View.VISIBLE);
			// isSaved comes from isFavorite in onCreate and only swaps the avatar image here.
			if (isSaved) {
				avatar.setImageResource(R.drawable.btn_cancel_common);
			}
			Drawable contactPhotoDrawable = PhoneContactManager.loadContactPhoto(
					context.getContentResolver(), contactInfo.rawContactId);
			// When no photo is found, the header keeps whatever background it already has, such as
			// the custom background set in onCreate.
			if (contactPhotoDrawable != null) {//已经加载完成就显示
				findViewById(R.id.contact_detail_avatar).setBackgroundDrawable(
						contactPhotoDrawable);
			}
			break;
		case 36866: // 新建联系人
			secondaryButton.setVisibility(View.VISIBLE);
			tertiaryButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			primaryButton.setVisibility(View.GONE);
			break;
		}

		// The name falls back to the first number; with no name and no numbers, nameView keeps its
		// inflated text.
		if (contactInfo.displayName != null
				&& contactInfo.displayName.length() > 0) {
			nameView.setText(contactInfo.displayName);
		} else {
			if (contactInfo.phoneNumbers.size() > 0) {
				nameView.setText((String) contactInfo.phoneNumbers.get(0));
			}
		}

		// Keys run from 4098 to 4098 + len - 1, so adding 4098 to i rebuilds each key; with two
		// numbers, i = 1 gives key 4099 and number index 1.
		int len = itemViews.size();
		String number;
		ContactItemHolder numHolder;
		for (int i = 0; i < len; i++) {
			int index = i + 4098;
			ContactInfo info = contactInfo;

			// The int key is autoboxed to Integer, matching the autoboxed keys stored by
			// addNumberItem.
			numHolder = (ContactItemHolder) itemViews.get(index);
			if (numHolder != null) {
				number = (String) info.phoneNumbers.get(index - 4098);
				numHolder.labelView.setText(number);
				NumberLocationLoader loader = NumberLocationLoader.getInstance();
				ContactNameCallback name = new ContactNameCallback(this);
				loader.load(context, number, index, name);
			}
		}
	}

	/**
	 * Builds one number row with key i + 4098, stores its holder in itemViews and appends the row
	 * to the given container; itemViews must not be null.
	 */
	private void addNumberItem(LinearLayout container, int i) {
		int index = i + 4098;
		View view = LayoutInflater.from(this).inflate(R.layout.contact_detail_item_layout, null);
		ContactItemHolder holder = new ContactItemHolder(this);
		holder.index = index;
		holder.labelView = (TextView) view.findViewById(R.id.phone_tv);
		holder.valueView = (TextView) view.findViewById(R.id.address_tv);
		holder.divider = view.findViewById(R.id.call_layout);
		// The holder is stored as the tag so the shared click listener can find out which row was
		// tapped.
		holder.divider.setTag(holder);
		holder.divider.setOnClickListener(deleteClickListener);
		itemViews.put(index, holder);
		container.addView(view);
	}

	/**
	 * label is a string resource id, not text; value is shown as given.
	 */
	private static void setTexts(int label, String value, TextView labelView,
			TextView valueView) {
		labelView.setText(label);
		valueView.setText(value);
	}

	/**
	 * 有多个号码时让用户选择其中一个
	 */
	static void chooseNumber(MaxContactDetail detail, List numbers, String name) {
		int size = numbers.size();
		if (1 < size) {
			String[] items = new String[size];
			Iterator iterator = numbers.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				items[i] = ((String) iterator.next()).toString();
				i++;
			}
			new AlertDialog.Builder(detail.context).setIcon(android.R.drawable.btn_star)
					.setTitle(name + "有" + size + "号码，请选择其中一个")
					.setItems(items, new ContactPhoneChoiceListener(detail, numbers, name)).create().show();
			return;
		}
		if (1 == size) {
			detail.processNumber((String) numbers.get(0));
		}
	}

	final void processNumber(String number) {

		// The query runs on its own thread and answers through the handler; the notice is kept in
		// progressDialog so it can be closed later.
		ItemListQuery item = new ItemListQuery(handler, number);
		Thread thread = new Thread(item);
		thread.start();

		progressDialog = DialogUtil.showNotice(this, "正在处理,请稍候...");

	}

	/**
	 * Merges, for each number, the app's own records and then the system call log records into one
	 * list, with no removal of duplicates. It then sorts them with ItemTimeComparator and adds a
	 * row for each record.
	 */
	final void loadHistory() {
		historyList = new ArrayList();
		int numberSize = contactInfo.phoneNumbers.size();
		if (numberSize > 0) {
			for (int i = 0; i < numberSize; i++) {
				//找出Max呼叫历史
				List currentList = CallRecordStore
						.getRecordsByPhone((String) contactInfo.phoneNumbers
								.get(i));
				historyList.addAll(currentList);
				
				//找出系统的呼叫历史
				List sysList = CallRecordStore.getCallRecordsByNumber(this,
						(String) contactInfo.phoneNumbers.get(i));
				historyList.addAll(sysList);
				
				
			}
		}

		
		
		Collections.sort(historyList, new ItemTimeComparator());

		int size = historyList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				CallRecord record = (CallRecord) historyList.get(i);
				LayoutInflater factory = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View view = factory.inflate(R.layout.contact_call_history_item,
						null, false);

				TextView dateView = (TextView) view
						.findViewById(R.id.contact_call_history_date);
				TextView directionView = (TextView) view
						.findViewById(R.id.contact_call_history_direction);
				TextView durationView = (TextView) view
						.findViewById(R.id.contact_call_history_duration);

				long recordTime = record.getTime();

				Date newTime = new Date(recordTime);

				dateView.setText(CallRecordStore.formatRelativeTime(newTime));
				String dur = record.getDurationText();
				// A duration equal to the not-connected label is drawn in opaque red (ARGB
				// 0xfffe0000).
				if (dur.equals(CallRecordStore.notConnectedLabel))
					durationView.setTextColor(0xfffe0000);

				// Status is the call-log type: 2 (outgoing), 3 (missed) and 1 (incoming) use the
				// call, miss and recv labels. Any other status leaves both texts as inflated.
				switch (record.getStatus()) {
				case 2:
					setTexts(R.string.call_history_call, dur, directionView,
							durationView);
					break;
				case 3:
					setTexts(R.string.call_history_miss, dur, directionView,
							durationView);
					break;
				case 1:
					// Incoming calls that connected get a text prefix; not-connected ones show the
					// label unchanged.
					if (!dur.equals(CallRecordStore.notConnectedLabel))
						dur = "响铃" + dur;
					setTexts(R.string.call_history_recv, dur, directionView,
							durationView);
					break;
				default:
					break;
				}

				// For a new contact the history rows follow the number rows in phoneContainer.
				if (refreshing)
					phoneContainer.addView(view);
				else
					historyContainer.addView(view);
			}
		}

	}

	/**
	 * Reloads the contact on a new thread so the work stays off the UI thread.
	 */
	static void reloadContact(MaxContactDetail detail) {
		new Thread(new ContactReloadTask(detail)).start();
	}

	static void clearRefreshing(MaxContactDetail detail) {
		detail.refreshing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results for request codes 50 and 51 trigger a reload; anything else is
		// ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 50:
			case 51:
				new Thread(new ContactReloadByPhoneTask(this)).start();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The format is set and the title bar removed before setContentView, because requesting a
		// window feature after content is set throws AndroidRuntimeException.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		context = this;
		contactObserver = new ContactChangeObserver(this);
		// A serialized "contact" extra wins; otherwise a non-empty "number" is looked up, falling
		// back to a new ContactInfo holding just that number. With neither, contactInfo stays null
		// and the view setup below is skipped.
		Bundle info = this.getIntent().getExtras();

		if (info != null) {

			String number = info.getString("number");

			ContactInfo contact = (ContactInfo) info.getSerializable("contact");

			if (contact != null) {
				contactInfo = contact;
			} else
				if (number != null && !"".equals(number)) {
					contactInfo = PhoneContactManager.getInstance(context)
							.getContactByPhone(number);
					if (contactInfo == null) {
						contactInfo = new ContactInfo();
						contactInfo.phoneNumbers.add(number);
					}
				}

		}

		// These two buttons get the shared listener even when no contact was resolved.
		this.findViewById(R.id.ctlist_message_item_deleall_btn)
				.setOnClickListener(actionClickListener);
		this.findViewById(R.id.ctlist_message_item_dele_btn).setOnClickListener(
				actionClickListener);
		if (MaxApplication.getInstance().getCustomBackground() != null )
			findViewById(R.id.contact_detail_avatar).setBackgroundDrawable(MaxApplication.getInstance().getCustomBackground());
		if (contactInfo != null) {
			if (contactInfo.rawContactId == -1) {
				// 新建联系人
				refreshing = true;
				mode = 36866;
			} else {
				// 已经保存的联系人
				mode = 36865;
				// 判断是否已保存在通讯录当中
				PhoneContactManager conMgr2 = PhoneContactManager.getInstance(context);
				isSaved = conMgr2.isFavorite(contactInfo.rawContactId);
				// The observer watches only this raw contact's URI (notifyForDescendants is
				// false), and it is registered only for saved contacts.
				Uri uri = Uri.withAppendedPath(
						ContactsContract.RawContacts.CONTENT_URI, 
						String.valueOf(contactInfo.rawContactId));
				getContentResolver().registerContentObserver(uri, false, contactObserver);
			}
			nameView = (TextView) this.findViewById(R.id.contact_detail_name);
			primaryButton = (Button) this
					.findViewById(R.id.ctlist_message_item_backall_btn);
			secondaryButton = (Button) this
					.findViewById(R.id.contact_detail_dial_button);
			tertiaryButton = (Button) this
					.findViewById(R.id.ctlist_message_item_remove_btn);
			phoneContainer = (LinearLayout) this
					.findViewById(R.id.contact_detail_number_list);
			historyContainer = (LinearLayout) this
					.findViewById(R.id.contact_detail_history);
			avatar = (ImageView) this.findViewById(R.id.contact_detail_header);
			addButton = (Button) this.findViewById(R.id.contact_detail_add_button);
			sendButton = (Button) this.findViewById(R.id.contact_detail_send_button);

			this.findViewById(R.id.contact_detail_group_header).setOnClickListener(
					actionClickListener);
			bottomBar = (LinearLayout) this.findViewById(R.id.contact_detail_footer);
			footer = (LinearLayout) this.findViewById(R.id.contact_detail_bottom);

			avatar.setOnClickListener(actionClickListener);

			primaryButton.setOnClickListener(actionClickListener);

			secondaryButton.setOnClickListener(actionClickListener);
			tertiaryButton.setOnClickListener(actionClickListener);
			addButton.setOnClickListener(actionClickListener);
			sendButton.setOnClickListener(actionClickListener);

			// refresh must come first, because loadHistory in new-contact mode appends to the
			// phoneContainer that refresh has already filled with number rows.
			refresh();
			loadHistory();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the observer stops receiving changes once the
		// activity is gone.
		getContentResolver().unregisterContentObserver(contactObserver);
	}

}

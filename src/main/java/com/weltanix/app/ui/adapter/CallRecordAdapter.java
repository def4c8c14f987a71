/*
 * Binds call-log records to ListView rows, filling each row with a name taken from the app's
 * contact name map, a member count, a time label, a direction icon and a number note that may be
 * looked up asynchronously. The adapter copies the list and the group map it is given. It keeps
 * selection state (selectionMode and selected), which the click listeners in this package read and
 * change, reporting changes through handler. Its scroll listener shares firstVisible, lastVisible
 * and lookupPending with getView, and notes reach rows by finding the view tagged with number plus
 * position.
 */
package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.util.NumberLocationLoader;
import com.weltanix.app.util.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sqb.max.calllog.CallRecord;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

public final class CallRecordAdapter extends BaseAdapter {

	Context context;
	/**
	 * Adapter-owned copy of the records; setRecords replaces the contents but does not notify the
	 * list itself.
	 */
	List records;
	/**
	 * Visible range recorded by the scroll listener when scrolling last stopped; lookups rerun
	 * only when the range differs.
	 */
	int firstVisible;
	int lastVisible;
	/**
	 * Maps a raw phone number to a list whose size is shown as the row's count.
	 */
	private HashMap groupMembers;
	private LayoutInflater inflater;
	ListView listView;
	Handler handler;
	List selected;
	boolean selectionMode;
	/**
	 * Holder of the row most recently bound in getView; applyTypeStyle writes into it, so it must
	 * be set before that call.
	 */
	private CallRecordViewHolder holder;
	boolean lookupPending = false;

	public CallRecordAdapter(Context context, List list, ListView listview,
			HashMap hashmap, Handler handler) {
		super();
		records = new ArrayList();
		records.addAll(list);
		listView = listview;
		groupMembers = new HashMap();
		groupMembers.putAll(hashmap);
		this.context = context;
		this.handler = handler;
		selected = new ArrayList();
		listView.setOnScrollListener(new CallRecordScrollListener(this));
	}

	/**
	 * Colors the name, then picks the icon: a record type of 2 takes firstIcon and any other type
	 * takes secondIcon.
	 */
	private void applyTypeStyle(int textColor, int type, int firstIcon,
			int secondIcon) {
		holder.nameView.setTextColor(textColor);
		if (type == 2)
			holder.iconView.setImageResource(firstIcon);
		else
			holder.iconView.setImageResource(secondIcon);
	}

	public final List getSelected() {
		return selected;
	}

	public final CallRecord getRecord(int position) {
		return (CallRecord) records.get(position);
	}

	public final void setGroupMembers(HashMap group) {
		groupMembers.clear();
		groupMembers.putAll(group);
	}

	public final void setSelected(List list) {
		selected.clear();
		selected.addAll(list);
	}

	public final void clearSelected() {
		selected.clear();
	}

	public final void setRecords(List list) {
		records.clear();
		records.addAll(list);
	}

	public final void exitSelectionMode() {
		selectionMode = false;
	}

	@Override
	public final int getCount() {
		return records.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View contactItem = null;
		CallRecord record = getRecord(position);
		// A recycled row reuses its tagged holder; otherwise a fresh item_contact row is inflated
		// and its subviews are cached in a new holder.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			holder = new CallRecordViewHolder(this);
			contactItem = inflater.inflate(R.layout.item_contact, null);
			holder.nameView = (TextView) contactItem
					.findViewById(R.id.callRecordTitle);
			holder.numberView = (TextView) contactItem
					.findViewById(R.id.callRecordSubtitle);
			holder.countView = (TextView) contactItem
					.findViewById(R.id.callRecordCount);
			holder.nameLookupView = (TextView) contactItem
					.findViewById(R.id.textviewDetail);
			holder.iconView = (ImageView) contactItem
					.findViewById(R.id.callRecordDirection);
			contactItem.setTag(holder);
		} else {
			holder = (CallRecordViewHolder) convertView.getTag();
			contactItem = convertView;
		}
		ImageView addBtn = (ImageView) ((LinearLayout) contactItem
				.findViewById(R.id.callRecordAdd)).getChildAt(0);
		// The add button is tagged with the phone so the click listeners can find it again with
		// findViewWithTag.
		addBtn.setTag(record.getPhone());
		if (selectionMode)
			addBtn.setBackgroundResource(selected.contains(record) ? R.drawable.modify_check
					: R.drawable.modify_uncheck);
		else
			addBtn.setBackgroundResource(R.drawable.add);
		String number = record.getPhone();
		// A comma-separated number list marks a multi-party call
		boolean numberType = false;
		if (number.indexOf(",") != -1)
			numberType = true;
		// Names are resolved only for numbers longer than 8 characters; shorter ones keep whatever
		// name the record already has. Each comma part is normalized and replaced by its contact
		// name when known, then the parts are joined with the separator, e.g. two numbers where
		// only the first is known give that name, the separator, then the second number.
		if (number.length() > 8) {
			if (numberType) {
				String names[] = number.split(",");
				String result = "";
				for (int k = 0; k < names.length; k++) {
					String phone = PhoneNumberFormatter
							.normalizePhoneNumber(names[k]);
					if (MaxApplication.getInstance().contactNameMap.containsKey(phone))
						result = (new StringBuilder(String.valueOf(result)))
								.append(
										(String) MaxApplication.getInstance().contactNameMap
												.get(phone)).toString();
					else
						result = (new StringBuilder(String.valueOf(result)))
								.append(names[k]).toString();
					if (k != names.length - 1)
						result = (new StringBuilder(String.valueOf(result)))
								.append("、").toString();
				}

				record.setName(result);
			} else {
				String phone = PhoneNumberFormatter
						.normalizePhoneNumber(number);
				// A single unknown number gets an empty name, so the row falls back to showing the
				// number in both text views.
				if (MaxApplication.getInstance().contactNameMap.containsKey(phone))
					record.setName((String) MaxApplication.getInstance().contactNameMap
							.get(phone));
				else
					record.setName("");
			}
		}
		// Multi-party rows show a fixed title and put the joined names in the subtitle.
		if (record.getName() != null && !record.getName().equals("")) {
			if (!numberType) {
				holder.nameView.setText(record.getName());
				holder.numberView.setText(number);
			} else {
				holder.nameView.setText("多方呼叫");
				holder.numberView.setText(record.getName());
			}
		} else {
			holder.nameView.setText(number);
			holder.numberView.setText(number);
		}
		// The group map is looked up with the raw, unnormalized number.
		List groupSet = (List) groupMembers.get(number);
		if (!numberType) {
			if (groupSet != null)
				holder.countView.setText((new StringBuilder("("))
						.append(groupSet.size()).append(")").toString());
			else
				holder.countView.setText("");
		} else {
			// Multi-party rows count the comma parts instead, e.g. "a,b,c" shows 3 before the
			// suffix.
			holder.countView.setText((new StringBuilder("("))
					.append(number.split(",").length).append("人)")
					.toString());
		}
		// Listeners are attached anew on every bind because a recycled row would otherwise keep
		// the position and record of its previous item.
		contactItem.findViewById(R.id.callRecordAdd).setOnClickListener(
				new RecordClickListener(this, position, record));
		contactItem.findViewById(R.id.itemLayout).setOnLongClickListener(
				new RecordLongClickListener(this, record));
		contactItem.findViewById(R.id.itemLayout).setOnClickListener(
				new RecordDetailClickListener(this, position, record));

		String dateLabel = record.getDateLabel();
		((TextView) contactItem.findViewById(R.id.callRecordTime))
				.setText(dateLabel);
		switch (record.getStatus()) {
		// Status is the call-log type: 2 outgoing, 1 incoming, 3 missed.
		case 2: // '\002'
			applyTypeStyle(0xff000000, record.getType(),
					R.drawable.dir_dialed, R.drawable.dir_dialed_small);
			break;

		case 1: // '\001'
			applyTypeStyle(0xff000000, record.getType(),
					R.drawable.dir_arrived, R.drawable.dir_arrived_small);
			break;

		case 3: // '\003'
			applyTypeStyle(0xffff0000, record.getType(),
					R.drawable.dir_missed, R.drawable.dir_missed);
			break;
		}
		// The note view's tag is the number followed by the position, e.g. 12345 at position 4
		// gives 123454; the lookup callbacks and the scroll listener rebuild this key to find the
		// row.
		StringBuilder _sb = new StringBuilder(String.valueOf(number));
		_sb.append(String.valueOf(position));
		holder.nameLookupView.setTag(_sb.toString());
		// Lookups are skipped while lookupPending is set, and always for multi-party rows, whose
		// note is cleared. A cached note is shown at once.
		if (!lookupPending && !numberType) {
			String note = MaxApplication.getInstance().getNumberInfo(
					PhoneNumberFormatter.normalizePhoneNumber(number));
			if (note == null) {
				NumberLocationLoader.getInstance().load(context, number, position, new ItemNameLookupCallback(this));
			} else {
				holder.nameLookupView.setText(note);
			}
		} else if (numberType) {
			holder.nameLookupView.setText("");
		}
		return contactItem;
	}
}

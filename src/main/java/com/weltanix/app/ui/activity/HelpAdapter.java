/*
 * Shows the help screen's questions and answers as list rows, reading both parallel arrays by
 * position. The row count comes from questions, so answers must hold at least as many entries.
 */
package com.weltanix.app.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltanix.app.R;

/**
 *
 *封装问题相关信息
 */
public final class HelpAdapter extends BaseAdapter{
	public HelpAdapter(HBHelpActivity activity) {
		super();
		owner = activity;
	}

	public final int getCount() {
		return owner.questions.length;
	}

	public final Object getItem(int i) {
		// No item object is exposed; row content comes only from the position index.
		return null;
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(owner).inflate(R.layout.qb_px_fragment_help_item, null);

		}
		TextView questionView = (TextView) view.findViewById(R.id.question);
		TextView answerView = (TextView) view.findViewById(R.id.answer);
		
		questionView.setText(owner.questions[i]);
		answerView.setText(owner.answers[i]);
		return view;
	}

	final HBHelpActivity owner;
}

/*
 * Lists add-on packages fetched in the background. onCreate sets the title and close button,
 * starts a BusiAppendRequest on a new thread that reports to the handler, and shows a loading
 * notice. addPackages then turns a list of LabelInfo items into rows, adding decorations by
 * position and attaching a click listener that receives the tapped item through the row's tag.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.DialogUtil;
import sqb.max.model.entity.LabelInfo;
import sqb.max.webinterface.BusiAppendRequest;

import java.util.ArrayList;

public class OverlayPackageActivity extends Activity {
	LinearLayout listContainer;
	MultiPurposeDialog loadingDialog, dialog;
	boolean enabled = true;
	public final int requestCode = 257;
	Handler handler = new OverlayPackageHandler(this);
	
	/**
	 * 把叠加包列表逐项加入到布局中
	 */
	static void addPackages(OverlayPackageActivity activity, ArrayList list, LinearLayout layout) {
		// Each element must be a LabelInfo, or the cast throws ClassCastException; an empty list
		// adds nothing.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			LabelInfo item = (LabelInfo) list.get(i);
			View view = LayoutInflater.from(activity).inflate(R.layout.fill_money_list, null);
			TextView minutesView = (TextView) view.findViewById(R.id.image_charge_money);
			TextView descView = (TextView) view.findViewById(R.id.fill_text);
			minutesView.setBackgroundColor(Color.parseColor("#2f9cdd"));
			// The fractional part is cut before parsing, so "30.5" becomes "30" and then 30; a
			// label that is not numeric makes parseInt throw NumberFormatException.
			String minutes = item.getLabel();
			// 去掉小数部分
			if (minutes.indexOf(".") != -1) {
				minutes = minutes.substring(0, minutes.indexOf("."));
			}
			minutesView.setText(Integer.parseInt(minutes) + "分钟");
			descView.setText(Html.fromHtml(item.getValue()));
			// The first row gets line2, line4 and a top margin of 15, the last row gets line and
			// line4, and the others get only line; a single row takes only the first branch.
			if (i == 0) {
				view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams) view.findViewById(R.id.fill_item_layout).getLayoutParams()).topMargin = 15;
			} else if (i == size - 1) {
				view.findViewById(R.id.line).setVisibility(View.VISIBLE);
				view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			View itemView = view.findViewById(R.id.layout_item);
			// The whole LabelInfo is the tag so the listener can read the chosen package; each row
			// gets its own listener instance.
			itemView.setTag(item);
			itemView.setOnClickListener(new OverlayPackageItemClickListener(activity));
			layout.addView(view);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overlay_dialog);
		((TextView)findViewById(R.id.mainform_title_text)).setText("选择叠加包");
		findViewById(R.id.mainform_btning_btn).setOnClickListener(new OverlayPackageCloseListener(this));
		listContainer = (LinearLayout)findViewById(R.id.sqb_overlay_item_list);
		BusiAppendRequest request = new BusiAppendRequest(handler);
		Thread thread = new Thread(request);
		thread.start();
		// The notice is kept in loadingDialog so it can be closed when the request answers.
		loadingDialog = DialogUtil.showNotice(this, getResources().getString(R.string.loading));
	}
	
}

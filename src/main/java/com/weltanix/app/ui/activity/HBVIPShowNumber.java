/*
 * Shows a list of selectable number options loaded in the background and offers a buy button.
 * onCreate sets up the title, close and buy buttons, inflates listRoot with its itemContainer,
 * shows a loading notice and starts a PayOptionsRequest on a new thread that reports to the
 * handler. showItems later turns the parallel lists statusList, htmlList and descList into one row
 * per entry and attaches listRoot to the screen. Those lists must be filled before showItems runs,
 * and one shared listener serves every row.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.ui.view.TextListView;
import com.weltanix.app.util.DialogUtil;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.PayOptionsRequest;

import java.util.ArrayList;

public class HBVIPShowNumber extends Activity {
	
	TextListView textList;
	
	String[] numbers ;
	int status;
	
	private Button buyButton;
	
	
	/**
	 * One listener instance serves every row; each row carries its index as a tag so the listener
	 * can tell which row was tapped.
	 */
	View.OnClickListener itemClickListener = new VipNumberTabClickListener(this);
	/**
	 * Holds one icon per row, at the same index as the row's tag, so a selection change can reach
	 * any row's icon.
	 */
	ImageView[] checkIcons;
	LinearLayout itemLayout; 

	int itemCount;
	
	int selectedIndex;
	
	int unusedCount;
	
	/** Times the option list was asked for again after a failure. */
	int retryCount;
	
	LinearLayout itemContainer,container;
	
	View listRoot;
	
	MultiPurposeDialog loadingDialog = null;
	
	VipNumberViewHolder holder;
	
	/**
	 * Parallel lists in which the same index describes one row; showItems sizes the list from
	 * statusList and reads htmlList and descList at the same index, so those two must be at least
	 * as long or get throws IndexOutOfBoundsException.
	 */
	ArrayList<String> statusList = new ArrayList<String>(),extraList=new ArrayList<String>(),htmlList = new ArrayList<String>(),descList = new ArrayList<String>();
	
	Handler handler = new VipNumberHandler(this); 
	
	/**
	 * Stays empty until a row with status 1 is built; if several rows have status 1, the last of
	 * them wins.
	 */
	String selectedNumber = "";
	
	private View.OnClickListener buyClickListener = new VipNumberClickListener(this);
	
	/**
	 * 根据加载到的数据生成号码列表
	 */
	static void showItems(HBVIPShowNumber activity) {
		activity.itemCount = activity.statusList.size();
		activity.checkIcons = new ImageView[activity.itemCount];
		for (int i = 0; i < activity.itemCount; i++) {
			View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.paymoth_item, null, false);
			activity.itemLayout = (LinearLayout) view.findViewById(R.id.btn_two);
			// The last-row test comes first, so a single row (count 1, where i == 0 == count - 1)
			// gets the bottom selector, not the top one.
			if (i == activity.itemCount - 1) {
				activity.itemLayout.setBackgroundResource(R.xml.list_bottom_selector);
			} else if (i == 0) {
				activity.itemLayout.setBackgroundResource(R.xml.list_top_selector);
			} else {
				activity.itemLayout.setBackgroundResource(R.xml.list_middle_selector);
			}
			// The holder field is replaced on every pass, so after the loop it refers only to the
			// last row.
			activity.holder = new VipNumberViewHolder(activity, (byte) 0);
			activity.holder.titleView = (TextView) view.findViewById(R.id.tv1);
			activity.holder.iconView = (ImageView) view.findViewById(R.id.btn_omonth);
			activity.checkIcons[i] = activity.holder.iconView;
			// A status that is not a decimal integer makes parseInt throw NumberFormatException
			// and stops the list build.
			activity.status = Integer.parseInt(activity.statusList.get(i));
			if (activity.status == 1) {
				activity.selectedNumber = activity.descList.get(i);
				activity.holder.iconView.setBackgroundResource(R.drawable.charge_choice_icon_sel);
			} else {
				activity.holder.iconView.setBackgroundResource(R.drawable.charge_choice_icon);
			}
			activity.holder.titleView.setText(Html.fromHtml(activity.htmlList.get(i)));
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(activity.itemClickListener);
			activity.itemContainer.addView(view);
		}
		// listRoot is attached only after all rows exist; a second call would add a view that
		// already has a parent, which Android rejects with IllegalStateException.
		activity.container.addView(activity.listRoot);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hb_vip_show_number_list);
		((TextView)findViewById(R.id.mainform_title_text)).setText("去电显号"); 
		findViewById(R.id.mainform_btning_btn).setOnClickListener(new VipNumberCloseListener(this));
		
		container = (LinearLayout)findViewById(R.id.hb_vip_main_container);
		listRoot = LayoutInflater.from(this).inflate(R.layout.resuc_list_item, null) ;
		itemContainer = (LinearLayout)listRoot.findViewById(R.id.hbvip_container);
		buyButton =(Button)findViewById(R.id.ssmtp_btn_settingSave) ;
		buyButton.setText("购买");
		buyButton.setVisibility(View.VISIBLE);
		buyButton.setOnClickListener(buyClickListener);
		textList = (TextListView)listRoot.findViewById(R.id.resource_text_list) ;
		
		// The notice is kept in loadingDialog so it can be closed once the request answers.
		loadingDialog = DialogUtil.showNotice(this, "正在获取信息...");
		
		// Runs off the UI thread; results come back only through the handler, which is bound to
		// this activity.
		PayOptionsRequest request = new PayOptionsRequest(handler,AppConfig.getUserAccount(),AppConfig.getPassword(),"1");
		Thread thread = new Thread(request);
		thread.start();
	}
	
}

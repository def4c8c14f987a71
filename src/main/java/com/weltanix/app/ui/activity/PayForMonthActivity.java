/*
 * Offers monthly plan options, fetched anew on every resume, plus an agreement toggle and a pay
 * button. onCreate requires an "mt" extra, which becomes monthType, and finishes the activity
 * without it. onResume clears the item list, starts an OptionListRequest with pageLimit and
 * monthType on a new thread, and shows a loading notice with a dismiss listener. addOptions builds
 * rows from a text list together with priceList and idList at the same index, and addOverlayEntry
 * adds one extra add-on row when it has text. updateBackground redraws the agreement icon from
 * selected.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.ui.view.SlopeUpTextView;
import com.weltanix.app.ui.view.TextListView;
import com.weltanix.app.util.DialogUtil;
import sqb.max.webinterface.OptionListRequest;

import java.util.ArrayList;

public class PayForMonthActivity extends Activity {
	private View rootView;
	TextListView textList;
	LinearLayout itemContainer;
	LinearLayout payLayout;
	
	private LinearLayout backLayout;
	private Button payButton;
	
	String[] phoneNumbers;
	
	ImageView[] checkIcons;
	
	/**
	 * 列表是否已加载完成
	 */
	boolean loaded;
	
	MultiPurposeDialog loadingDialog,confirmDialog;
	
	MultiPurposeDialog progressDialog;
	
	/**
	 * Parallel lists; addOptions reads priceList and idList at each index of the list it is given,
	 * so they must be at least that long.
	 */
	ArrayList nameList = new ArrayList(),amountList = new ArrayList(),idList = new ArrayList(),dateList = new ArrayList(),priceList = new ArrayList();
	
	private ImageView selectIcon = null;
	
	/**
	 * 记录点击了同意或者不同意
	 * true:同意
	 * false:不同意
	 */
	boolean selected = true;
	
	/**
	 * 记录选择了那个选项,初始第一个
	 */
	int selectedIndex = 1;
	
	ImageView iconView=null;
	
	/**
	 * 记录哪个被选中了
	 */
	String selectedText = "";
	
	
	private String statusText = "";
	private final int firstCode = 101,secondCode = 102;
	/**
	 * The retry counter is kept here between request attempts.
	 */
	int retryCount;

	/**
	 * Passed to every OptionListRequest as its limit.
	 */
	private int pageLimit=20;

	/**
	 * selectedId is overwritten for every row in addOptions, so after the loop it holds the last
	 * row's id.
	 */
	String tag = "",label = "",title="",monthType="",selectedId="";
	
	static void markLoaded(PayForMonthActivity activity) {
		activity.loaded = true;
	}
	
	/**
	 * 文字不为空时在列表中加入叠加包入口
	 */
	static void addOverlayEntry(PayForMonthActivity activity, String text) {
		// A null or empty text adds nothing.
		if (!TextUtils.isEmpty(text)) {
			View view = LayoutInflater.from(activity).inflate(R.layout.fill_money_list, null);
			SlopeUpTextView slopeView = (SlopeUpTextView) view.findViewById(R.id.hotImg);
			TextView priceView = (TextView) view.findViewById(R.id.image_charge_money);
			TextView descView = (TextView) view.findViewById(R.id.fill_text);
			slopeView.setVisibility(View.GONE);
			priceView.setText("叠加包");
			priceView.setBackgroundColor(Color.parseColor("#2f9cdd"));
			descView.setText(text);
			view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
			view.setOnClickListener(new PayForMonthOverlayListener(activity));
			// These params replace the inflated ones, so the row wraps its content with a top
			// margin of 15.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 15;
			view.setLayoutParams(params);
			activity.itemContainer.addView(view);
		}
	}
	
	/**
	 * 把包月选项逐项加入到布局中
	 */
	static void addOptions(PayForMonthActivity activity, ArrayList list, LinearLayout layout) {
		int size = list.size();
		activity.checkIcons = new ImageView[size];
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.fill_money_list, null);
			SlopeUpTextView slopeView = (SlopeUpTextView) view.findViewById(R.id.hotImg);
			TextView priceView = (TextView) view.findViewById(R.id.image_charge_money);
			TextView descView = (TextView) view.findViewById(R.id.fill_text);
			// A price ending in ".0" loses that suffix, so "30.0" is shown as "30" and "30.5" is
			// shown as is.
			if (((String) activity.priceList.get(i)).endsWith(".0")) {
				priceView.setText("\uffe5" + ((String) activity.priceList.get(i)).replace(".0", ""));
			} else {
				priceView.setText("\uffe5" + (String) activity.priceList.get(i));
			}
			descView.setText(Html.fromHtml((String) list.get(i)));
			// Row 0 is highlighted, with its slope view shown and margins of 15. Row 1 always
			// takes the second branch, so with two rows the last row never gets the last-row
			// lines.
			if (i == 0) {
				priceView.setBackgroundColor(Color.parseColor("#fd3c65"));
				slopeView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.fill_item_layout)
						.getLayoutParams();
				layoutParams.bottomMargin = 15;
				layoutParams.topMargin = 15;
			} else if (i == 1) {
				priceView.setBackgroundColor(Color.parseColor("#5cbe34"));
				slopeView.setVisibility(View.GONE);
				view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			} else if (i == size - 1) {
				priceView.setBackgroundColor(Color.parseColor("#5cbe34"));
				slopeView.setVisibility(View.GONE);
				view.findViewById(R.id.line).setVisibility(View.VISIBLE);
				view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
			} else {
				priceView.setBackgroundColor(Color.parseColor("#5cbe34"));
				slopeView.setVisibility(View.GONE);
				view.findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			activity.selectedId = (String) activity.idList.get(i);
			View itemView = view.findViewById(R.id.layout_item);
			// The row is tagged with its own id so the listener can tell which option was picked.
			itemView.setTag(activity.selectedId);
			itemView.setOnClickListener(new PayForMonthSelectListener(activity));
			layout.addView(view);
		}
	}
	
	protected final void updateBackground() {
		// selected true shows the "on" icon, false the "off" icon.
		selectIcon.setBackgroundResource(selected?R.drawable.comm_select_on:R.drawable.comm_select_off);
	}
	
	Handler handler = new PayForMonthHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.open_vip_number_xdyxhz, null) ;

		setContentView(rootView);
		
		textList = (TextListView)findViewById(R.id.sqb_response_agreement_text);
		itemContainer = (LinearLayout)findViewById(R.id.paymonth_contianer);
		payLayout = (LinearLayout)findViewById(R.id.paymonth_content_panel);
		payLayout.setOnClickListener(clickListener);
		
		backLayout = (LinearLayout)findViewById(R.id.mainform_btning_btn);
		backLayout.setOnClickListener(clickListener);
		selectIcon = (ImageView)findViewById(R.id.openvip_xdyxhx_pay_select_xdyx);
		payButton = (Button)findViewById(R.id.sqb_paymonth_pay_btn);
		payButton.setOnClickListener(clickListener);
		// loaded stays false until markLoaded is called.
		loaded = false;
		
		Bundle bundle = getIntent().getExtras();
		// Without extras or the "mt" key the activity finishes instead of showing anything.
		if ( bundle != null && bundle.containsKey("mt")) {
			((TextView)findViewById(R.id.mainform_title_text)).setText("包月省钱聊");
			monthType = bundle.getString("mt");
		}
		else {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list is cleared on every resume so rows from an earlier load are not duplicated when
		// the request repeats.
		itemContainer.removeAllViews();
			
		OptionListRequest request = new OptionListRequest(handler,this.pageLimit,this.monthType);
		Thread thread = new Thread(request);
		thread.start();	
		
		loadingDialog = DialogUtil.showNotice(this, getResources().getString(R.string.loading));
		// The dismiss listener lets the activity react when the loading notice closes.
		loadingDialog.setOnDismissListener(new PayForMonthDismissListener(this));
	}
	
	private View.OnClickListener clickListener = new PayForMonthClickListener(this);
	
}

/*
 * Runs the top-up hub, which switches between a panel of card-amount rows (itemContainer) and a
 * list of payment methods (listView). togglePanel swaps their visibility and sets the title to
 * match. On create, a BusinessId extra sends the screen straight to the method list; otherwise a
 * ContentListRequest runs on a thread, reports to fetchHandler, and a wait notice is shown.
 * showFillItems inflates one row per CardItem and takes the first row's price as the amount.
 * startFill opens the screen for the chosen menuPosition with CHARGE_SELF and MONEY extras, or for
 * the "more" entry starts a CardInfoRequest. The back key finishes the screen or toggles back to
 * the amount panel.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.task.Status;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.adapter.IconListAdapter;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;

import java.util.ArrayList;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.CardInfoRequest;
import sqb.max.webinterface.ContentListRequest;
import sqb.max.webinterface.data.CardItem;

/**
 * 充值管理主类
 */
public class HBFillListApp extends Activity {
	/**
	 * Set from the "notify" extra; while true and no main screen exists, the next key press opens
	 * HBMainScreen and finishes this screen.
	 */
	private boolean notifyMode;
	LinearLayout headerLayout;
	private TextView titleText;
	private ListView listView;

	LayoutInflater inflater;
	
	// 列表项
	LinearLayout itemContainer;

	// 是否自己充值
	boolean chargeSelf = true;
	/**
	 * Becomes true only when showFillItems adds rows; while false, the back key finishes instead
	 * of toggling panels.
	 */
	boolean listLoaded;

	private final String cardTitle = MaxApplication.getInstance().getAppName() + "充值卡";
	private final String alipayName = "支付宝充值";
	private final String bankName = "银行卡充值";
	private final String mobileName = "移动充值卡";
	private final String unicomName = "联通充值卡";
	private final String tenpayName = "财付通充值";
	private final String moreName = "更多充值卡";

	// 菜单项
	private final int typeDefault = 0;
	private final int typeAlipay = 1;
	private final int typeUnionpay = 2;
	private final int typeMobile = 3;
	private final int typeUnicom = 4;
	private final int typeTenpay = 5;
	private final int typeMore = 6;

	/**
	 * Index i here pairs with menuIcons[i] and with case i in startFill, so the two arrays must
	 * keep the same order and length.
	 */
	private String[] menuTitles = { 
			cardTitle, alipayName, bankName, mobileName, unicomName, tenpayName, moreName
		};

	private int[] menuIcons = { 
			R.drawable.fill_fill, R.drawable.alipay, R.drawable.bank_pay, 
			R.drawable.fill_mobile, R.drawable.fill_unicom, R.drawable.tenpay, R.drawable.fill_other };

	private ArrayList menuItems;
	private IconListAdapter menuAdapter; // 列表适配器

	Context context;
	MultiPurposeDialog dialog;
	MultiPurposeDialog loadingDialog;
	MultiPurposeDialog fetchDialog;

	// 记录
	ArrayList recordList;

	/**
	 * Chooses the switch case in startFill; 0 is the app's own recharge card.
	 */
	int menuPosition = 0;
	/**
	 * Starts at "100", then is overwritten by the MONEY extra and again by the first CardItem's
	 * price.
	 */
	String amount = "100";
	String businessId;
	/**
	 * Taken from the HIDE_LIST extra; -1 cuts the menu down to its first entry only.
	 */
	private int hideListMode = 1;

	private ArrayList buildMenuItems() {
		ArrayList arrayList = new ArrayList();

		// menuTitles 去掉更多充值卡
		int max = menuTitles.length;
		// With 7 titles, a BusinessId gives max 6 and drops "更多充值卡"; a hideListMode of -1 then
		// overrides either count to 1.
		if (businessId != null && businessId.length() > 0) {
			max -= 1;
		}
		if (hideListMode == -1) {
			max = 1;
		}
		for (int i = 0; i < max; i++) {
			Status item = new Status();
			item.setMessage(menuTitles[i]);
			item.setCode(menuIcons[i]);
			arrayList.add(item);
		}
		return arrayList;
	}

	final void togglePanel() {
		if (itemContainer.getVisibility() == View.VISIBLE) {
			itemContainer.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			titleText.setText("支付方式");
		} else {
			itemContainer.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			titleText.setText("充值");
		}
	}

	// 显示可选的充值金额，没有数据时切换到支付方式列表
	static void showFillItems(HBFillListApp app) {
		if (app.recordList != null && app.recordList.size() > 0) {
			app.listLoaded = true;
			for (int i = 0; i < app.recordList.size(); i++) {
				CardItem product = (CardItem) app.recordList.get(i);
				View view = app.inflater.inflate(R.layout.hb_fill_item, null);
				((TextView) view.findViewById(R.id.FILL_ITEM_PRICE)).setText("￥" + product.getPrice());
				((TextView) view.findViewById(R.id.FILL_ITEM_DESC)).setText(product.getDescription());
				// Row 0 is highlighted, gets 10px top and bottom margins, and sets amount to its
				// price; row 1 shows a line, and later rows show a divider instead.
				if (i == 0) {
					((TextView) view.findViewById(R.id.FILL_ITEM_PRICE)).setBackgroundColor(Color.parseColor("#fd3c65"));
					view.findViewById(R.id.FILL_ITEM_MARK).setVisibility(View.VISIBLE);
					view.findViewById(R.id.FILL_ITEM_LINE).setVisibility(View.VISIBLE);
					view.findViewById(R.id.FILL_ITEM_TIP).setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
							.findViewById(R.id.FILL_ITEM_CONTENT).getLayoutParams();
					layoutParams.bottomMargin = 10;
					layoutParams.topMargin = 10;
					app.amount = product.getPrice();
				} else if (i == 1) {
					((TextView) view.findViewById(R.id.FILL_ITEM_PRICE)).setBackgroundColor(Color.parseColor("#2f9cdd"));
					view.findViewById(R.id.FILL_ITEM_MARK).setVisibility(View.GONE);
					view.findViewById(R.id.FILL_ITEM_LINE).setVisibility(View.VISIBLE);
				} else {
					((TextView) view.findViewById(R.id.FILL_ITEM_PRICE)).setBackgroundColor(Color.parseColor("#2f9cdd"));
					view.findViewById(R.id.FILL_ITEM_MARK).setVisibility(View.GONE);
					view.findViewById(R.id.FILL_ITEM_DIVIDER).setVisibility(View.VISIBLE);
				}
				// Each row's button carries its own CardItem as a tag and gets its own listener
				// instance.
				view.findViewById(R.id.FILL_ITEM_BUTTON).setTag(product);
				view.findViewById(R.id.FILL_ITEM_BUTTON).setOnClickListener(new HBFillListTagClickListener(app));
				app.itemContainer.addView(view);
			}
			return;
		}
		// With a null or empty list, the screen falls through to the method list, and listLoaded
		// stays false, so back then finishes.
		app.togglePanel();
	}

	// 按选中的支付方式打开对应的充值界面
	static void startFill(HBFillListApp app) {
		// This bundle carries CHARGE_SELF, MONEY and, when non-empty, BusinessId to every target
		// except case 0.
		Bundle bundle = new Bundle();
		bundle.putBoolean("CHARGE_SELF", app.chargeSelf);
		bundle.putString("MONEY", app.amount);
		if (app.businessId != null && app.businessId.length() > 0) {
			bundle.putString("BusinessId", app.businessId);
		}
		switch (app.menuPosition) {
		// The card screen gets a separate bundle that never includes BusinessId.
		case 0: {
			Bundle cardBundle = new Bundle();
			cardBundle.putBoolean("CHARGE_SELF", app.chargeSelf);
			cardBundle.putString("MONEY", app.amount);
			ActivityNavigator.startActivity(app.context, SQBFillApp.class, cardBundle);
			break;
		}
		case 1:
			ActivityNavigator.startActivity(app.context, HBAlipayApp.class, bundle);
			break;
		case 2:
			ActivityNavigator.startActivity(app.context, HBUnionpayApp.class, bundle);
			break;
		case 3:
			// CHARGE_TYPE tells HBHandFillApp which limits and hints to use; "1" gives a
			// 21-character card number and a 22-character password there.
			bundle.putString("CHARGE_TYPE", "1");
			bundle.putString("TITLE", "移动充值卡");
			ActivityNavigator.startActivity(app.context, HBHandFillApp.class, bundle);
			break;
		case 4:
			bundle.putString("CHARGE_TYPE", "2");
			bundle.putString("TITLE", "联通充值卡");
			ActivityNavigator.startActivity(app.context, HBHandFillApp.class, bundle);
			break;
		case 5:
			ActivityNavigator.startActivity(app.context, SQBTenPayFill.class, bundle);
			break;
		// No screen opens here; a CardInfoRequest is sent to fetchHandler with type "1" when
		// topping up someone else and "0" when topping up oneself.
		case 6: {
			app.loadingDialog = DialogUtil.showNotice(app, app.getResources().getString(R.string.getting_data));
			String type = !app.chargeSelf ? "1" : "0";
			new Thread(new CardInfoRequest(app.fetchHandler, type)).start();
			break;
		}
		// Any other position does nothing.
		default:
			break;
		}
	}

	private View.OnClickListener backClickListener = new HBFillListClickListener(this);
	
	Handler fetchHandler = new HBFillListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_filllist);
		
		context = this;
		inflater = LayoutInflater.from(this);

		Bundle para = this.getIntent().getExtras();
		// Without extras, chargeSelf stays true, hideListMode stays 1 and amount stays "100".
		if (para != null) {
			if (para.containsKey("CHARGE_SELF"))
				chargeSelf = para.getBoolean("CHARGE_SELF");
			if (para.containsKey("HIDE_LIST"))
				hideListMode = para.getInt("HIDE_LIST");
		}

		notifyMode = getIntent().getBooleanExtra("notify", false);

		itemContainer = (LinearLayout) findViewById(R.id.FILL_CONTAINER);
		
		titleText = (TextView) findViewById(R.id.TITLE_STRING);
		titleText.setText("充值");

		// 返回
		findViewById(R.id.LAYOUT_HEAD_MOTHERLAND).setOnClickListener(backClickListener);

		listView = (ListView) findViewById(R.id.LIST_VIEW);

		// 初始化充值卡金额
		if (para != null) {
			businessId = para.getString("BusinessId");
			amount = para.getString("MONEY");
			// A missing or empty MONEY falls back to "100".
			if (amount == null || amount.length() <= 0) {
				amount = "100";
			}
		}
		// A business id skips the content fetch and shows the method list at once; otherwise the
		// amount rows load in the background.
		if (businessId != null && businessId.length() > 0) {
			togglePanel();
		} else {
			fetchDialog = DialogUtil.showNotice(this, getResources().getString(R.string.just_wait));
			new Thread(new ContentListRequest(fetchHandler)).start();
		}

		// The menu is built after businessId is read, because buildMenuItems drops the last entry
		// when it is set.
		menuItems = buildMenuItems();
		menuAdapter = new IconListAdapter(this, menuItems);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new HBFillListItemClickListener(this));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// 通知栏点击后初始化信息
		if (notifyMode && MaxApplication.getInstance().getMainScreen() == null) {
			notifyMode = false;
			Intent intent = new Intent(HBFillListApp.this, HBMainScreen.class);
			this.startActivity(intent);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back closes the screen when the amount panel is showing or no rows ever loaded;
			// otherwise it returns from the method list to the panel, and repeated presses are
			// ignored.
			if (itemContainer.getVisibility() == View.VISIBLE || !listLoaded) {
				finish();
			} else {
				togglePanel();
			}
			handled = true;
		}
		// Keys other than back return false without calling super.
		return handled;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears and re-registers this activity as the recharge screen each time it comes to the
		// foreground.
		MaxApplication.getInstance().clearRechargeScreen();
		MaxApplication.getInstance().setRechargeScreen(this);
	}
}

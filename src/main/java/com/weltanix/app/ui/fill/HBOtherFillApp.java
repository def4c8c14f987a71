/*
 * Shows recharge card categories passed in the intent as CatalogInfo entries, one clickable row
 * per entry. onCreate sets the title from the CHARGE_SELF flag and copies each entry's getUrl()
 * value into cardNames as the row label. It then inflates one row per label into the item
 * container. Each row carries its list index as a tag for the shared cardClickListener, and the
 * bottom bar goes to the close listener.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;

import java.util.List;

import sqb.max.model.entity.CatalogInfo;
import sqb.max.project.im.MaxApplication;

// 充值卡类别列表页面
public class HBOtherFillApp  extends Activity
{
	/**
	 * Labels aligned by index with cards, so a row's Integer tag indexes both.
	 */
	private String[] cardNames;
	List<CatalogInfo> cards;

	boolean chargeSelf;
	private View confirmView;
	Context context;

	// 底部按钮事件
	private View.OnClickListener confirmClickListener = new HBOtherFillCloseListener(this);

	private LayoutInflater inflater;

	private LinearLayout cardContainer;
	
	// 列表项点击事件
	private View.OnClickListener cardClickListener = new HBOtherFillItemClickListener(this);
	
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillother);
		this.context = this;
		
		MaxApplication.getInstance().setRechargeScreen(this);
		
		this.confirmView = findViewById(R.id.wap_ll_bottom);
		// 底部菜单
		this.confirmView.setOnClickListener(this.confirmClickListener);
		
		this.inflater = LayoutInflater.from(this);
		this.cardContainer = ((LinearLayout) findViewById(R.id.fill_ll_item));

		final Bundle data = getIntent().getExtras();
		if ( data != null )
		{
			this.chargeSelf = data.getBoolean("CHARGE_SELF");	
			String title = "";
			
			if ( this.chargeSelf )
			{
				title = "我要充值";
			}
			else
			{
				title = "替人充值";
			}

			TextView titlePanel = (TextView) findViewById(R.id.ft);
			titlePanel.setText(title);
		
			
			this.cards = (List<CatalogInfo>) data.getSerializable("list_cards");
			
			if ( this.cards != null )
			{
				cardNames = new String[this.cards.size()];
				
				for ( int i = 0; i < this.cards.size(); i++ )
				{
					CatalogInfo ci = (CatalogInfo) cards.get(i);
					// The visible label is taken from getUrl().
					cardNames[i] = ci.getUrl();
				}
			}
		}
		
		
		
		// Expects cardNames to have been filled from the extras above.
		String names[] = cardNames;
		LinearLayout container = this.cardContainer;
		int l = names.length;
		for (int i = 0; i < l; i++)
        {
			// 列表项背景：单项、首项、末项、中间项
			int background = R.xml.list_middle_selector;
			// Chooses the row background by position: with 3 rows the result is top, middle,
			// bottom, and a single row gets the single-item selector.
			if (l == 1)
			{
				background = R.xml.single_list_selector;
			}
			else if (i == 0)
			{
				background = R.xml.list_top_selector;
			}
			else if (i == l - 1)
			{
				background = R.xml.list_bottom_selector;
			}

			View row = this.inflater.inflate(R.layout.prefs_item, null);
			LinearLayout v = (LinearLayout) row.findViewById(R.id.pref_item_ll_item);
			// The Integer index travels with the view the click listener receives.
			v.setTag(Integer.valueOf(i));
			v.setBackgroundResource(background);
			ImageView icon = (ImageView) row.findViewById(R.id.prefs_iv_item_icon);
			icon.setVisibility(View.GONE);
			TextView label = (TextView) row.findViewById(R.id.prefs_tv_item_title);
			label.setText(names[i]);
			
			v.setOnClickListener(this.cardClickListener);
			container.addView(row);
        }
		
		View ll_accounts = findViewById(R.id.ll_accounts);
		// The accounts area in this layout is hidden on this page.
		ll_accounts.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = false;
		// Auto-repeated presses and all other keys are left unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			handled = true;
		}
		return handled;
	}
}

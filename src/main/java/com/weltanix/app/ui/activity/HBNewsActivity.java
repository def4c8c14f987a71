/*
 * Lists the stored push messages of one type, fetched from SmsRecordStore by the type extra, and
 * loads their icons lazily as the list scrolls. onCreate fills items and hands the activity to
 * NewsListAdapter and NewsScrollListener. loadVisibleImages asks DrawableManager for the icons of
 * the rows on screen and also runs from onResume. bindNewsItem fills one row's title and text
 * views from a packet. When the screen was opened from a notification and no main screen is alive,
 * a key press opens HBMainScreen instead of just closing.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.model.PushContent;
import com.weltanix.app.model.PushPacket;
import com.weltanix.app.model.TextContent;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.SkinManager;

import java.util.ArrayList;
import java.util.List;

import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

public class HBNewsActivity extends Activity
{
	private String type;
	private boolean notify;
	List<PushPacket> items;
	String title;
	private LinearLayout backLayout;
	ListView listView;
	NewsListAdapter adapter;
	int screenWidth;
	private TextView titleView;
	boolean loaded=false;
	/**
	 * The last visible range whose icons were requested; loadVisibleImages does nothing while the
	 * range stays the same.
	 */
	private int firstVisible,lastVisible;
    final void loadVisibleImages(){
		
		int iFirstVisibleItem= listView.getFirstVisiblePosition();
		int iEndPostion=listView.getLastVisiblePosition();
		// The reported last position can lie past the data, so it is clamped to the last index;
		// positions 3..7 with 6 items become 3..5. With no items the end becomes -1 and the loop
		// does not run.
		if(iEndPostion >= items.size()){
			iEndPostion=items.size()-1;
		}
		if( lastVisible!=iEndPostion || firstVisible!=iFirstVisibleItem){
    		AppLog.logDebug(iFirstVisibleItem+","+iEndPostion);
    		firstVisible=iFirstVisibleItem;
    		lastVisible=iEndPostion;
    		//加载图片
    		for(int i=iFirstVisibleItem;i<=iEndPostion;i++){
    			// Only icons missing from the cache are requested; the load key joins the icon
    			// string and the row index, so the same icon in two rows gets two keys.
    			if(items.get(i).getPushIcon() !=null &&  
    					DrawableManager.getInstance().getCachedDrawable(items.get(i).getPushIcon())==null){
    				DrawableManager.getInstance().loadDrawable(items.get(i).getPushIcon()+i, items.get(i).getPushIcon(), new NewsImageLoadListener(this));
    			}
    		}
    	}
    }	
	// 填充列表项的标题与正文
	static void bindNewsItem(PushPacket packet, TextView titleText, TextView contentText) {
		// The string concatenation shows a null title as the text null instead of failing.
		titleText.setText("" + packet.getPushTitle());
		// Every TextContent in the packet is processed and a later one overwrites the text set by
		// an earlier one; other content types are ignored.
		for (PushContent content : (ArrayList<PushContent>) packet.getContentObjects()) {
			if (content instanceof TextContent) {
				TextContent textContent = (TextContent) content;
				// news packets hide the body; for other types the body is hidden when the value is
				// null or the literal string null.
				if (!packet.getPushType().equals("news")) {
					String text = textContent.getValue();
					if (text != null && !text.equals("null")) {
						// Except for info packets, a body longer than 40 characters is cut to 40
						// plus ..., then passed through Html.fromHtml to turn markup into plain
						// text; a 50-character body ends up as 40 characters and the ellipsis.
						if (!packet.getPushType().equals("info") && text.length() > 40) {
							text = Html.fromHtml(text.substring(0, 40) + "...").toString();
						}
						contentText.setText(text);
						continue;
					}
					contentText.setVisibility(View.GONE);
					continue;
				}
				contentText.setVisibility(View.GONE);
			}
		}
	}
	void markLoaded() {
		loaded = true;
	}
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.news);
	SkinManager.getInstance().applySkin(this);
	Bundle extras = this.getIntent().getExtras();
	// Extras are read without a null check, so this activity must be started with a type extra.
	type = extras.getString("type");
	items = SmsRecordStore.getSmsByType(type);
	// finish only schedules the close, so the setup below still runs; the size check before the
	// title lookup keeps an empty list from being indexed at item 0.
	if(items.size() == 0) {
		finish();
	}
	screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	notify = getIntent().getBooleanExtra("notify",false);
	titleView= (TextView)findViewById(R.id.gird_item_text);
    if(items.size() > 0) {
		title = items.get(0).getPushChannelName();
		titleView.setText(items.get(0).getPushChannelName());
    }
    backLayout = (LinearLayout)findViewById(R.id.help_back_layout);
    backLayout.setOnClickListener(backListener);	
    listView = (ListView) findViewById(R.id.news_listview);
    adapter = new NewsListAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnScrollListener(new NewsScrollListener(this));
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key, not just back, takes this branch; notify is cleared so it happens at most once.
		if( notify && MaxApplication.getInstance().getMainScreen() == null){
			notify = false;
			Intent intent = new Intent(this,HBMainScreen.class);
			startActivity(intent);
			finish();
		}else{
			 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			  {
				 finish();
			  }
		}

		// Always returns false, so the key event is never reported as consumed.
		return false;
	}
	@Override
	protected void onResume() {
		// Requests icons for the rows that are visible when the screen comes back.
		loadVisibleImages();
		super.onResume();
	}
}

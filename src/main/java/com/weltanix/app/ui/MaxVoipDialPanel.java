/*
 * Runs a dial pad: key buttons type into numberInput, and each change reruns a T9 search whose
 * matches fill resultList, while contactList shows contacts or recents from the shared
 * ContactManager. A banner pager built from cached drawables sits on top and falls back to
 * defaultLayout when no image is available. The banner and default layouts are static so that
 * showDefaultBanner can switch them without an instance. onCreate must run first: it binds the
 * views, wires the helper listeners, handlers and receiver (each built with this activity),
 * registers a call-log observer and starts contact loading, and onDestroy undoes these
 * registrations.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.ContactManager;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.ui.adapter.CallRecordAdapter;
import com.weltanix.app.ui.adapter.ViewPagerAdapter;
import com.weltanix.app.ui.view.AutoScrollTextView;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.T9ContactAdapter;
import com.weltanix.app.util.T9Search;
import sqb.max.data.config.CallRecordStore;
import sqb.max.webinterface.NewsPromotionRequest;

import java.util.ArrayList;

import sqb.max.project.im.MaxApplication;

public class MaxVoipDialPanel extends Activity{
	
    /** Button */
    public static LinearLayout dialPanelLayout;
    public static LinearLayout keypadLayout;
    private Button backspaceButton, clearButton;
    Button callButton, dialButton;
    
    /** 展示List */
    ListView resultList, contactList;
    boolean searchMode, isActive, pendingFlag;
    LinearLayout emptyLayout;
    RelativeLayout topLayout, editLayout;
    TextView emptyHintText, addContactText;
    
    /** 横幅 */
    ViewPager bannerPager;
    public static LinearLayout defaultLayout;
    public static RelativeLayout bannerLayout;
    LinearLayout bannerDots;
    ArrayList bannerViews;
    AutoScrollTextView scrollText;
	Context context;
	
    /** 输入数字 */
	TextView numberInput;
	String phoneNumber;
	String searchText;
	
	private CallLogObserver callLogObserver;
	T9ContactAdapter searchAdapter;
	CallRecordAdapter contactAdapter;
	T9Search dialSearcher;
	private final String bannerAction = "BannerImageComplete_action";
	ContactManager contactManager;
	
    /**
     * Filled in onCreate: slots 0 to 9 are the digit keys, 10 is star, 11 is hash and 12 to 14 are
     * extra keys; only slot 14 also gets a long-click listener.
     */
    private ImageButton[] keyButtons = new ImageButton[15];
    
    int counter, pageIndex, lastButtonId;
    
    /** Handler */
	Handler handler = new DialPanelHandler(this);
	/**
	 * Receives message 1 three seconds after onCreate.
	 */
	Handler delayHandler = new DialTickHandler(this);
    
	/**
	 * One receiver instance is registered for five actions in onCreate and unregistered with a
	 * single call in onDestroy.
	 */
	private BroadcastReceiver bannerReceiver = new MaxVoipDialReceiver(this);

	/**
	 * 切换到默认界面
	 * */
	public static void showDefaultBanner() {
		// The static fields stay null until an instance has run onCreate, so each is checked;
		// nothing changes unless the banner is currently showing.
		if (bannerLayout != null
				&& bannerLayout.getVisibility() == View.VISIBLE
				&& defaultLayout != null) {
			bannerLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private AbsListView.OnScrollListener scrollListener = new DialListScrollListener(this);
        
        /** 搜索 */
        private TextWatcher textWatcher = new DialInputWatcher(this);
        
    Runnable updateTask = new DialAutoSwitchTask(this);
    
    /**
     * Repeats the URL list four times, so 2 URLs give 8 lookups at indices 0,1,0,1,0,1,0,1. Only
     * drawables already in the cache become pages, so an image that is not cached shrinks the page
     * count instead of leaving a blank page.
     */
    void loadBanners(String[] imgUrls) {
		bannerViews = new ArrayList();
		// A null or empty array leaves bannerViews empty, leaves the pager and layouts as they
		// are, and the dot loop below runs zero times.
		if (imgUrls != null && imgUrls.length > 0) {
			for (int i = 0; i < imgUrls.length * 4; i++) {
				Drawable d = DrawableManager.getInstance().getCachedDrawable
								(imgUrls[i % imgUrls.length]);
				if(d != null){
					ImageView view = new ImageView(this);
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					view.setImageDrawable(d);
					bannerViews.add(view);
				}
			}

			//图片路径为空或图片加载不成功
			if(bannerViews.size() <= 0){
				bannerLayout.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
				return;
			}
			
			ViewPagerAdapter adapter = new ViewPagerAdapter(this, bannerViews);
			bannerPager.setAdapter(adapter);
			// Starts on the first page, which matches the dot at index 0 that gets the
			// current-page drawable below.
			bannerPager.setCurrentItem(0);
			bannerPager.setOnPageChangeListener(new DialPagerListener(this));
			adapter.notifyDataSetChanged();
			//隐藏默认 
			defaultLayout.setVisibility(View.GONE);
			bannerLayout.setVisibility(View.VISIBLE);
		}
		// Dots are counted as pages divided by four: 8 pages give 2 dots, and if one of two URLs
		// was not cached the 4 remaining pages give 1 dot. Dots are appended, so onResume clears
		// bannerDots before calling this.
		for (int i = 0; i < bannerViews.size() / 4; i++) {
			ImageView imageView = (ImageView) new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT
					, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			if (i == 0) {
				imageView.setBackgroundResource
					(R.drawable.image_switch_currentpagedot);
			} else {
				imageView.setBackgroundResource
					(R.drawable.image_switch_pagedot);
			}
			bannerDots.addView(imageView);
		}
	}
    
	/**
	 * 更新界面
	 */
	final void updateEmptyViews() {
		// The empty hint shows only when both lists are empty; when a list has entries but the
		// input has text, visibility is left unchanged.
		if(contactManager.getContactList().size() == 0 && contactManager.getRecentList().size() == 0) {
			showViews(emptyHintText, addContactText);
			hideViews(callButton, dialButton, contactList);
		}
		else if(numberInput.length() == 0) {
			showViews(callButton, dialButton, contactList);
			hideViews(emptyHintText, addContactText);
		}
	}

    /**
     * 模拟按键输入并刷新搜索结果
     */
    void inputKey(int keyCode) {
        // Only an ACTION_DOWN event is built and sent to the TextView itself, so the
        // DialerKeyListener set in onCreate decides what is accepted; the search is then rerun
        // explicitly.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        numberInput.onKeyDown(keyCode, event);
        refreshSearch();
    }
        
    /**
     * 刷新搜索结果
     */
    final void setNumberText(String numberStr) {
    	numberInput.setText(numberStr);
		refreshSearch();
    }
    
    void refreshSearch() {
        // Returns before posting message 37 when there is no searcher.
        if(dialSearcher == null) return;
        ArrayList<ContactInfo> search = dialSearcher.search(numberInput.getText().toString());
        // A null result skips the adapter update, but message 37 is still posted.
        if(search != null) {
            // One adapter is created on the first non-null result and reused afterwards; it is
            // attached only when the list has no adapter yet.
            if (searchAdapter == null) {
                searchAdapter = new T9ContactAdapter(dialSearcher, this, search, resultList);
                searchAdapter.setNotifyOnChange(true);
            }
            else searchAdapter.setItems(search);
            ListAdapter oldAdapter = resultList.getAdapter();
            if(oldAdapter == null) resultList.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(37);
    }
    
    static void showViews(View... views) {
        for(View view : views) {
            // Null entries are skipped, so callers can pass views that were not found.
            if(view != null) view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新联系人列表
     */
    void refreshContacts() {
        // refreshContacts and refreshRecents share contactAdapter: the first to run creates it
        // with its own list and map, and later calls swap records and group members in place.
        if(contactAdapter == null) {
            contactAdapter = new CallRecordAdapter(context, contactManager.getContactList(), contactList, contactManager.getTopMap(), handler);
            contactList.setAdapter(contactAdapter);
        }
        else {
            contactAdapter.setRecords(contactManager.getContactList());
            contactAdapter.setGroupMembers(contactManager.getTopMap());
            contactAdapter.notifyDataSetChanged();
        }
        // Recomputes the empty state after each refill, because either list may now be empty.
        updateEmptyViews();
    }

    static void hideViews(View... views) {
        for(View view : views) {
            if(view != null) view.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新最近联系人列表
     */
    void refreshRecents() {
        if(contactAdapter == null) {
            contactAdapter = new CallRecordAdapter(context, contactManager.getRecentList(), contactList, contactManager.getRecentMap(), handler);
            contactList.setAdapter(contactAdapter);
        }
        else {
            contactAdapter.setRecords(contactManager.getRecentList());
            contactAdapter.setGroupMembers(contactManager.getRecentMap());
            contactAdapter.notifyDataSetChanged();
        }
        updateEmptyViews();
    }

    /**
     * 退出编辑模式，清空已选项
     */
    void exitEditMode() {
        // Dereferences contactAdapter, so refreshContacts or refreshRecents must have run first.
        // Resets the selection count label, clears the selection, and re-checks the empty state
        // using the contact list only.
        findViewById(R.id.tabTitle).setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        keypadLayout.setVisibility(View.GONE);
        MaxApplication.getInstance().getMainScreen().bottomBar.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textCount)).setText("\u5df2\u9009\u4e2d 0 \u9879");
        contactAdapter.exitSelectionMode();
        contactAdapter.getSelected().clear();
        contactAdapter.notifyDataSetChanged();
        if(contactManager.getContactList() != null && contactManager.getContactList().size() == 0) {
            showViews(emptyHintText, addContactText);
            hideViews(callButton, dialButton, contactList);
        }
    }

    void setActive() {
        isActive = true;
    }

    /**
     * 滚动结束后重新请求优惠信息，成功后(5664)再开始下一轮滚动
     */
    void loadCampaignPromoInfo() {
        // Each call starts a new thread, and its result comes back through handler.
        new Thread(new NewsPromotionRequest(handler)).start();
    }

    /**
     * 进入编辑模式
     */
    void enterEditMode() {
        keypadLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tabTitle).setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        // When the dial panel is open, it is toggled through the bottom bar before that bar is
        // hidden.
        if(dialPanelLayout.getVisibility() == View.VISIBLE) {
            MaxApplication.getInstance().getMainScreen().bottomBar.toggleDialPanel();
        }
        MaxApplication.getInstance().getMainScreen().bottomBar.setVisibility(View.GONE);
    }
    
    /*
     * 下载横幅图片 包括进度加载 
     * @param picNames，可能为空
     * 
     * 首页横幅图片处理
     */
    public final void loadImages(String picNames) {
    	// Names are comma separated, and each one gets its own load request and its own
    	// BannerImageListener.
    	String[] imgsArr = picNames.split(",");
    	//处理下载图片
    	for(int i=0; i<imgsArr.length; i++){
    		//图片请求
    		DrawableManager.getInstance().loadDrawable(
    				null, imgsArr[i],new BannerImageListener(this));
    	}
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 35 and 36 are handled the same way; other codes and any result other than
        // RESULT_OK are ignored.
        switch (requestCode) {
	        case 35:
	        case 36:
	            if (resultCode != RESULT_OK) return;
	            setNumberText("");
	            PhoneContactManager.getInstance(context);
	            // Looks up the number held in phoneNumber. When a contact is found, the stored
	            // record is renamed and the T9 index gets a new entry; when none is found, only
	            // the input is cleared.
	            ContactInfo info = PhoneContactManager.getInstance(context).getContactByPhone(phoneNumber);
	            if(info != null) {
	                CallRecordStore.renameContact(this, phoneNumber, info.displayName);
	                dialSearcher.addContact(dialSearcher.buildItem(phoneNumber, info.displayName));
	            }
	            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.mvdp);
        context = this;
        dialSearcher = new T9Search(this);
        contactManager = ContactManager.getInstance(context);
        // Registers handler with the shared manager so that list updates reach this activity.
        contactManager.setHandler(handler);

        /** 变量初始化 */
        defaultLayout = (LinearLayout) findViewById(R.id.logo_layout);
        dialPanelLayout = (LinearLayout) findViewById(R.id.dialpanel);
        callButton = (Button) findViewById(R.id.call_button);
        dialButton = (Button) findViewById(R.id.dial_contact_normal);
        dialButton.setText(MaxApplication.getInstance().getDialButtonText());
        
        resultList = (ListView) findViewById(R.id.result_list);
        contactList = (ListView) findViewById(R.id.contact_list);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        editLayout = (RelativeLayout) findViewById(R.id.call_edit);
        emptyHintText = (TextView) findViewById(R.id.no_record_text);
        addContactText = (TextView) findViewById(R.id.add_contact_click);

        keypadLayout = (LinearLayout) findViewById(R.id.keypadlayout);
        backspaceButton = (Button) findViewById(R.id.button_back);
        clearButton = (Button) findViewById(R.id.button_clear);
        numberInput = (TextView) findViewById(R.id.dialnum_text);
        scrollText = (AutoScrollTextView) findViewById(R.id.scroll_text);
        
        // 图片播放相关
        bannerLayout = (RelativeLayout) findViewById(R.id.banner);
        bannerPager = (ViewPager) findViewById(R.id.viewpager);
        bannerDots = (LinearLayout) findViewById(R.id.dot_layout);

        /**key栏初始化 */
        keyButtons[0] = (ImageButton) findViewById(R.id.dial_key0_normal);
        keyButtons[1] = (ImageButton) findViewById(R.id.dial_key1_normal);
        keyButtons[2] = (ImageButton) findViewById(R.id.dial_key2_normal);
        keyButtons[3] = (ImageButton) findViewById(R.id.dial_key3_normal);
        keyButtons[4] = (ImageButton) findViewById(R.id.dial_key4_normal);
        keyButtons[5] = (ImageButton) findViewById(R.id.dial_key5_normal);
        keyButtons[6] = (ImageButton) findViewById(R.id.dial_key6_normal);
        keyButtons[7] = (ImageButton) findViewById(R.id.dial_key7_normal);
        keyButtons[8] = (ImageButton) findViewById(R.id.dial_key8_normal);
        keyButtons[9] = (ImageButton) findViewById(R.id.dial_key9_normal);
        keyButtons[10] = (ImageButton) findViewById(R.id.dial_keystar_normal);
        keyButtons[11] = (ImageButton) findViewById(R.id.dial_keyhash_normal);
        keyButtons[12] = (ImageButton) findViewById(R.id.dial_key6_money);
        keyButtons[13] = (ImageButton) findViewById(R.id.dial_key7_photo);
        keyButtons[14] = (ImageButton) findViewById(R.id.dial_key0_plus);
        delayHandler.sendEmptyMessageDelayed(1, 3000L);
        
        // 设置监听
        bannerLayout.getViewTreeObserver()
        	.addOnGlobalLayoutListener(new DialPanelLayoutListener(this));
        scrollText.setFinishHandler(handler);
        scrollText.setStopMessage();
        
        callButton.setOnClickListener(clickListener);
        dialButton.setOnClickListener(clickListener);
        backspaceButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        keypadLayout.setOnClickListener(clickListener);
        findViewById(R.id.special_add).setOnClickListener(clickListener);
        findViewById(R.id.slide_view_flag).setOnClickListener(clickListener);
        numberInput.addTextChangedListener(textWatcher);

        //控制数字输入，非数字键去除
        numberInput.setKeyListener(DialerKeyListener.getInstance());
        // Replaces the default touch handling of the number field with TouchConsumeListener.
        numberInput.setOnTouchListener(new TouchConsumeListener(this));
        for (int i = 0; i < keyButtons.length; i++) {
            keyButtons[i].setOnClickListener(clickListener);
        }
        keyButtons[14].setOnLongClickListener(new MaxVoipDialLongClickListener(this));
        resultList.setOnScrollListener(scrollListener);
        contactList.setOnScrollListener(scrollListener);

        //注册广播
        registerReceiver(bannerReceiver, new IntentFilter("sqb_contact_loaded_action"));
        registerReceiver(bannerReceiver, new IntentFilter("sqb_add_handbb_record_action"));
        registerReceiver(bannerReceiver, new IntentFilter("sqb_update_record_action"));
        registerReceiver(bannerReceiver, new IntentFilter("sqb_keyBackEvent_action"));
        registerReceiver(bannerReceiver, new IntentFilter(this.bannerAction));
        
        // The Handler is created on the main thread, so change callbacks arrive there; false means
        // only the call log URI itself is watched, not URIs below it.
        callLogObserver = new CallLogObserver(this, new Handler());
        getContentResolver().registerContentObserver(android.provider.CallLog.Calls
        		.CONTENT_URI, false, callLogObserver);
        
        /** 联系人加载 */
        if(MaxApplication.getInstance().contactsLoadEnabled) {
        	dialSearcher.startLoading();
        }
        lastButtonId = R.id.dial_contact_normal;
        numberInput.setVisibility(View.VISIBLE);
        
        //字体更换
        Typeface tf = Typeface.createFromAsset(getAssets(), "arial.ttf");
        numberInput.setTypeface(tf);
        
        // 联系人初始加载成功 直接加载联系人列表 
        if(contactManager.getContactList().size() > 0)
        	this.refreshContacts();
        // 网络请求新闻
        new Thread(new NewsPromotionRequest(handler)).start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals the searcher to stop loading before the observer and receiver are removed.
        dialSearcher.stopLoading = true;
        MaxApplication.getInstance().contactsLoadEnabled = false;
        getContentResolver().unregisterContentObserver(callLogObserver);
        unregisterReceiver(bannerReceiver);
    }
    
    @Override
    protected void onResume() {
    	//横幅地址
        String imgs_paths = MaxApplication.getInstance().getBannerImagePaths();
        String[] images = null;
        if (imgs_paths != null && !imgs_paths.equals("")) {
        	images = imgs_paths.split(",");
        }
        if(images != null && images.length > 0) {
        	//数据刷新
        	bannerDots.removeAllViews();
        	loadBanners(images);
        	hideViews(emptyLayout);
        } else {
        	bannerLayout.setVisibility(View.GONE);
        	defaultLayout.setVisibility(View.VISIBLE);
        	hideViews(emptyLayout);
        }
        //Call log
        if(contactAdapter != null)
        	contactAdapter.notifyDataSetChanged();
        super.onResume();
    }
    
    /**按键事件监听*/
    private View.OnClickListener clickListener = new DialPanelClickListener(this);
}

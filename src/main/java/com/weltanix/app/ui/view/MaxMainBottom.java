/*
 * Builds a four-tab bottom bar (call, contact, find, more). On each tab change it starts the
 * matching activity through the host ActivityGroup's LocalActivityManager and puts that activity's
 * decor view into a shared HBFrameModule. init must be called after construction, with an
 * ActivityGroup context; it inflates function_module, builds one TabHolder per tab keyed by name
 * and selects the starting tab. Touches on a tab's layout or button reach onTouch, which restores
 * the previous tab's look and calls selectTab. The call tab also drives MaxVoipDialPanel's static
 * dial panel: tapping it again while it is already selected slides the panel in or out.
 */
package com.weltanix.app.ui.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.FindScreen;
import com.weltanix.app.ui.MaxContactApp;
import com.weltanix.app.ui.MaxVoipDialPanel;
import com.weltanix.app.ui.PersonalScreen;
import com.weltanix.app.ui.activity.HBComMessageApp;

import java.util.HashMap;
import java.util.Iterator;

public class MaxMainBottom extends LinearLayout implements
		View.OnTouchListener
{
	/**
	 * Name of the tab on show, one of tabNames; init sets the first value and selectTab updates
	 * it.
	 */
	public  String currentTab = "";


	public TextView titleView = null;
	private View rootView = null;
	private Context context = null;
	private FrameLayout callLayout = null;
	private FrameLayout contactLayout = null;
	private FrameLayout findLayout = null;
	private FrameLayout moreLayout = null;
	private HBFrameModule contentFrame = null;
	/**
	 * The order must match the layout and icon arrays in initTabs; these strings serve as both the
	 * map keys and the view tags.
	 */
	private String[] tabNames =
	{ "call", "contact", "find", "more" };
	/**
	 * Maps a tab name to its TabHolder.
	 */
	private HashMap tabMap = new HashMap(5);

	private View currentView = null;
	private Button currentButton = null;
	/**
	 * The tab highlighted before the current touch; onTouch un-highlights it, then sets it to the
	 * new button once selectTab has returned.
	 */
	private Button selectedButton = null;
	private TranslateAnimation slideAnimation = null;

	public MaxMainBottom(Context appContext)
	{
		super(appContext);

		this.context = appContext;
	}

	public MaxMainBottom(Context appContext, AttributeSet attrSet)
	{
		super(appContext, attrSet);

		this.context = appContext;
	}

	/**
	 * appContext must be an ActivityGroup, because startTab casts it, and tabName must be one of
	 * the four names, or the TabHolder lookup returns null.
	 */
	public final void init(Context appContext, HBFrameModule frameLayout,
			String tabName)
	{
		this.context = appContext;
		this.contentFrame = frameLayout;
		currentTab = tabName;
		
		rootView = LayoutInflater.from(this.context).inflate(
				R.layout.function_module, null);
		LayoutParams rootViewParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(rootView, rootViewParams);

		// These ids are searched in the inflated rootView, which is why the lookups come after
		// addView.
		this.titleView = (TextView) findViewById(R.id.push_sms);
		this.contactLayout = (FrameLayout) findViewById(R.id.myfriend_layout);
		this.callLayout = (FrameLayout) findViewById(R.id.call_layout);
		this.moreLayout = (FrameLayout) findViewById(R.id.more_layout);
		this.findLayout = (FrameLayout) findViewById(R.id.find_layout);

		initTabs();
		resetTabColors();
		
		// selectedButton is still null at this point, so selectTab sees an empty old tab and
		// always starts the first tab's activity.
		currentButton = ((TabHolder) tabMap.get(currentTab)).button;
		selectTab(currentButton);
		
		
	}

	/**
	 * Each tab's button is the first child of its FrameLayout. Both the button and the layout get
	 * the tab name as their tag, so onTouch can map any touched view back to its TabHolder.
	 */
	private void initTabs()
	{
		FrameLayout[] frameLayouts =
		{ callLayout, contactLayout, findLayout, moreLayout };
		int[] normalIcons =
				{R.drawable.fun_call, R.drawable.fun_contact, R.drawable.fun_news, R.drawable.fun_mor};
		int[] selectedIcons =
				{R.drawable.fun_call_down, R.drawable.fun_contact_sel, R.drawable.fun_news_sel, R.drawable.fun_mor_sel};
		TabHolder tab = null;
		for (int i = 0; i < frameLayouts.length; i++)
		{
			tab = new TabHolder(MaxMainBottom.this);
			tab.button = (Button) frameLayouts[i].getChildAt(0);
			tab.layout = frameLayouts[i];
			tab.normalIcon = normalIcons[i];
			tab.selectedIcon = selectedIcons[i];
			tabMap.put(tabNames[i], tab);

			tab.layout.setOnTouchListener(this);
			tab.button.setOnTouchListener(this);

			tab.layout.setTag(tabNames[i]);
			tab.button.setTag(tabNames[i]);
		}
	}

	/**
	 * Sets every tab to grey text and its normal icon; backgrounds are not changed here. Any
	 * exception is printed and ignored.
	 */
	private void resetTabColors()
	{
		try
		{
			Iterator keyIte = tabMap.keySet().iterator();
			TabHolder holder = null;
			while (keyIte.hasNext())
			{
				holder = (TabHolder) tabMap.get(keyIte.next());
				if (holder != null && holder.button != null)
				{
					holder.button.setTextColor(Color.parseColor("#797B8B"));
					holder.button.setCompoundDrawablesWithIntrinsicBounds(0,
							holder.normalIcon, 0, 0);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Highlights the given tab and starts its activity only if it differs from the previous tab.
	 * That comparison is also what turns a repeated tap on the call tab into a dial panel toggle.
	 */
	private void selectTab(Button button)
	{
		contentFrame.setTag("");

		String tabName = button.getTag().toString();
		String oldTabName = "";

		// On the first selection there is no previous tab: oldTabName stays empty, so the activity
		// always starts, and selectedButton is seeded with currentButton.
		if (selectedButton != null)
		{
			oldTabName = selectedButton.getTag().toString();
		} else
		{
			selectedButton = currentButton;
		}

		button.setTextColor(Color.parseColor("#FFFFE6"));
		currentButton = button;

		currentTab = tabName;
		button.setCompoundDrawablesWithIntrinsicBounds(
				0,
				((TabHolder) tabMap.get(tabName)).selectedIcon,
				0, 0);
		((TabHolder) tabMap.get(tabName)).layout
				.setBackgroundResource(R.drawable.fun_menu_bg_sel);

		if ("contact".equals(tabName))
		{
			if (!"contact".equals(oldTabName))
			{
				startTab(tabName, MaxContactApp.class);
				FindScreen.dismissMenu();
			}
		} else if ("call".equals(tabName))
		{
			if (!"call".equals(oldTabName))
			{
				// The dial panel exists only after MaxVoipDialPanel has built it, so the icon and
				// visibility are set only when it is non-null.
				if (MaxVoipDialPanel.dialPanelLayout != null)
				{
					button.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.fun_call_down, 0, 0);

					MaxVoipDialPanel.dialPanelLayout.setVisibility(View.VISIBLE);
				}
				MaxVoipDialPanel.showDefaultBanner();
				
				
				FindScreen.dismissMenu();
				startTab(tabName, MaxVoipDialPanel.class);
			} else
			{
				// Tapping the already selected call tab slides the dial panel in or out
				toggleDialPanel();
			}

		} else if ("more".equals(tabName))
		{
			if (!"more".equals(oldTabName))
			{
				FindScreen.dismissMenu();
				startTab(tabName, PersonalScreen.class);
			}
		} else if ("find".endsWith(tabName))
		{
			if (!"find".equals(oldTabName))
			{
				FindScreen.dismissMenu();
				startTab(tabName, HBComMessageApp.class);
			}
		}
	}

	private void startTab(String tabName,
			@SuppressWarnings("rawtypes") Class className)
	{
		// The tab name serves as the activity id in the LocalActivityManager; the returned
		// window's decor view replaces whatever the frame held before.
		currentView = ((ActivityGroup) context).getLocalActivityManager()
				.startActivity(
						tabName,
						new Intent().setClass((Activity) context, className))
				.getDecorView();
		contentFrame.removeAllViews();
		contentFrame.addView(currentView);
	}

	/**
	 * Acts only on ACTION_UP, and returns true for every event, so tab views consume all of their
	 * touches.
	 */
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			String tabName = view.getTag().toString();
			Button button = ((TabHolder) tabMap.get(tabName)).button;

			// Restores the previous tab's background, text colour and normal icon; if the same tab
			// was tapped, selectTab highlights it again right after.
			if (selectedButton != null)
			{
				String oldTabName = selectedButton.getTag().toString();
				((TabHolder) tabMap.get(oldTabName)).layout
						.setBackgroundResource(0);
				selectedButton.setTextColor(Color.parseColor("#797B8B"));
				selectedButton.setCompoundDrawablesWithIntrinsicBounds(0,
						((TabHolder) tabMap.get(oldTabName)).normalIcon, 0, 0);
			}

			currentButton = button;
			selectTab(button);
			
			// Updated only after selectTab, so that selectTab still reads the previous tab through
			// selectedButton.
			selectedButton = button;
		}
		return true;
	}

	/**
	 * Does nothing while the dial panel layout is null; otherwise the panel's current visibility
	 * decides whether it slides in or out.
	 */
	public final void toggleDialPanel()
	{
		if (MaxVoipDialPanel.dialPanelLayout != null)
		{
			if (MaxVoipDialPanel.dialPanelLayout.getVisibility() == View.INVISIBLE)
			{
				((TabHolder) tabMap.get("call")).button
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.fun_call_down, 0, 0);

				// Moves from y = panel height to 0 over 500 ms, so the panel rises into place;
				// DialPanelShowListener makes it VISIBLE at the end.
				slideAnimation = new TranslateAnimation(0,
						0, MaxVoipDialPanel.dialPanelLayout.getHeight(), 0);
				slideAnimation.setDuration(500);

				MaxVoipDialPanel.dialPanelLayout.startAnimation(slideAnimation);
				slideAnimation.setAnimationListener(new DialPanelShowListener(MaxMainBottom.this));
			} else
			{
				// Before the panel hides, the banner is swapped for the default layout, but only
				// when both exist.
				if (MaxVoipDialPanel.bannerLayout != null
						&& MaxVoipDialPanel.defaultLayout != null)
				{
					MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
					MaxVoipDialPanel.defaultLayout
							.setVisibility(View.VISIBLE);
				}

				// Height is read before hiding: with a 600 px panel, the slide runs from 0 to 600
				// px down.
				int dialPanelHeight = MaxVoipDialPanel.dialPanelLayout
						.getHeight();
				// INVISIBLE rather than GONE keeps the panel's layout height, which the next
				// slide-in uses as its starting offset.
				MaxVoipDialPanel.dialPanelLayout.setVisibility(View.INVISIBLE);
				
				
				((TabHolder) tabMap.get("call")).button
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.fun_call_up, 0, 0);
				
				slideAnimation = new TranslateAnimation(0,
						0, 0, dialPanelHeight);
				slideAnimation.setDuration(500);

				MaxVoipDialPanel.dialPanelLayout.startAnimation(slideAnimation);
				slideAnimation.setAnimationListener(new DialPanelHideListener(MaxMainBottom.this));

			}
		}
	}
}

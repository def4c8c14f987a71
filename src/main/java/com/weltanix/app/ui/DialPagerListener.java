package com.weltanix.app.ui;

import android.support.v4.view.ViewPager;

import com.weltanix.app.R;

final class DialPagerListener implements ViewPager.OnPageChangeListener{
	
	final MaxVoipDialPanel panel;
	
	DialPagerListener(MaxVoipDialPanel d){
		panel = d;
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public final void onPageSelected(int arg0) {
		for (int i = 0; i < panel.bannerDots.getChildCount(); i++) {
			// 根据banner循环次数产生新的下标
			if (i == arg0 % (panel.bannerViews.size() / 4)) {
				panel.bannerDots.getChildAt(i).setBackgroundResource(R.drawable.banner_focused);
			} else {
				panel.bannerDots.getChildAt(i).setBackgroundResource(R.drawable.banner_unfocused);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
		
	}
}

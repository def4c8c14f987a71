/*
 * Keeps the banner's dot indicators in step with the ViewPager. When a page is selected, the page
 * position is mapped back onto one dot per distinct banner and only that dot gets the focused
 * drawable.
 */
package com.weltanix.app.ui;

import android.support.v4.view.ViewPager;

import com.weltanix.app.R;

final class DialPagerListener implements ViewPager.OnPageChangeListener{
	
	final MaxVoipDialPanel panel;
	
	DialPagerListener(MaxVoipDialPanel d){
		panel = d;
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		// Example: with 12 banner views and 3 dots, position 7 gives 7 % (12 / 4) = 1, so dot 1 is
		// focused. This requires bannerViews to hold at least four views, because otherwise the
		// divisor is zero.
		for (int i = 0; i < panel.bannerDots.getChildCount(); i++) {
			// 根据banner循环次数产生新的下标
			if (i == position % (panel.bannerViews.size() / 4)) {
				panel.bannerDots.getChildAt(i).setBackgroundResource(R.drawable.banner_focused);
			} else {
				panel.bannerDots.getChildAt(i).setBackgroundResource(R.drawable.banner_unfocused);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}
}

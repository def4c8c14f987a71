/*
 * Only page selection does anything. The pages per cycle are imageViews.size()/4. Selecting the
 * last page of a cycle launches the next screen and finishes the splash, and the indicator dot for
 * the current page in that cycle is highlighted.
 */
package com.weltanix.app.ui.activity;

import android.support.v4.view.ViewPager;

import com.weltanix.app.R;

final class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
	final ActSplashScreen activity;

	SplashPageChangeListener(ActSplashScreen activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// For example, 12 image views give 3 pages per cycle. Selecting position 2 gives (2+1)%3
		// == 0, which leaves the splash screen.
		if ((position + 1) % (this.activity.imageViews.size() / 4) == 0) {
			this.activity.launchMainOrRegister();
			this.activity.finish();
		}
		for (int i = 0; i < this.activity.indicatorLayout.getChildCount(); i++) {
			// With 3 pages per cycle, position 4 highlights dot 1 and resets every other dot.
			if (i == position % (this.activity.imageViews.size() / 4)) {
				this.activity.indicatorLayout.getChildAt(i)
						.setBackgroundResource(R.drawable.ic_guide_point_selected3x);
			} else {
				this.activity.indicatorLayout.getChildAt(i)
						.setBackgroundResource(R.drawable.ic_guide_point3x);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}

package com.weltanix.app.ui.activity;

import android.widget.AbsListView;

final class NewsScrollListener implements AbsListView.OnScrollListener {
    final HBNewsActivity activity;

    NewsScrollListener(HBNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // 0, 1 and 2 are SCROLL_STATE_IDLE, TOUCH_SCROLL and FLING. Images are loaded only when
        // the list comes to rest, and any movement calls markLoaded.
        switch (scrollState) {
        case 0:
            // 加载可见项
            activity.loadVisibleImages();
            break;
        case 1:// 滚动
        case 2:
            activity.markLoaded();
            break;

        default:
            break;
        }
    }
}

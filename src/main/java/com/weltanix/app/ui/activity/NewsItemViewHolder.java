/*
 * Holds the views of one inflated news_item row, plus three bubble layouts inflated once per row,
 * so that NewsListAdapter can rebind a recycled row without repeating lookups or inflation.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NewsItemViewHolder {
    LinearLayout contentLayout;
    
    ImageView avatar;
    TextView title;
    View leftBubble;
    View rightBubble;
    View centerBubble;
}

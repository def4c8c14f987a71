/*
 * Holds the title and icon views of one VIP number row. The constructor with the byte parameter
 * only delegates to the private one and ignores the byte.
 */
package com.weltanix.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class VipNumberViewHolder
{
    TextView titleView;
    ImageView iconView;
    final HBVIPShowNumber owner;
    
    private VipNumberViewHolder(HBVIPShowNumber owner)
    {
        this.owner = owner;
    }

    VipNumberViewHolder(HBVIPShowNumber owner, byte unused)
    {
        this(owner);
    }
}

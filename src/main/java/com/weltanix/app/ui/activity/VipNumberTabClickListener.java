/*
 * Selects one VIP number row by the integer index in the tapped view's tag, stores its position
 * and number, and marks only that row's check icon as selected.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.R;

final class VipNumberTabClickListener implements View.OnClickListener
{
    final HBVIPShowNumber activity;

    VipNumberTabClickListener(HBVIPShowNumber activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // The tag must be an Integer; a null tag throws when it is unboxed.
        int index=(Integer)v.getTag();
        // A tag at or past itemCount is ignored, leaving the selection unchanged.
        if(index<this.activity.itemCount)
        {
            this.activity.selectedIndex = index;
            this.activity.selectedNumber = this.activity.descList.get(index);
            // With itemCount 3 and index 1, icons 0 and 2 get the plain drawable and icon 1 the
            // selected one; checkIcons needs at least itemCount entries.
            for(int value=0;value<this.activity.itemCount;value++)
            {
                if(value!=index)
                    this.activity.checkIcons[value].setBackgroundResource(R.drawable.charge_choice_icon);
                else
                    this.activity.checkIcons[value].setBackgroundResource(R.drawable.charge_choice_icon_sel);
            }
        }
    }
}

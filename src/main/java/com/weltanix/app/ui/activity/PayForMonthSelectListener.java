package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.util.DialogUtil;

final class PayForMonthSelectListener implements View.OnClickListener
{
    final PayForMonthActivity activity;

    PayForMonthSelectListener(PayForMonthActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {	
    	// The tapped item's tag becomes the label sent with the balance request once the dialog
    	// reports 101.
    	this.activity.label=(String)v.getTag();
    	// The row's id and price go to the recharge screen if the balance is too low.
    	this.activity.tag=this.activity.label;
    	this.activity.title=(String)this.activity.priceList.get(this.activity.idList.indexOf(this.activity.label));
    	this.activity.confirmDialog=DialogUtil.showCustomDialog(this.activity, this.activity.handler, null, "点击确定立即开通包月通话!", "确定", "取消", 101, 102);
    }
}

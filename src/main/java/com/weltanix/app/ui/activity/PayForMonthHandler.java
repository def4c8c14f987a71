/*
 * Drives the monthly package screen from network results and dialog codes. 4672 carries the option
 * list: it marks the screen loaded, stores the parallel name, id, price and flag lists, and builds
 * the rows. 101 and 102 are the confirm and cancel codes of the dialog opened by
 * PayForMonthSelectListener: 101 sends the balance request and locks the item buttons, and 4688
 * unlocks them, then opens either the recharge list or the result screen. 103 is the code of the
 * error dialog from 4672 and closes the screen.
 */
package com.weltanix.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.AccountBalanceRequest;
import sqb.max.webinterface.OptionListRequest;

final class PayForMonthHandler extends Handler
{
    final PayForMonthActivity activity;

    PayForMonthHandler(PayForMonthActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
    	AccountBalanceRequest req;
    	super.handleMessage(msg);
    	switch(msg.what)
    	{
        	case 4672:
        	{
        		// loaded is set before the notice is dismissed, whether or not the request
        		// succeeded; a failure ends the screen through the 103 dialog instead.
        		PayForMonthActivity.markLoaded(this.activity);
        		DialogUtil.dismissDialog(this.activity.loadingDialog);
        		OptionListRequest reqOption=(OptionListRequest)msg.obj;
        		if(reqOption.isSuccess())
        		{
        			this.activity.payLayout.setVisibility(View.VISIBLE);
        			this.activity.itemContainer.setVisibility(View.VISIBLE);
        			// These lists come from one reply and share positions, which lets
        			// PayForMonthSelectListener look up a price by an id's index in idList.
        			this.activity.dateList=reqOption.selectedFlags;
        			this.activity.idList=reqOption.itemValues;
        			this.activity.priceList=reqOption.prices;
        			this.activity.nameList=reqOption.labels;
        			if(this.activity.nameList!=null)
        			{
        				// retryCount takes the number of names and sizes the phoneNumbers array,
        				// which gets one entry per name.
        				this.activity.retryCount=this.activity.nameList.size();
        				this.activity.phoneNumbers=new String[this.activity.retryCount];
        				for(int i=0;i<this.activity.nameList.size();i++)
        					this.activity.phoneNumbers[i]=(String)this.activity.nameList.get(i);

        				// Rows are built only while textList is empty, so a later 4672 keeps the
        				// rows already shown.
        				if(this.activity.textList.getChildCount()==0)
        				{
        					this.activity.textList.removeAllViews();
        					this.activity.textList.setItems(this.activity.phoneNumbers);
        					this.activity.textList.setTextColor(Color.parseColor("#6d8664"));
        					this.activity.textList.buildRows();
        				}
        			}
        			this.activity.amountList=((OptionListRequest)msg.obj).itemTexts;
        			if(this.activity.amountList!=null)
        			{
        				// Options and the overlay entry are added only when itemTexts is non-null.
        				PayForMonthActivity.addOptions(this.activity, this.activity.amountList, this.activity.itemContainer);
        				PayForMonthActivity.addOverlayEntry(this.activity, reqOption.updateFullUrl());
        			}
        		}
        		else
        			this.activity.progressDialog=DialogUtil.showMessageDialog(this.activity, this.activity.handler, reqOption.getErrorMessage(), 103);
                break;
        	}
        	case 4688:
    			if(this.activity.loadingDialog.isShowing())
    				this.activity.loadingDialog.dismiss();
        		// The item buttons locked in case 101 are made clickable again whatever the
        		// result.
        		int count=this.activity.itemContainer.getChildCount();
        		for(int i=0;i<count;i++)
        		{
        			View item=this.activity.itemContainer.getChildAt(i);
        			View confirmBtn=item.findViewById(R.id.layout_item);
        			confirmBtn.setClickable(true);
        		}
        		req=(AccountBalanceRequest)msg.obj;
        		int errorCode=req.getErrorCode();
        		// Error code -11 takes the same path as success.
        		if(req.isSuccess()||errorCode==-11)
        		{
        			String subdetail=req.getSubdetail();
        			String balance=req.getBalance();
        			String heading=req.getTitle();
        			String description=req.getDescription();
        			// A result code of -1 opens the recharge list instead of the result screen and
        			// leaves this screen open.
        			int resultCode=req.updateFullUrl();
        			if(resultCode==-1)
        			{
        				Bundle b = new Bundle();
        				b.putBoolean("CHARGE_SELF", true);
        				b.putString("BusinessId", this.activity.tag);
        				// The price is cut at its first dot before it is passed as MONEY, e.g.
        				// 30.00 becomes 30.
        				if((this.activity.title.indexOf(".")!=-1)&&(this.activity.title!=null)&&(this.activity.title.length()>0))
        					this.activity.title=this.activity.title.substring(0, this.activity.title.indexOf("."))+"";
        				b.putString("MONEY", this.activity.title);
        				ActivityNavigator.startActivity(this.activity, HBFillListApp.class, b);
        			}
        			else
        			{
        				Bundle b = new Bundle();
        				b.putString("TITLE", heading);
        				b.putString("BANLANCE", balance);
        				b.putString("DETAIL", subdetail);
        				b.putString("DES", description);
        				b.putInt("RSCODE", resultCode);
        				// The result screen gets the reply's title, balance, detail, description
        				// and result code, and this screen then closes.
        				ActivityNavigator.startActivity(this.activity, OpenningBussineeResult.class, b);
        				this.activity.finish();
        			}
        		}
        		else
        			new ToastMessage(this.activity, req.getErrorMessage());
                break;
        	case 101:
        	{
        		this.activity.loadingDialog=DialogUtil.showNotice(this.activity, this.activity.getResources().getString(R.string.prog_msg));
        		// The request uses selectedIndex, label and monthType as they stand when the
        		// dialog is confirmed.
        		new Thread(new AccountBalanceRequest(this.activity.handler, this.activity.selectedIndex, this.activity.label, this.activity.monthType)).start();
        		// count is the variable declared in case 4688, since all cases of one switch share
        		// a scope.
        		count=this.activity.itemContainer.getChildCount();
        		for(int i=0;i<count;i++)
        		{
        			View item=this.activity.itemContainer.getChildAt(i);
        			View confirmBtn=item.findViewById(R.id.layout_item);
        			confirmBtn.setClickable(false);
        		}
        		break;
        	}
        	case 102:
    			// Cancel only closes the confirm dialog; no request is sent.
    			DialogUtil.dismissDialog(this.activity.confirmDialog);
        		break;
        	case 103:
    			// progressDialog here is the error dialog assigned in the failure branch of case
    			// 4672.
    			this.activity.progressDialog.dismiss();
    			this.activity.finish();
    			break;
        	default:
                break;
    	}
    }
}

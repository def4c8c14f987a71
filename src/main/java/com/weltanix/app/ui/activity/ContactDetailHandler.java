/*
 * Applies results and dialog codes to the contact detail screen on the handler's thread. Every
 * message first dismisses the progress dialog, whatever its code. 52 clears and rebuilds the phone
 * and history views after a reload, 4 deletes the call history once the delete-all dialog is
 * confirmed, 8193 closes the screen, and 4704 opens an SMS composer filled from a query result.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;
import sqb.max.calllog.CallRecord;
import sqb.max.data.config.CallRecordStore;
import sqb.max.webinterface.ItemListQuery;

import java.util.HashSet;
import java.util.Set;

final class ContactDetailHandler extends Handler 
{
	final MaxContactDetail activity;

	ContactDetailHandler(MaxContactDetail activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
        DialogUtil.dismissDialog(this.activity.progressDialog);
        switch (msg.what)
        {
        case 52:
        {
        	this.activity.phoneContainer.removeAllViews();
        	this.activity.historyContainer.removeAllViews();
        	this.activity.refresh();
        	this.activity.loadHistory();
        	break;
        }
        case 4:
        {
            if ((this.activity.historyList != null) && (this.activity.historyList.size() > 0))
            {
                this.activity.historyContainer.removeAllViews();
                // Each number in the history is deleted (once).
                Set phones = new HashSet();
                // The set holds each phone once, so deleteRecordsByPhone runs once per distinct
                // number: history A, B, A deletes A, then B.
                for (Object record : this.activity.historyList)
                    if (phones.add(((CallRecord) record).getPhone()))
                        CallRecordStore.deleteRecordsByPhone(this.activity.context, ((CallRecord) record).getPhone());
                this.activity.historyList.clear();
                
                // The broadcast has no extras, unlike the reload tasks' broadcasts, and is sent
                // only when there was history to delete.
                Intent i = new Intent("sqb_update_record_action");
				this.activity.sendBroadcast(i);
            }	
            break;
        }
        	
        case 8193:
        {
            this.activity.finish();
        	break;
        }
        
        case 4704:
        {
        	ItemListQuery query=(ItemListQuery)msg.obj;
			if(query.isSuccess())
			{
				// The query's session key becomes the smsto recipient, and the selected items are
				// joined into the message body.
				Uri smsToUri = Uri.parse("smsto:"+query.getSessionKey());
				Intent intent=new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", MaxContactDetail.joinSelected(query.getItems()));
				this.activity.startActivity(intent);
			}
			else
				new ToastMessage(this.activity, query.getErrorMessage());
        	break;
        }
        
        default:
            break;
        }
	}
}

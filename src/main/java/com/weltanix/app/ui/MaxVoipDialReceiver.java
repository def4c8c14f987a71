package com.weltanix.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanix.app.R;

import sqb.max.calllog.CallRecord;
import sqb.max.project.im.MaxApplication;

/**
 * Routes dial panel broadcasts by action. Nothing happens unless the running package is
 * "com.weltanix.app".
 */
final class MaxVoipDialReceiver extends BroadcastReceiver {
	private final MaxVoipDialPanel panel;
	
	MaxVoipDialReceiver(final MaxVoipDialPanel panel){
		this.panel=panel;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if(intent!=null){
			if("com.weltanix.app".equals(context.getPackageName())){
				// Once contacts load, refreshes the adapter if it exists and the dial search.
				if(intent.getAction().equals("sqb_contact_loaded_action")){
					if (this.panel.contactAdapter != null) {
						this.panel.contactAdapter
								.notifyDataSetChanged();
					}
					this.panel.dialSearcher.refresh();
				} else if (intent.getAction().equals(
						"sqb_add_handbb_record_action")) {
					// Adds the record from the RECORD extra, then redraws the last chosen list:
					// recent calls, else frequent contacts.
					this.panel.contactManager.addRecord((CallRecord) intent
							.getExtras().getSerializable("RECORD"));
					if(this.panel.lastButtonId==R.id.recentcalls){
						this.panel.recentCallsClick();
					}else{
						this.panel.frequentContactsClick();
					}
				}else if (intent.getAction().equals(
						"sqb_update_record_action")) {
					// Records and contacts reload before the redraw so the list shows fresh data.
					this.panel.contactManager.reloadRecords();
					this.panel.contactManager.reloadContacts();
					if(this.panel.lastButtonId==R.id.recentcalls){
						this.panel.recentCallsClick();
					}else{
						this.panel.frequentContactsClick();
					}
					if(intent.getExtras()!=null){
						int contact_id = intent.getExtras().getInt("CONTACT_ID");
						String number = intent.getExtras().getString("NAME");
						String phone = intent.getExtras().getString("PHONE");
						// A nonzero CONTACT_ID updates that contact. Otherwise NAME and PHONE must
						// both be non-empty to look one up.
						if(contact_id!=0){
							this.panel.dialSearcher.updateContact(contact_id);
						}else{
							if(number!=null&&number.length()!=0&&phone!=null&&phone.length()!=0){
								this.panel.dialSearcher.updateContact(this.panel.dialSearcher.findContactId(phone, number));
							}
						}
					}
				}else if(intent.getAction().equals("sqb_keyBackEvent_action")){
					this.panel.keyBackEventForDialPanel();
				}
				else if(intent.getAction().equals("BannerImageComplete_action")){
					String bannerurl = MaxApplication.getInstance().getBannerUrls();
					String[] url_array = null;
					if(bannerurl!=null&&!bannerurl.equals("")){
						url_array = bannerurl.split(",");
					}
					// The banner is rebuilt only when the list holds exactly one URL, so "u1,u2"
					// changes nothing.
					if (url_array != null && url_array.length > 0 && 1 == url_array.length) {
						this.panel.bannerDots.removeAllViews();
						this.panel.initBanner(url_array);
						this.panel.hide(this.panel.emptyLayout);
					}
				}
			}
			
		}
		
	}

}

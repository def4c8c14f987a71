/*
 * Keeps the dial panel in step with contact, call record and banner events. Contact and record
 * events reload data in the panel's contact manager or searcher. They then refresh the list for
 * the last selected button: recents after the call button, contacts otherwise.
 */
package com.weltanix.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;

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
				// A finished contact load redraws the adapter and restarts loading in
				// dialSearcher.
				if(intent.getAction().equals("sqb_contact_loaded_action")){
					if (this.panel.contactAdapter != null) {
						this.panel.contactAdapter
								.notifyDataSetChanged();
					}
					this.panel.dialSearcher.startLoading();
				} else if (intent.getAction().equals(
						"sqb_add_handbb_record_action")) {
					// The new record comes from the "RECORD" extra and is added before the list is
					// refreshed.
					this.panel.contactManager.addRecent((CallRecord) intent
							.getExtras().getSerializable("RECORD"));
					if(this.panel.lastButtonId==R.id.call_button){
						this.panel.refreshRecents();
					}else{
						this.panel.refreshContacts();
					}
				}else if (intent.getAction().equals(
						"sqb_update_record_action")) {
					this.panel.contactManager.loadRecent();
					this.panel.contactManager.loadContacts();
					if(this.panel.lastButtonId==R.id.call_button){
						this.panel.refreshRecents();
					}else{
						this.panel.refreshContacts();
					}
					if(intent.getExtras()!=null){
						// getInt returns 0 when "CONTACT_ID" is absent, which sends the code to
						// the phone lookup branch.
						int contact_id = intent.getExtras().getInt("CONTACT_ID");
						String number = intent.getExtras().getString("NAME");
						String phone = intent.getExtras().getString("PHONE");
						if(contact_id!=0){
							this.panel.dialSearcher.reloadGroup(contact_id);
						}else{
							// Without an id, the group is reloaded for the contact found by the
							// "PHONE" extra, and only when both "NAME" and "PHONE" are non-empty.
							if(number!=null&&number.length()!=0&&phone!=null&&phone.length()!=0){
								this.panel.dialSearcher.reloadGroup(PhoneContactManager.getInstance(context).getContactByPhone(phone).rawContactId);
							}
						}
					}
				}else if(intent.getAction().equals("sqb_keyBackEvent_action")){
					this.panel.exitEditMode();
				}
				else if(intent.getAction().equals("BannerImageComplete_action")){
					String bannerurl = MaxApplication.getInstance().getBannerImagePaths();
					String[] url_array = null;
					if(bannerurl!=null&&!bannerurl.equals("")){
						// The cached banner paths are one comma-separated string, so "a.png,b.png"
						// gives two entries.
						url_array = bannerurl.split(",");
					}
					// The banner is rebuilt with every cached image each time one more finishes
					// loading.
					if (url_array != null && url_array.length > 0) {
						// Old dots are removed first so the rebuild starts from an empty row.
						this.panel.bannerDots.removeAllViews();
						this.panel.loadBanners(url_array);
						MaxVoipDialPanel.hideViews(this.panel.emptyLayout);
					}
				}
			}
			
		}
		
	}

}

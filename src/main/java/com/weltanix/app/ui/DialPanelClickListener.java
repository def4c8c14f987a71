/*
 * Dispatches every click on the dial panel by view id. The keypad keys feed key codes into the
 * panel's input. The call key either runs a fixed set of service codes or validates the number and
 * starts a callback call. Other keys switch between the contacts and recents tabs, add a contact
 * through the system contacts app, open the money or login screen, delete the selected records, or
 * toggle select-all. Every case first hides the static bannerLayout and shows defaultLayout.
 * Deletion shares pendingFlag and pageIndex with CallLogObserver, which counts down the change
 * notifications the delete causes.
 */
package com.weltanix.app.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanix.app.R;
import com.weltanix.app.ui.activity.HBSaveMoneyActivity;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.CallReminder;
import com.weltanix.app.util.CheckUtil;
import com.weltanix.app.util.PhoneNumberFormatter;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;

/**
 * 拨号主界面按钮事件监听类
 */
final class DialPanelClickListener implements View.OnClickListener {
	
    /**
     * Panel whose input, adapters, tab state and deletion counters every case reads or changes.
     */
    final MaxVoipDialPanel panel;

    DialPanelClickListener(MaxVoipDialPanel d) {
    	panel = d;
    }
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			// Each digit, star and hash key hands the matching KeyEvent code to panel.inputKey,
			// which edits the number being typed.
			case R.id.dial_key1_normal:
				panel.inputKey(KeyEvent.KEYCODE_1);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key2_normal:
				panel.inputKey(KeyEvent.KEYCODE_2);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key3_normal:
				panel.inputKey(KeyEvent.KEYCODE_3);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key4_normal:
				panel.inputKey(KeyEvent.KEYCODE_4);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key5_normal:
				panel.inputKey(KeyEvent.KEYCODE_5);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key6_normal:
				panel.inputKey(KeyEvent.KEYCODE_6);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key7_normal:
				panel.inputKey(KeyEvent.KEYCODE_7);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key8_normal:
				panel.inputKey(KeyEvent.KEYCODE_8);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key9_normal:
				panel.inputKey(KeyEvent.KEYCODE_9);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_keystar_normal:
				panel.inputKey(KeyEvent.KEYCODE_STAR);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key0_normal:
				panel.inputKey(KeyEvent.KEYCODE_0);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_keyhash_normal:
				panel.inputKey(KeyEvent.KEYCODE_POUND);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key0_plus:
				// This key sends the DEL key code, so it deletes input instead of typing a
				// character.
				panel.inputKey(KeyEvent.KEYCODE_DEL);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.dial_key7_photo:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// With empty input the listener shows a toast and leaves, so no service code or
				// call is attempted.
				String phoneNumber = panel.numberInput.getText().toString();
				if (phoneNumber.length() == 0) {
					Toast.makeText(panel.context, "请输入号码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// These codes need an exact, whole-string match. *1001# and *1002# turn AppLog on
				// and off, *1004# shows the build info, *1314520# saves the HTTP logs, and *1111#
				// opens ExceptionActivity. *1003#, *9999# and *0000# only show the default toast.
				boolean action = phoneNumber.equals("*1001#") || phoneNumber.equals("*1002#") || phoneNumber.equals("*1003#") || phoneNumber.equals("*1004#") || 
							phoneNumber.equals("*9999#") || phoneNumber.equals("*0000#") || phoneNumber.equals("*1314520#") || phoneNumber.equals("*1111#");			
				
				if (action){
					// When context is null, a matched code does nothing, but it still breaks out
					// instead of dialing the code as a number.
					if (panel.context != null){
						// Every matched code except *1004# ends by showing "--" in a long toast.
						String msg = "--";
						if (phoneNumber.equals("*1001#")){
							AppLog.setEnabled(true);
						}else if (phoneNumber.equals("*1002#")){
							AppLog.setEnabled(false);
						}else if (phoneNumber.equals("*1004#")){
							msg = AppConstants.buildInfo;
						}else if (phoneNumber.equals("*1314520#")){
							AppLog.saveHttpLogs();
						}else if(phoneNumber.equals("*1111#")){
							ActivityNavigator.startActivity(panel.context, ExceptionActivity.class, null);
						}
						Toast.makeText(panel.context, msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
				
				// Validation runs on the normalized form, but the raw typed text is passed to
				// startCallBack. The input is cleared only after a valid number has been handed
				// off.
				String normalized = PhoneNumberFormatter.normalizePhoneNumber(phoneNumber);
				boolean status = CheckUtil.isValidPhone(normalized);
				if (!status) {
					Toast.makeText(panel.context, "输入号码不规范", Toast.LENGTH_SHORT).show();
					break;
				}
				
				CallReminder.startCallBack(panel.context, phoneNumber);
				panel.setNumberText("");
				break;
			case R.id.dial_contact_normal:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// Comparing with lastButtonId means a second tap on the active tab does not
				// restyle or reload the list.
				if (panel.lastButtonId != v.getId()) {
					panel.callButton.setBackgroundResource(R.drawable.tab_left);
					panel.dialButton.setBackgroundResource(R.drawable.tab_right_sel);
					panel.lastButtonId = R.id.dial_contact_normal;
					// Recording the id before refreshing lets the delete and select-all cases tell
					// which list is showing.
					panel.refreshContacts();
				}
				break;
			case R.id.call_button:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				if (panel.lastButtonId != v.getId()) {
					panel.callButton.setBackgroundResource(R.drawable.tab_left_sel);
					panel.dialButton.setBackgroundResource(R.drawable.tab_right);
					panel.lastButtonId = R.id.call_button;
					panel.refreshRecents();
				}
				break;
			case R.id.button_back:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				panel.refreshSearch();
				break;
			case R.id.dial_key6_money:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// Both the stored account and the password must be non-empty to open the money
				// screen; otherwise the login screen opens, started directly from the panel.
				if (AppConfig.getUserAccount().length()>0 && AppConfig.getPassword().length()>0 ){
					ActivityNavigator.startActivity(panel.context, HBSaveMoneyActivity.class, null);
				}else{
					Intent intent = new Intent(panel, UserLoginApp.class);
					panel.startActivity(intent);
				}
				break;
			case R.id.slide_view_flag:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// The typed number is copied to panel.phoneNumber before launch, so the panel
				// still has it when the result for request code 36 comes back.
				panel.phoneNumber = panel.numberInput.getText().toString();
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				intent.putExtra(Intents.Insert.PHONE, panel.phoneNumber);
				panel.startActivityForResult(intent, 36);
				break;
			case R.id.special_add:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				panel.phoneNumber = panel.numberInput.getText().toString();
				// Each setType call replaces the previous type, so the intent is sent with the
				// raw-contacts content type and request code 35.
				intent = new Intent(Intent.ACTION_INSERT);
				intent.setType("vnd.android.cursor.dir/person");
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
				intent.putExtra(Intents.Insert.PHONE, panel.phoneNumber);
				panel.startActivityForResult(intent, 35);
				break;
			case R.id.keypadlayout:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// When nothing is selected, a toast is shown and no flags are set.
				if (panel.contactAdapter.getSelected().size() == 0) {
					Toast.makeText(panel.context, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
					break;
				}
					
				// Both fields must be set before deleteContacts runs, because every change
				// notification it triggers is counted against pageIndex in CallLogObserver instead
				// of scheduling a reload.
				panel.pendingFlag = true; // 是否正在删除联系人
				panel.pageIndex = panel.contactAdapter.getSelected().size(); // 需要刷新记录数
				panel.contactManager.deleteContacts(panel.contactAdapter.getSelected());
				Toast.makeText(panel.context, "已成功删除所选通话记录", Toast.LENGTH_SHORT).show();
				panel.refreshSearch();
				// Only the list behind the active tab is reloaded, judged from lastButtonId.
				if (panel.lastButtonId == R.id.call_button) panel.refreshRecents(); else panel.refreshContacts(); // 刷新当前列表
				break;
			case R.id.button_clear:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				// count is the size of the list behind the active tab, so select-all acts on
				// recents or contacts to match what is shown.
				int count = panel.lastButtonId == R.id.call_button ? panel.contactManager.getRecentList().size() : panel.contactManager.getContactList().size(); 
				// This compares sizes only. With 5 records and 5 selected, the selection is
				// cleared and the label reads 0. With 3 selected, all 5 are selected and the label
				// reads "已选中 5 项".
				if (panel.contactAdapter.getSelected().size() == count) {
					// 全部取消
					panel.contactAdapter.clearSelected();
					((TextView) panel.findViewById(R.id.textCount)).setText("已选中 0 项");
					panel.contactAdapter.notifyDataSetChanged();
				}else{
					panel.contactAdapter.setSelected(panel.lastButtonId == R.id.call_button ? panel.contactManager.getRecentList() : panel.contactManager.getContactList()); // 全选
					((TextView) panel.findViewById(R.id.textCount)).setText("已选中 "+ panel.contactAdapter.getSelected().size() +" 项");
					panel.contactAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}

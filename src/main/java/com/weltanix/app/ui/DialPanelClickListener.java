package com.weltanix.app.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
	
    final MaxVoipDialPanel panel;

    DialPanelClickListener(MaxVoipDialPanel d) {
    	panel = d;
    }
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case 2131492959: //R.id.d_1:
				panel.inputKey(8);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492960: //R.id.d_2:
				panel.inputKey(9);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492961: //R.id.d_3:
				panel.inputKey(10);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492962: //R.id.d_4:
				panel.inputKey(11);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492963: //R.id.d_5:
				panel.inputKey(12);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492964: //R.id.d_6:
				panel.inputKey(13);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492965: //R.id.d_7:
				panel.inputKey(14);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492966: //R.id.d_8:
				panel.inputKey(15);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492967: //R.id.d_9:
				panel.inputKey(16);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492968: //R.id.d_s:
				panel.inputKey(17);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492969: //R.id.d_0:
				panel.inputKey(7);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492970: //R.id.d_j:
				panel.inputKey(18);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492973: //R.id.d_back:
				panel.inputKey(67);
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				break;
			case 2131492972: //R.id.d_dial:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				String phoneNumber = panel.numberInput.getText().toString();
				if (phoneNumber.length() == 0) {
					Toast.makeText(panel.context, "请输入号码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				boolean action = phoneNumber.equals("*1001#") || phoneNumber.equals("*1002#") || phoneNumber.equals("*1003#") || phoneNumber.equals("*1004#") || 
							phoneNumber.equals("*9999#") || phoneNumber.equals("*0000#") || phoneNumber.equals("*1314520#") || phoneNumber.equals("*1111#");			
				
				if (action){
					if (panel.context != null){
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
				
				String normalized = PhoneNumberFormatter.normalizePhoneNumber(phoneNumber);
				boolean status = CheckUtil.isValidPhone(normalized);
				if (!status) {
					Toast.makeText(panel.context, "输入号码不规范", Toast.LENGTH_SHORT).show();
					break;
				}
				
				CallReminder.startCallBack(panel.context, phoneNumber);
				panel.setNumberText("");
				break;
			case 2131492934: //R.id.dial_btn_cantacts:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				if (panel.lastButtonId != v.getId()) {
					panel.callButton.setBackgroundResource(2130837792);
					panel.dialButton.setBackgroundResource(2130837795);
					panel.lastButtonId = 2131492934;
					panel.refreshContacts();
				}
				break;
			case 2131492933: //R.id.dial_btn_calllog:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				if (panel.lastButtonId != v.getId()) {
					panel.callButton.setBackgroundResource(2130837793);
					panel.dialButton.setBackgroundResource(2130837794);
					panel.lastButtonId = 2131492933;
					panel.refreshRecents();
				}
				break;
			case 2131492937:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				panel.refreshSearch();
				break;
			case 2131492971: //R.id.dial_btn_save:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				if (AppConfig.getEmail().length()>0 && AppConfig.getAvatar().length()>0 ){
					ActivityNavigator.startActivity(panel.context, HBSaveMoneyActivity.class, null);
				}else{
					Intent intent = new Intent(panel, UserLoginApp.class);
					panel.startActivity(intent);
				}
				break;
			case 2131492946: //R.id.add_contacts:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				panel.phoneNumber = panel.numberInput.getText().toString();
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				intent.putExtra(Intents.Insert.PHONE, panel.phoneNumber);
				panel.startActivityForResult(intent, 36);
				break;
			case 2131492945: //R.id.create_contact:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				panel.phoneNumber = panel.numberInput.getText().toString();
				intent = new Intent(Intent.ACTION_INSERT);
				intent.setType("vnd.android.cursor.dir/person");
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
				intent.putExtra(Intents.Insert.PHONE, panel.phoneNumber);
				panel.startActivityForResult(intent, 35);
				break;
			case 2131492947: //R.id.del_contacts:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				if (panel.contactAdapter.getSelected().size() == 0) {
					Toast.makeText(panel.context, "请选择要删除的记录", Toast.LENGTH_SHORT).show();
					break;
				}
					
				panel.pendingFlag = true; // 是否正在删除联系人
				panel.pageIndex = panel.contactAdapter.getSelected().size(); // 需要刷新记录数
				panel.contactManager.deleteContacts(panel.contactAdapter.getSelected());
				Toast.makeText(panel.context, "已成功删除所选通话记录", Toast.LENGTH_SHORT).show();
				panel.refreshSearch();
				if (panel.lastButtonId == 2131492933) panel.refreshRecents(); else panel.refreshContacts(); // 刷新当前列表
				break;
			case 2131492939: //R.id.select_contacts:
				MaxVoipDialPanel.bannerLayout.setVisibility(View.GONE);
				MaxVoipDialPanel.defaultLayout.setVisibility(View.VISIBLE);
				int count = panel.lastButtonId == 2131492933 ? panel.contactManager.getRecentList().size() : panel.contactManager.getContactList().size(); 
				if (panel.contactAdapter.getSelected().size() == count) {
					// 全部取消
					panel.contactAdapter.clearSelected();
					((TextView) panel.findViewById(2131492938)).setText("已选中 0 项");
					panel.contactAdapter.notifyDataSetChanged();
				}else{
					panel.contactAdapter.setSelected(panel.lastButtonId == 2131492933 ? panel.contactManager.getRecentList() : panel.contactManager.getContactList()); // 全选
					((TextView) panel.findViewById(2131492938)).setText("已选中 "+ panel.contactAdapter.getSelected().size() +" 项");
					panel.contactAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
}

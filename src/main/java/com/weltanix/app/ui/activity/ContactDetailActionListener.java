/*
 * Routes every click on the contact detail screen by view id: back, favorite toggle, the two tabs,
 * number choice, editing in the system editor, inserting into an existing or new contact, and
 * clearing the call history. It reads and writes the activity's fields directly, so contactInfo
 * and the views must be set before any click arrives. The insert intents return to the activity
 * with request codes 51 and 50. The delete-all dialog is given the activity's handler and code 4,
 * the case ContactDetailHandler uses to delete the history.
 */
package com.weltanix.app.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import java.util.List;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.ToastMessage;
import com.weltanix.app.util.DialogUtil;

import sqb.max.project.im.MaxApplication;

final class ContactDetailActionListener implements View.OnClickListener
{
    final MaxContactDetail activity;

    ContactDetailActionListener(MaxContactDetail activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    	switch(v.getId())
        {
            case R.id.contact_detail_group_header://back
            	this.activity.finish();
                break;
            case R.id.contact_detail_header: //toggle favorite
            {
            	// With ready false, ContactChangeObserver skips reloading on content changes,
            	// including any that the favorite update below may cause.
            	this.activity.ready = false;
            	// The app-wide cache is keyed by display name, so every cached entry sharing this
            	// name is passed to updateFavorite together.
            	List cacheList=(List)MaxApplication.getInstance().contactsByName.get(this.activity.contactInfo.displayName);
            	if(this.activity.isSaved)
            	{
            		// 0 clears the favorite mark; a result of zero or less counts as failure and
            		// leaves isSaved, the icon and the favorites cache unchanged.
            		int affect=PhoneContactManager.getInstance(this.activity.context).updateFavorite(cacheList, 0);
            		if(affect>0)
            		{
                		new ToastMessage(this.activity.context, "已从常用联系人中删除！");
                		this.activity.avatar.setImageResource(R.drawable.btn_set_common);
            			this.activity.isSaved=!this.activity.isSaved;
            			// favoritesChanged on the shared application object is set only when rows
            			// were affected.
            			MaxApplication.getInstance().favoritesChanged=true;
            			PhoneContactManager.getInstance(this.activity.context).removeFavorite(this.activity.contactInfo);
            		}
            		else
                		new ToastMessage(this.activity.context, "操作失败！");
            	}
            	else
            	{
            		// 1 sets the favorite mark, with the same success rule as the branch above.
            		int affect=PhoneContactManager.getInstance(this.activity.context).updateFavorite(cacheList, 1);
            		if(affect>0)
            		{
                		new ToastMessage(this.activity.context, "已添加至常用联系人！");
                		this.activity.avatar.setImageResource(R.drawable.btn_cancel_common);
            			this.activity.isSaved=!this.activity.isSaved;
                		MaxApplication.getInstance().favoritesChanged=true;
                		PhoneContactManager.getInstance(this.activity.context).addFavorite(this.activity.contactInfo);
            		}
            		else
                		new ToastMessage(this.activity.context, "操作失败！");
            	}
            	break;
            }
            case R.id.contact_detail_add_button:
            	// Selecting the add tab gives it the selected text color and background, greys the
            	// send tab, shows the bottom bar and hides the history footer.
            	this.activity.addButton.setTextColor(0xFF796C5B);
                this.activity.addButton.setBackgroundResource(R.drawable.bg_contact_detail_tab_left_sel);
                this.activity.sendButton.setTextColor(0xFF999999);
                this.activity.sendButton.setBackgroundResource(R.drawable.bg_contact_detail_tab_right);
                this.activity.bottomBar.setVisibility(View.VISIBLE);
                this.activity.footer.setVisibility(View.GONE);
                break;
            case R.id.contact_detail_send_button:
            	this.activity.addButton.setTextColor(0xFF999999);
                this.activity.addButton.setBackgroundResource(R.drawable.bg_contact_detail_tab_left);
                this.activity.sendButton.setTextColor(0xFF796C5B);
                this.activity.sendButton.setBackgroundResource(R.drawable.bg_contact_detail_tab_right_sel);
                // The footer is shown only when historyList has entries.
                if(this.activity.historyList.size()==0)
                	this.activity.footer.setVisibility(View.GONE);
                else 
                	this.activity.footer.setVisibility(View.VISIBLE);
                this.activity.bottomBar.setVisibility(View.GONE);
                break;
            case R.id.ctlist_message_item_dele_btn:
                // Passes all of the contact's numbers and its name to chooseNumber.
                MaxContactDetail.chooseNumber(this.activity, this.activity.contactInfo.phoneNumbers, this.activity.contactInfo.displayName);
            	break;
            case R.id.ctlist_message_item_backall_btn: //editor
            {
            	// ready is set so that changes saved in the system editor trigger a reload through
            	// ContactChangeObserver.
            	this.activity.ready=true;
            	// The editor URI is Contacts.CONTENT_URI with rawContactId appended.
            	Intent i = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, this.activity.contactInfo.rawContactId));
            	this.activity.startActivity(i);
            	break;
            }	
            case R.id.ctlist_message_item_remove_btn: //update to exist
            {
            	Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
				i.setType("vnd.android.cursor.item/contact");
				// Only the first number is prefilled, so phoneNumbers must hold at least one entry
				// or get(0) throws.
				i.putExtra(ContactsContract.Intents.Insert.PHONE, (String) this.activity.contactInfo.phoneNumbers.get(0));
				this.activity.startActivityForResult(i, 51);
            	break;
            }	
            case R.id.contact_detail_dial_button: //create new
            	Intent i = new Intent(Intent.ACTION_INSERT);
				i.setType("vnd.android.cursor.dir/person");
				// Each setType replaces the type set before it, so the intent carries only the
				// raw_contact directory type.
				i.setType("vnd.android.cursor.dir/contact");
				i.setType("vnd.android.cursor.dir/raw_contact");
				i.putExtra(ContactsContract.Intents.Insert.PHONE, (String) this.activity.contactInfo.phoneNumbers.get(0));
				this.activity.startActivityForResult(i, 50);
            	break;
            // Label order inside a switch does not affect matching, so the delete-all case below
            // default is still reached.
            default:
                break;
            case R.id.ctlist_message_item_deleall_btn:
                {
                    String message = "确定删除所有通话记录吗？";
                    String confirmLabel = "确定";
                    String cancelLabel = "取消";
                    DialogUtil.showCustomDialog(this.activity.context, this.activity.handler, "提示", message, confirmLabel, cancelLabel, 4, -2);
                    break;
                }
        }
    }
}

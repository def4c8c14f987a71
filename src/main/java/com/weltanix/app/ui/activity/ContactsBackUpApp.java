/*
 * Displays the contacts backup screen: the account, the local contact count and a last-backup
 * field, with rows for local backup and cloud restore. One click listener and one handler, both
 * built around this activity, serve every control and every background result. The handler is
 * registered with the PhoneContactManager singleton while the screen lives, and a
 * ContactCountRequest on a worker thread also reports to it. showProgressDialog stores its views
 * on the activity, so progress can be updated from outside the dialog.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.ContactsUpdateTask;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ContactCountRequest;

public class ContactsBackUpApp extends Activity {

    private LinearLayout backLayout;
    private LinearLayout localBackupLayout;
    private LinearLayout cloudRestoreLayout;
    private TextView accountView;
    TextView contactCountView;
    TextView lastBackupView;
    View.OnClickListener clickListener = new ContactsBackUpClickListener(this);
    Handler backupHandler = new ContactsBackUpHandler(this);

    /**
     * Returns 0 when the manager gives no contact list; the list is fetched twice, once for the
     * null check and once for the size.
     */
    final int getContactCount(){
  	  PhoneContactManager con = PhoneContactManager.getInstance(this);
  	  int localcount = 0 ;
  	  if(con.getAllContacts()!= null){
  		  localcount = con.getAllContacts().size();
  	  }
      return localcount;
    }
    
    static int dialogHeight = 260;
    LinearLayout progressLayout;
    TextView progressTitleView;
    TextView progressCountView;
    TextView progressMessageView;
    Button cancelButton;
    ImageView progressIconView;
    Dialog progressDialog;
    ContactsUpdateTask loadingHelper;
    
    /**
     * Builds a new dialog on every call and replaces the stored views. Back and outside taps
     * cannot dismiss it, so the confirm button, wired to the shared listener, is its only control.
     */
    static void showProgressDialog(ContactsBackUpApp app, String title) {
        app.progressDialog = new Dialog(app, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_alert, null);
        app.progressTitleView = (TextView)view.findViewById(R.id.topTitle);
        app.progressTitleView.setText(title);
        app.progressCountView = (TextView)view.findViewById(R.id.txt_count);
        app.progressLayout = (LinearLayout)view.findViewById(R.id.loadingLayout);
        app.progressMessageView = (TextView)view.findViewById(R.id.txt_progress_message);
        app.progressIconView = (ImageView)view.findViewById(R.id.img_progress_icon);
        app.cancelButton = (Button)view.findViewById(R.id.confirmBtn);
        app.cancelButton.setOnClickListener(app.clickListener);
        app.progressDialog.setContentView(view);
        app.progressDialog.setCancelable(false);
        app.progressDialog.show();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.more_contacts_backupapp);
		 ((TextView)this.findViewById(R.id.layout_tilte_label)).setText("通讯录备份");
		 backLayout = (LinearLayout)findViewById(R.id.layout_tilte_back);
		 localBackupLayout = (LinearLayout)findViewById(R.id.backupapp_local_layout);
		 cloudRestoreLayout = (LinearLayout)findViewById(R.id.backupapp_cloud_layout);
		 accountView = (TextView)findViewById(R.id.backupapp_mobile);
		 accountView.setText(AppConfig.getUserAccount());
		 contactCountView = (TextView)findViewById(R.id.backupapp_contact_count);
		 contactCountView.setText(getContactCount()+"");
		 // Must stay paired with removeHandler in onDestroy, so that the singleton stops posting
		 // to this screen once it is destroyed.
		 PhoneContactManager.getInstance(this).addHandler(backupHandler);
		 lastBackupView = (TextView)findViewById(R.id.backupapp_date);
		 backLayout.setOnClickListener(clickListener);
		 localBackupLayout.setOnClickListener(clickListener);
		 cloudRestoreLayout.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.backupapp_title)).setText(MaxApplication.getInstance().getAppName() + "账号：");
		// The count result arrives later through backupHandler.
		new Thread(new ContactCountRequest(backupHandler)).start();
	}
    
    @Override
    protected void onDestroy() {
    	PhoneContactManager.getInstance(this).removeHandler(backupHandler);
    	super.onDestroy();
	}
}

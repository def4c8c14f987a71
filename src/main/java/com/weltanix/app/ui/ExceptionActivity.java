/*
 * Shows the text of a saved crash log in a message view, with a confirm button whose listener is
 * built from this activity. The log is read from a sqb folder in the app's private files
 * directory, and a missing or unreadable file shows an empty string.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.weltanix.app.R;

import java.io.File;
import java.io.FileInputStream;

import sqb.max.project.im.MaxApplication;

public class ExceptionActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_exception);
		TextView vw = (TextView) findViewById(R.id.message);
		String lstInfo = readCrashLog();
		vw.setText(lstInfo);
		findViewById(R.id.confirm_button).setOnClickListener(new FinishActivityClickListener(this));
	}

	private static String readCrashLog(){
		String crashLog = "";
		File fl = new File(MaxApplication.getInstance().getFilesDir()+"/sqb/","SQB_CrashLog.log");
		if(fl.exists()){
			try{
				FileInputStream stm = new FileInputStream(fl);
				// available() gives the byte count used to size the buffer for a single read, and
				// the bytes are decoded with the platform default charset.
				int len = stm.available();
				byte[] b = new byte[len];
				stm.read(b);
				stm.close();
				crashLog = new String(b);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return crashLog;
	}
}

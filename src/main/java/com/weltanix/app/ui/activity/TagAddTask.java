/*
 * Replaces this device's push tags off the UI thread. addTags resets the tag manager, adds the
 * comma-separated tags, records tagType under "umengTag" and returns the result text.
 * onPostExecute logs that text on the UI thread. Any exception is printed and yields null, which
 * is logged as "Add Tag:null".
 */
package com.weltanix.app.ui.activity;

import android.os.AsyncTask;

import com.weltanix.app.util.AppLog;
import com.umeng.message.PushAgent;
import com.umeng.message.TagManager;

import sqb.max.project.im.MaxApplication;

final class TagAddTask extends AsyncTask {

	String tags;
	String[] tagArray;
	int tagType;
	
	public TagAddTask(String tags, int tagType) {
		this.tags = tags;
		// "a,b,c" gives three tags. The raw string is also kept in tags.
		tagArray = tags.split(",");
		this.tagType = tagType;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return addTags();
	}

	@Override
	protected final void onPostExecute(Object addTagReport) {
		AppLog.logDebug("Add Tag:" + (String) addTagReport);
	}
	
	private String addTags() {
		try {
			PushAgent.getInstance(MaxApplication.getInstance())
					.getTagManager().reset();
			TagManager.Result result = PushAgent
					.getInstance(MaxApplication.getInstance())
					.getTagManager().add(tagArray);
			MaxApplication.getInstance().putInt("umengTag",
					tagType);
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Starts an activity of the given class, copying an optional bundle into the intent's extras.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开界面：有参数时放入 extras，非 Activity 的 context 需要 NEW_TASK
 */
public final class ActivityNavigator {

	public static void startActivity(Context context, Class cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-activity context, such as the application context, fails
		// without FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

/*
 * Routes taps on settings items by comparing the view's tag text with the screen's backup,
 * feedback and about labels. The backup and about items open their activities with the label
 * passed as the "title" extra. Feedback opens HBFeedBackActivity only when the user is logged in
 * and NetworkChecker.checkNetwork returns false. A tag that matches none of the labels does
 * nothing.
 */
package com.weltanix.app.ui.fill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.activity.ContactsBackUpApp;
import com.weltanix.app.ui.activity.HBAboutActivity;
import com.weltanix.app.ui.activity.HBFeedBackActivity;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.NetworkChecker;

import sqb.max.project.im.MaxApplication;

final class SettingCenterItemClickListener implements View.OnClickListener {
    final SettingCenterApp settingCenter;

    SettingCenterItemClickListener(SettingCenterApp settingCenter) {
        this.settingCenter = settingCenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every item using this listener must carry a tag; a null tag throws NullPointerException
        // here.
        String tag = view.getTag().toString();
        if (tag.equals(this.settingCenter.backupLabel)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", this.settingCenter.backupLabel);
            Intent intent = new Intent(this.settingCenter.context, ContactsBackUpApp.class);
            intent.putExtras(bundle);
            this.settingCenter.startActivity(intent);
        } else if (tag.equals(this.settingCenter.feedbackLabel)) {
            // The screen opens only when both conditions hold; otherwise this listener does
            // nothing visible for the tap.
            if (MaxApplication.getInstance().isLoggedIn((Context) this.settingCenter.context) && !NetworkChecker.getInstance(this.settingCenter.context).checkNetwork()) {
                ActivityNavigator.startActivity(this.settingCenter, HBFeedBackActivity.class, null);
            }
        } else if (tag.equals(this.settingCenter.aboutLabel)) {
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("title", this.settingCenter.aboutLabel);
            Intent aboutIntent = new Intent(this.settingCenter.context, HBAboutActivity.class);
            aboutIntent.putExtras(aboutBundle);
            this.settingCenter.startActivity(aboutIntent);
        }
    }
}

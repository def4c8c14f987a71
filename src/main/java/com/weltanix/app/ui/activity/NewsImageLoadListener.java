/*
 * Shows an asynchronously loaded drawable in the matching news row. It searches activity.listView
 * for a view tagged with the key's string form and, if one is found, makes that view's chat_avatar
 * visible with the image. Null results are skipped.
 */
package com.weltanix.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.DrawableCallback;
import com.weltanix.app.util.AppLog;

final class NewsImageLoadListener implements DrawableCallback {
    final HBNewsActivity activity;

    NewsImageLoadListener(HBNewsActivity hbNewsActivity) {
        this.activity = hbNewsActivity;
    }

    @Override
    public final void onDrawableLoaded(Object contact, String url,
            Drawable result) {
        if (result != null) {

            // findViewWithTag searches only the attached rows, so a row recycled for another item
            // under a new tag is not found.
            View view = activity.listView.findViewWithTag(contact.toString());

            if (view != null) {
                AppLog.logDebug("异步获取到图片");
                ImageView contactPhoto = (ImageView) view.findViewById(R.id.chat_avatar);

                contactPhoto.setVisibility(View.VISIBLE);
                contactPhoto.setImageDrawable(result);

            }
        }

    }
}

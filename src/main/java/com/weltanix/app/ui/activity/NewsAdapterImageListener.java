/*
 * Completes asynchronous icon loads started by NewsListAdapter.getView. When a drawable arrives,
 * it finds the list row whose content layout carries the same key as a tag and shows the image in
 * that row's chat_avatar. A null drawable is ignored, as is a row that is no longer on screen or
 * that has been retagged.
 */
package com.weltanix.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.DrawableCallback;
import com.weltanix.app.util.AppLog;

final class NewsAdapterImageListener implements DrawableCallback {
    final NewsListAdapter adapter;

    NewsAdapterImageListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDrawableLoaded(Object contact, String url,
            Drawable result) {
        if (result != null) {

            // contact is the key given to loadDrawable, which is the icon URL followed by the row
            // position, matching the tag set in getView.
            View view = adapter.activity.listView.findViewWithTag(contact
                    .toString());

            if (view != null) {
                AppLog.logDebug("异步获取到图片");
                ImageView contactPhoto = (ImageView) view.findViewById(R.id.chat_avatar);

                contactPhoto.setVisibility(View.VISIBLE);
                contactPhoto.setImageDrawable(result);

            }
        }

    }
}

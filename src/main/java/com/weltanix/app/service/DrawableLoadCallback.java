/*
 * Fills the popup's image view once an icon finishes loading asynchronously, scaling it with the
 * same BitmapUtil steps used for cached icons.
 */
package com.weltanix.app.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltanix.app.contacts.DrawableCallback;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.BitmapUtil;

final class DrawableLoadCallback implements DrawableCallback {

    private final ImageView imageView;

    DrawableLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onDrawableLoaded(Object key, String url,
                    Drawable drawable) {
        // A failed load leaves the view's existing content and only logs.
        if (drawable != null) {
            imageView.setImageBitmap(BitmapUtil.adjustBitmap(BitmapUtil.toBitmap(drawable)));
        } else {
            AppLog.logError("null ==== drawable");
        }

    }

}

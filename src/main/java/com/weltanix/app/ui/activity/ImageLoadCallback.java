/*
 * Callback for header images loaded in the background. A non-null drawable is set on the ImageView
 * in headerLayout whose tag matches, if there is one. The result is put in the app drawable cache
 * under key in every case, null included.
 */
package com.weltanix.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.weltanix.app.contacts.DrawableCallback;

import sqb.max.project.im.MaxApplication;

final class ImageLoadCallback implements DrawableCallback {

	final HBComMessageApp activity;

	ImageLoadCallback(HBComMessageApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawableLoaded(Object tag, String key, Drawable drawable) {
		if (drawable != null) {
			ImageView photoImage = (ImageView) activity.headerLayout.findViewWithTag(tag);
			if (photoImage != null) {
				photoImage.setBackgroundDrawable(drawable);
			}
		}
		MaxApplication.getInstance().drawableCache.put(key, drawable);
	}
}

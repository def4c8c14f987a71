/*
 * Passes each loaded drawable to the application object through setDrawable, ignoring the origin
 * and cache key.
 */
package com.weltanix.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.weltanix.app.contacts.DrawableCallback;

import sqb.max.project.im.MaxApplication;

final class DrawableCallbackImpl implements DrawableCallback {
	@Override
	public final void onDrawableLoaded(Object origin, String cacheKey, Drawable drawable) {
		MaxApplication.getInstance().setDrawable(drawable);
	}
}

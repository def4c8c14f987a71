/*
 * Callback contract through which image loads deliver the request key, the address and the
 * resulting drawable.
 */
package com.weltanix.app.contacts;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成的回调，在主线程调用
 */
public interface DrawableCallback {

	void onDrawableLoaded(Object key, String url, Drawable drawable);
}

/*
 * A Runnable that runs twice. The first pass, on a worker thread, downloads the image, decodes it
 * and caches it. It then reposts itself to the manager's main-looper handler, and that second pass
 * only delivers the result to the callback.
 */
package com.weltanix.app.contacts;

import android.graphics.drawable.Drawable;

import com.weltanix.app.util.AppLog;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载图片，再把自己投递到主线程回调
 */
final class DrawableLoadTask implements Runnable {

	private final DrawableManager manager;
	private final Object key;
	private final String url;
	private final DrawableCallback callback;
	private Drawable drawable;
	/**
	 * Switches run() from download mode to delivery mode. It is set before reposting, so the
	 * main-thread pass skips the network code.
	 */
	private boolean loaded = false;

	DrawableLoadTask(DrawableManager manager, Object key, String url, DrawableCallback callback) {
		this.manager = manager;
		this.key = key;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (loaded) {
			callback.onDrawableLoaded(key, url, drawable);
			return;
		}
		try {
			InputStream in = new URL(url).openStream();
			drawable = Drawable.createFromStream(in, url);
			in.close();
			// A null drawable is not cached but is still delivered to the callback. It is null
			// when the data could not be decoded or an exception was caught.
			if (drawable != null) {
				DrawableManager.putDrawable(url, drawable);
			}
		} catch (Exception e) {
			AppLog.logError("DrawableManager", "load " + url + ": " + e);
		}
		loaded = true;
		manager.handler.post(this);
	}
}

/*
 * Keeps one process-wide cache from address to drawable and serves image requests from it. On a
 * miss it starts a background DrawableLoadTask, which writes back through putDrawable. The task
 * delivers its result through the main-looper handler held here.
 */
package com.weltanix.app.contacts;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片的下载与内存缓存（以地址为键）
 */
public final class DrawableManager {

	private static DrawableManager instance = new DrawableManager();
	/**
	 * Every access synchronizes on the map itself, because worker threads write while other
	 * threads read.
	 */
	private static Map cache = new HashMap();
	/**
	 * Bound to the main looper, so tasks posted from worker threads call back on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	public static DrawableManager getInstance() {
		return instance;
	}

	public static Drawable getCachedDrawable(String url) {
		synchronized (cache) {
			return url == null ? null : (Drawable) cache.get(url);
		}
	}

	static void putDrawable(String url, Drawable drawable) {
		synchronized (cache) {
			cache.put(url, drawable);
		}
	}

	/** 已缓存时立即回调，否则后台下载后在主线程回调；下载失败时回调的图片为 null */
	public void loadDrawable(Object key, String url, DrawableCallback callback) {
		Drawable drawable = getCachedDrawable(url);
		if (drawable != null) {
			// On a cache hit the callback runs at once on the caller's own thread, before
			// loadDrawable returns.
			callback.onDrawableLoaded(key, url, drawable);
		} else {
			// Each miss starts its own thread, so two requests for the same uncached address each
			// download it.
			new Thread(new DrawableLoadTask(this, key, url, callback)).start();
		}
	}

	/** 上传后的本地图片直接作为该地址的缓存 */
	public void copyFile(File file, String url) {
		if (file != null && file.exists()) {
			Drawable drawable = Drawable.createFromPath(file.getPath());
			if (drawable != null) {
				putDrawable(url, drawable);
			}
		}
	}
}

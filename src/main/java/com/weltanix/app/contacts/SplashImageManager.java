/*
 * Downloads a splash image from a server-given address on a background thread and stores it in the
 * app's files directory. Startup reads it back with getSplashDrawable. saveSplashImage records the
 * address in a field, and the thread started right after reads that field.
 */
package com.weltanix.app.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.weltanix.app.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 闪屏图片：服务器下发的图片地址下载保存到本地，启动时读取
 */
public final class SplashImageManager implements Runnable {

	private static SplashImageManager instance;
	private final File splashFile;
	private String url;

	private SplashImageManager(Context context) {
		splashFile = new File(context.getFilesDir(), "splash_image");
	}

	public static synchronized SplashImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new SplashImageManager(context.getApplicationContext());
		}
		return instance;
	}

	/** 已保存的闪屏图片，没有时为 null */
	public Drawable getSplashDrawable() {
		// Decodes the file again on every call. Nothing is kept in memory.
		return splashFile.exists() ? Drawable.createFromPath(splashFile.getPath()) : null;
	}

	/** 后台下载闪屏图片地址 */
	public void saveSplashImage(String imageUrl) {
		if (imageUrl != null && imageUrl.length() > 0) {
			url = imageUrl;
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		// Writes to a sibling .tmp file and renames it only after a complete copy, so
		// getSplashDrawable never reads a half-written image.
		File tmp = new File(splashFile.getPath() + ".tmp");
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			tmp.renameTo(splashFile);
		} catch (Exception e) {
			AppLog.logError("SplashImageManager", "save splash " + url + ": " + e);
			// On any failure the partial temporary file is deleted, and any earlier splash file is
			// left as it was.
			tmp.delete();
		}
	}
}

/*
 * Runnable that runs twice. The first run, on a worker thread, streams the URL into a file under
 * external storage, sets success if the copy completes, then posts itself to the main looper. The
 * second run sees finished and calls the callback. So the callback runs on the main thread once
 * the attempt ends, whether or not it succeeded.
 */
package com.weltanix.app.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程把地址下载到 /sdcard/sqb/download，完成后在主线程回调 ResultCallback
 */
public final class DownloadTask implements Runnable {

	public final String url;
	public final File file;
	public boolean success = false;
	private final ResultCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean finished = false;

	public DownloadTask(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
		// The file name is the text after the last slash with the query removed: .../app.apk?v=1
		// gives app.apk, and a trailing slash gives an empty name, so download.apk is used
		// instead.
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.indexOf('?') != -1) {
			name = name.substring(0, name.indexOf('?'));
		}
		file = new File(Environment.getExternalStorageDirectory() + "/sqb/download",
				name.length() > 0 ? name : "download.apk");
	}

	@Override
	public final void run() {
		if (finished) {
			callback.onResult(this);
			return;
		}
		try {
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			// An existing file with that name is overwritten.
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			success = true;
		} catch (Exception e) {
			AppLog.logError("DownloadTask", "download " + url + ": " + e);
		}
		finished = true;
		handler.post(this);
	}
}

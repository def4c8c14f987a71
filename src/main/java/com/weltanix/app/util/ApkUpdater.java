/*
 * Downloads a package on a worker thread through DownloadTask. When the task calls back, it opens
 * the system installer on the downloaded file, or shows a failure toast.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 下载安装包，完成后打开系统安装界面
 */
public final class ApkUpdater implements ResultCallback {

	private final Activity activity;

	public ApkUpdater(Activity activity) {
		this.activity = activity;
	}

	public void startDownload(String url) {
		new ToastMessage(activity, "开始下载");
		new Thread(new DownloadTask(url, this)).start();
	}

	@Override
	public void onResult(DownloadTask result) {
		// onResult runs on the main thread because DownloadTask posts its callback there, so
		// starting an activity and showing a toast are allowed here.
		if (result.success) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(result.file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			new ToastMessage(activity, "下载失败");
		}
	}
}

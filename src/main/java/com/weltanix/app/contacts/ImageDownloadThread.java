/*
 * Background thread that fetches one image URL into a local images folder and records the saved
 * file's path in shared preferences. The type chooses both the preferences file and the key:
 * "contactHeadImg" uses shared_contact_head_image_config with contact_head_image_filepath, "logo"
 * uses about_logo with about_logo_filepath, and any other type opens about_logo but writes no
 * path. A non-empty file already present under the name is reused without a download.
 */
package com.weltanix.app.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import sqb.max.project.im.MaxApplication;

final class ImageDownloadThread extends Thread
{
  final HeadImageLoader loader;
  private final String fileName;
  private final String url;
  // Each download keeps its own type and preferences, so a later download on the shared loader
  // does not change them.
  private final String type;

  ImageDownloadThread(HeadImageLoader loader, String fileName, String url, String type)
  {
    this.loader = loader;
    this.fileName = fileName;
    this.url = url;
    this.type = type;
  }

  @Override
public void run() {
		String str = "";
		SharedPreferences prefs;
		if ("contactHeadImg".equals(this.type)) {
			prefs = loader.context.getSharedPreferences("shared_contact_head_image_config", Context.MODE_PRIVATE);
		} else {
			prefs = loader.context.getSharedPreferences("about_logo", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor localEditor = prefs.edit();

		// The folder depends on storage state at run time, so an image cached on external storage
		// is not found while storage is unmounted and is fetched again into the cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			str = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/sqb/images";
		} else {
			str = MaxApplication.getInstance().getCacheDir() + "/images";
		}

		File localFile1 = new File(str);
		if (!localFile1.exists()) {
			// If mkdirs fails, createNewFile below throws and the catch handles it like a failed
			// download.
			localFile1.mkdirs();
		}
		File localFile2 = new File(str, this.fileName);
		// An existing non-empty file is the cached image and is kept
		if (!localFile2.exists() || localFile2.length() == 0L) {
			try {
				// An existing empty file is deleted and downloaded again.
				if (localFile2.exists()) {
					localFile2.delete();
				}
				localFile2.createNewFile();
				FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);

				// The whole body is read into memory before the single write, so a failure while
				// reading leaves only the empty file, which the catch then deletes.
				ByteArrayOutputStream localObject = new ByteArrayOutputStream();
				byte[] arrayOfByte = new byte[1024];
				InputStream localInputStream = new URL(this.url)
						.openStream();
				while (true) {
					int i = localInputStream.read(arrayOfByte, 0,
							arrayOfByte.length);
					if (i == -1)
						break;
					((ByteArrayOutputStream) localObject).write(arrayOfByte, 0,
							i);
					((ByteArrayOutputStream) localObject).flush();
				}

				localFileOutputStream.write(((ByteArrayOutputStream) localObject)
						.toByteArray());
				localFileOutputStream.close();
			} catch (Exception localException) {
				localException.printStackTrace();
				// A failed download leaves no file and no path behind, so the next one tries again.
				localFile2.delete();
				return;
			}
		}
			if (localFile2.getAbsolutePath().length() > 0) {
				// A path is committed only when it differs from the stored one; this also runs for
				// a reused cached file, so its path is recorded even when nothing was downloaded.
				if ((!localFile2.getAbsolutePath().equals(prefs.getString("contact_head_image_filepath", ""))) &&
					("contactHeadImg".equals(this.type))) {
					localEditor.putString("contact_head_image_filepath", localFile2
							.getAbsolutePath());
					localEditor.commit();
				} else if ((!localFile2.getAbsolutePath().equals(prefs.getString("about_logo_filepath", ""))) &&
						("logo".equals(this.type))) {
					localEditor.putString("about_logo_filepath", localFile2
							.getAbsolutePath());
					localEditor.commit();
				}
			}
	}
}

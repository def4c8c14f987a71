/*
 * Copies the bundled asset "NUMBER_DATA" into the app's private files in 4 KB chunks, off the main
 * thread. It then has NumberRangeLoader load ranges from the app context. Any failure is printed
 * and ends the work before the loading step.
 */
package com.weltanix.app.ui;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

import sqb.max.core.NumberRangeLoader;

final class HBMainAssetCopyThread extends Thread {
	private final HBMain main;

	HBMainAssetCopyThread(final HBMain main) {
		this.main = main;
	}

	@Override
	public final void run() {
		try {
			final Context mCtx = this.main.getApplicationContext();
			final byte[] buf = new byte[4096];
			final InputStream in = mCtx.getAssets().open("NUMBER_DATA");
			final OutputStream out = mCtx.openFileOutput("NUMBER_DATA",
					Context.MODE_PRIVATE);
			int read;
			while ((read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
			}
			in.close();
			out.flush();
			out.close();
			// Loading runs only after the copy has been flushed and closed.
			NumberRangeLoader.loadRanges(this.main.getApplicationContext());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		super.run();
	}

}

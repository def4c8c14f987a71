package com.weltanix.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Converts drawables to bitmaps and caps a bitmap's width at 480 pixels while keeping its aspect
 * ratio.
 */
public final class BitmapUtil {

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so each side is clamped to at least 1.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 图片宽度超过 480 时按比例缩小到 480 */
	public static Bitmap adjustBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 480) {
			return bitmap;
		}
		// Multiplying before dividing keeps precision: a 960x640 bitmap gives 640*480/960 = 320,
		// while a 2000x3 bitmap gives 0, which is raised to 1 below.
		int h = bitmap.getHeight() * 480 / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, 480, Math.max(h, 1), true);
	}
}

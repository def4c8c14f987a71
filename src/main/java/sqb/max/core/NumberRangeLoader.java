/*
 * Loads the comma-separated integers of the asset NUMBE_RANGE into a shared ten-slot array, which
 * NumberLocator uses as section offsets into NUMBER_DATA.
 */
package sqb.max.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class NumberRangeLoader {

	/** NUMBER_DATA 文件中各段的分界偏移，读自 assets 中的 NUMBE_RANGE **/
	private volatile static int[] ranges = new int[1];

	public static int[] getRanges(Context context) throws IOException {
		// The initial one-slot array counts as not loaded; a loaded array always has ten slots, so
		// later calls skip reloading.
		if (ranges == null || ranges.length < 9) {
			synchronized (ranges) {
				if (ranges == null || ranges.length < 9) {
					loadRanges(context);
				}
			}
		}
		return ranges;
	}

	public static void loadRanges(Context context) throws IOException {
		InputStream is = context.getAssets().open("NUMBE_RANGE");
		int lenght = is.available();
		byte[] buffer = new byte[lenght];
		is.read(buffer);
		String result = EncodingUtils.getAsciiString(buffer);
		if (result != null) {
			int[] newRanges = new int[10];
			String[] rangesStr = result.split(",");
			// More than ten values would overflow newRanges, and fewer leave trailing zeros.
			for (int i = 0; i < rangesStr.length; i++) {
				newRanges[i] = Integer.parseInt(rangesStr[i]);
			}
			ranges = newRanges;
		}
		is.close();
	}

}
